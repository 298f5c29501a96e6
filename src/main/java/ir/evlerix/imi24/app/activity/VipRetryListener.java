/*
 * Retry action for the VIP information. A click asks the VipResponseCallback's activity to load
 * the VIP info again with its context, then dismisses the no-connection dialog.
 */
package ir.evlerix.imi24.app.activity;

import android.view.View;

import ir.evlerix.imi24.app.utils.AppUtils;

class VipRetryListener implements View.OnClickListener {
    final VipResponseCallback callback;
    final AppUtils.NoConnectionDialog dialog;

    VipRetryListener(VipResponseCallback vipResponseCallback, AppUtils.NoConnectionDialog noConnectionDialog) {
        callback = vipResponseCallback;
        dialog = noConnectionDialog;
    }

    @Override
    public void onClick(View v) {
        callback.activity.loadVipInfo(callback.context);
        dialog.getDialog().dismiss();
    }
}
