/*
 * Retry button of the no-connection dialog from BranchMenuCallback.onFailure. It calls loadMenu
 * again with the callback's context, which builds a new request and callback, and then dismisses
 * the dialog.
 */
package ir.evlerix.imi24.app.activity;

import android.view.View;

import ir.evlerix.imi24.app.utils.AppUtils;

class RetryMenuListener implements View.OnClickListener {
    final BranchMenuCallback callback;
    final AppUtils.NoConnectionDialog noConnectionDialog;

    RetryMenuListener(BranchMenuCallback callback, AppUtils.NoConnectionDialog noConnectionDialog) {
        this.callback = callback;
        this.noConnectionDialog = noConnectionDialog;
    }

    @Override
    public void onClick(View view) {
        callback.activity.loadMenu(callback.context);
        noConnectionDialog.getDialog().dismiss();
    }
}
