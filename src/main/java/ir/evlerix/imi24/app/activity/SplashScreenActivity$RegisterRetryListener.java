package ir.evlerix.imi24.app.activity;

import android.view.View;

import ir.evlerix.imi24.app.utils.AppUtils.NoConnectionDialog;

class RegisterRetryListener implements View.OnClickListener {
    final RegisterCallback callback;
    final NoConnectionDialog dialog;

    RegisterRetryListener(
            RegisterCallback callback,
            NoConnectionDialog dialog
    ) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.activity.verifyUserSession(callback.context);
        dialog.getDialog().dismiss();
    }
}
