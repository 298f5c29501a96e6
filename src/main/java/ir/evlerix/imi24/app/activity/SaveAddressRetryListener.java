/*
 * Retry action for saving an address. A click sends the same address again through the
 * SaveAddressCallback's activity and context, then dismisses the no-connection dialog.
 */
package ir.evlerix.imi24.app.activity;

import android.view.View;

import ir.evlerix.imi24.app.utils.AppUtils;

class SaveAddressRetryListener implements View.OnClickListener {
    final SaveAddressCallback callback;
    final AppUtils.NoConnectionDialog noConnectionDialog;

    SaveAddressRetryListener(SaveAddressCallback callback, AppUtils.NoConnectionDialog noConnectionDialog) {
        this.callback = callback;
        this.noConnectionDialog = noConnectionDialog;
    }

    @Override
    public void onClick(View v) {
        callback.activity.sendAddressRequest(callback.context, callback.address);
        noConnectionDialog.getDialog().dismiss();
    }
}
