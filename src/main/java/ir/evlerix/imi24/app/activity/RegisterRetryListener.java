/*
 * Try-again handler for the registration no-connection dialog. It resends the same RegisterRequest
 * with the saved context, dismisses the dialog and shows the loading overlay.
 */
package ir.evlerix.imi24.app.activity;

import android.view.View;

import ir.evlerix.imi24.app.utils.AppUtils;

class RegisterRetryListener implements View.OnClickListener {
    final RegisterCallback callback;
    final AppUtils.NoConnectionDialog dialog;

    RegisterRetryListener(RegisterCallback callback, AppUtils.NoConnectionDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // sendRegistration refills the token, phone and code on this same object before encrypting
        // it again.
        callback.owner.sendRegistration(callback.context, callback.address);
        dialog.getDialog().dismiss();
        AppUtils.showLoading(callback.context, callback.owner.loadingFrame, callback.owner.loadingBar);
    }
}
