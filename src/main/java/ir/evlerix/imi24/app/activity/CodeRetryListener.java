/*
 * Try-again handler for the no-connection dialog that appears when the first code request fails.
 * It resends the code using the callback's saved context and phone, closes the dialog and shows
 * the loading overlay again.
 */
package ir.evlerix.imi24.app.activity;

import android.view.View;

import ir.evlerix.imi24.app.utils.AppUtils;

class CodeRetryListener implements View.OnClickListener {
    final PhoneVerifyCallback callback;
    final AppUtils.NoConnectionDialog dialog;

    CodeRetryListener(PhoneVerifyCallback callback, AppUtils.NoConnectionDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The callback's codeDialog is passed back unchanged. The retry therefore follows the same
        // first-send or resend path as the failed request.
        callback.owner.sendCode(callback.context, callback.phone, callback.codeDialog);
        dialog.getDialog().dismiss();
        AppUtils.showLoading(callback.context, callback.owner.loadingFrame, callback.owner.loadingBar);
    }
}
