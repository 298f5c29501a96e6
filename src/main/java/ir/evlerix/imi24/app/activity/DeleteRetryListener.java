/*
 * Retry button for DeleteAddressCallback's no-connection dialog. It calls sendDeleteRequest again
 * with the captured address, which shows the loading overlay and posts a new id-only request, and
 * then dismisses the dialog.
 */
package ir.evlerix.imi24.app.activity;

import android.view.View;

import ir.evlerix.imi24.app.utils.AppUtils;

class DeleteRetryListener implements View.OnClickListener {
    final DeleteAddressCallback callback;
    final AppUtils.NoConnectionDialog noConnectionDialog;

    DeleteRetryListener(DeleteAddressCallback callback, AppUtils.NoConnectionDialog noConnectionDialog) {
        this.callback = callback;
        this.noConnectionDialog = noConnectionDialog;
    }

    @Override
    public void onClick(View v) {
        callback.activity.sendDeleteRequest(callback.context, callback.address);
        noConnectionDialog.getDialog().dismiss();
    }
}
