/*
 * Handles the close button of the closed-hours dialog that BranchListCallback builds: it dismisses
 * the dialog and finishes BranchSelectActivity, reached through the callback's activity field.
 */
package ir.evlerix.imi24.app.activity;

import android.view.View;

import ir.evlerix.imi24.app.utils.AppUtils;

class CancelFinishListener implements View.OnClickListener {
    final BranchListCallback callback;
    final AppUtils.MessageDialog messageDialog;

    CancelFinishListener(BranchListCallback callback, AppUtils.MessageDialog messageDialog) {
        this.callback = callback;
        this.messageDialog = messageDialog;
    }

    @Override
    public void onClick(View view) {
        messageDialog.dialog.dismiss();
        callback.activity.finish();

    }
}
