/*
 * Retry button handler for the dialog that OrderListCallback opens on a network failure: it calls
 * loadOrders again with the same fragment and context, which asks for the current page, then
 * dismisses the dialog.
 */
package app.discount;

import android.view.View;

import ir.evlerix.imi24.app.utils.AppUtils;

/**
 * Retries loading the orders after a failed request
 */
class LoadOrdersRetryListener implements View.OnClickListener {
    final OrderListCallback callback;
    final AppUtils.NoConnectionDialog dialog;

    /**
     * Initialize
     */
    LoadOrdersRetryListener(OrderListCallback callback, AppUtils.NoConnectionDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.fragment.loadOrders(callback.context);
        dialog.getDialog().dismiss();
    }
}
