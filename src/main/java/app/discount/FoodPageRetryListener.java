/*
 * Retry button handler of a no-connection dialog: asks the callback's fragment to load its food
 * page again with the callback's context, then closes the dialog.
 */
package app.discount;

import android.view.View;

import ir.evlerix.imi24.app.utils.AppUtils;

class FoodPageRetryListener implements View.OnClickListener {
    final FoodPageCallback callback;
    final AppUtils.NoConnectionDialog dialog;

    FoodPageRetryListener(FoodPageCallback callback, AppUtils.NoConnectionDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.fragment.loadPage(callback.context);
        dialog.getDialog().dismiss();
    }
}
