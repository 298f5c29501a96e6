/*
 * Retry action for an order request. A click asks the OrderCallback's activity to load the order
 * again with the callback's context, then dismisses the no-connection dialog.
 */
package ir.evlerix.imi24.app.activity;

import android.view.View;

import ir.evlerix.imi24.app.utils.AppUtils;

class OrderRetryListener implements View.OnClickListener {
    final AppUtils.NoConnectionDialog dialog;
    final OrderCallback orderCallback;

    OrderRetryListener(OrderCallback callback, AppUtils.NoConnectionDialog dialog) {
        this.orderCallback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        orderCallback.activity.loadOrder(orderCallback.context);
        dialog.getDialog().dismiss();
    }
}
