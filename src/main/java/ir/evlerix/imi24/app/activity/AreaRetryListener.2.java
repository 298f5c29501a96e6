package ir.evlerix.imi24.app.activity;

import android.view.View;

import ir.evlerix.imi24.app.utils.AppUtils;

class AreaRetryListener implements View.OnClickListener {
    final AreaCallback callback;
    final AppUtils.NoConnectionDialog dialog;

    AreaRetryListener(AreaCallback callback, AppUtils.NoConnectionDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        callback.owner.fetchAreas(callback.context);
        dialog.getDialog().dismiss();
        AppUtils.showLoading(callback.context, callback.owner.progressFrame3, callback.owner.progressBar2);
    }
}
