/*
 * Retry action for the special foods list. A click asks the FoodsCallback's activity to load the
 * foods again with its context, then dismisses the no-connection dialog.
 */
package ir.evlerix.imi24.app.activity;

import android.view.View;

import ir.evlerix.imi24.app.utils.AppUtils;

class SpecialFoodsRetryListener implements View.OnClickListener {
    final AppUtils.NoConnectionDialog dialog;
    final FoodsCallback callback;

    SpecialFoodsRetryListener(FoodsCallback callback, AppUtils.NoConnectionDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.activity.loadFoods(callback.context);
        dialog.getDialog().dismiss();
    }
}
