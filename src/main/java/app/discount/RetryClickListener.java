package app.discount;

import android.view.View;

import ir.evlerix.imi24.app.utils.AppUtils;

class RetryClickListener implements View.OnClickListener {
    final FoodPageCallback callback;
    final AppUtils.NoConnectionDialog dialog;

    RetryClickListener(FoodPageCallback callback, AppUtils.NoConnectionDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.fragment.loadPage(callback.context);
        dialog.getDialog().dismiss();
    }
}
