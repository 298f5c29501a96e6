/*
 * Retry button of the no-connection dialog from BranchListCallback.onFailure. It calls
 * loadBranches again with the callback's context, which makes a new request and callback, and then
 * dismisses the dialog.
 */
package ir.evlerix.imi24.app.activity;

import android.view.View;

import ir.evlerix.imi24.app.utils.AppUtils;

class RetryBranchListener implements View.OnClickListener {
    final BranchListCallback callback;
    final AppUtils.NoConnectionDialog noConnectionDialog;

    RetryBranchListener(BranchListCallback callback, AppUtils.NoConnectionDialog noConnectionDialog) {
        this.callback = callback;
        this.noConnectionDialog = noConnectionDialog;
    }


    @Override
    public void onClick(View view) {
        callback.activity.loadBranches(callback.context);
        noConnectionDialog.getDialog().dismiss();
    }
}
