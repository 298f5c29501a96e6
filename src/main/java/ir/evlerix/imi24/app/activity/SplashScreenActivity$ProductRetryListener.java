package ir.evlerix.imi24.app.activity;

import android.view.View;

import ir.evlerix.imi24.app.utils.AppUtils.NoConnectionDialog;

class ProductRetryListener implements View.OnClickListener {
    final ProductCallback callback;
    final NoConnectionDialog dialog;

    ProductRetryListener(
            ProductCallback productCallback,
            NoConnectionDialog dialog
    ) {
        this.callback = productCallback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.submit.activity.checkConnection(callback.submit.context);
        dialog.getDialog().dismiss();
    }
}
