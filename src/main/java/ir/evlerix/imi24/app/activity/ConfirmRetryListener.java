/*
 * Retry button for ConfirmAddressCallback's no-connection dialog. It resends the edit with the
 * address captured when the first request was built, so later form changes are not included, and
 * then closes the dialog.
 */
package ir.evlerix.imi24.app.activity;

import android.view.View;

import ir.evlerix.imi24.app.utils.AppUtils;

class ConfirmRetryListener implements View.OnClickListener {
    final ConfirmAddressCallback callback;
    final AppUtils.NoConnectionDialog noConnectionDialog;

    ConfirmRetryListener(ConfirmAddressCallback callback, AppUtils.NoConnectionDialog noConnectionDialog) {
        this.callback = callback;
        this.noConnectionDialog = noConnectionDialog;
    }

    @Override
    public void onClick(View v) {
        callback.activity.sendEditRequest(callback.context, callback.address);
        noConnectionDialog.getDialog().dismiss();
    }
}
