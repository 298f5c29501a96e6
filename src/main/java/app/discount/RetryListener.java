package app.discount;

import android.view.View;

import ir.evlerix.imi24.app.utils.AppUtils;

class RetryListener implements View.OnClickListener {

    final SearchResultCallback callback;
    final AppUtils.NoConnectionDialog dialog;

    RetryListener(SearchResultCallback callback, AppUtils.NoConnectionDialog noConnectionDialog) {
        this.callback = callback;
        this.dialog = noConnectionDialog;
    }

    @Override
    public void onClick(View v) {
        callback.searchFragment.loadFoods(callback.context, callback.searchFragment.query);
        dialog.getDialog().dismiss();
    }
}
