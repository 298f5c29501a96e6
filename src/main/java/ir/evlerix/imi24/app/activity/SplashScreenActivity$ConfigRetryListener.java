package ir.evlerix.imi24.app.activity;

import android.view.View;

import ir.evlerix.imi24.app.utils.AppUtils.NoConnectionDialog;

class ConfigRetryListener implements View.OnClickListener {
    final ConfigCallback callback;
    final NoConnectionDialog dialog;

    ConfigRetryListener(
            ConfigCallback callback,
            NoConnectionDialog dialog
    ) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.activity.sendDeviceInfo(callback.context);
        dialog.getDialog().dismiss();
    }
}
