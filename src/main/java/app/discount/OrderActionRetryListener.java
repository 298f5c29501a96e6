/*
 * Retry button handler for the dialog that OrderActionCallback opens on a network failure: it
 * resends the details request for the same order and type through the fragment, then dismisses the
 * dialog.
 */
package app.discount;

import android.view.View;

import ir.evlerix.imi24.app.utils.AppUtils;

/**
 *  Retries the order details request after a failed request
 */
class OrderActionRetryListener implements View.OnClickListener
{
	final OrderActionCallback callback;
	final AppUtils.NoConnectionDialog dialog;

	/**
	 * Initialize
	 */
	OrderActionRetryListener(OrderActionCallback callback, AppUtils.NoConnectionDialog dialog)
	{
		this.callback = callback;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		callback.fragment.sendOrderRequest(callback.context, callback.order, callback.type);
		dialog.getDialog().dismiss();
	}
}
