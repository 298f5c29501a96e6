/*
 * Handles the reply to sendOrderRequest: it hides the fragment's overlay, decrypts the body with
 * the request's session key and parses it as an OrderHistoryResponse. For type 1 the returned
 * lines go into the cart through addItemsToCart; for type 2 the parsed reply and the order's state
 * are passed to OrderInfoActivity. An undecryptable or unparsable body, or an unsuccessful HTTP
 * code, ends in an error toast. A network failure opens a dialog whose retry repeats the same
 * request.
 */
package app.discount;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.crypto.CipherHelper;
import app.model.Order;
import app.model.OrderHistoryResponse;

import ir.evlerix.imi24.app.activity.OrderInfoActivity;
import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.rest.zoodpaz.R;

import java.io.Serializable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *  Callback for the order details request
 */
class OrderActionCallback implements Callback<String>
{
	/**
	 *  Container fragment
	 */
	final DeliveryStateFragment fragment;
	final CipherHelper helper;
	final String sessionKey;
	final Context context;
	final int type;
	final Order order;

	/**
	 *  Initialize
	 */
	OrderActionCallback(DeliveryStateFragment fragment, CipherHelper cipherHelper, String sessionKey, Context context, int type, Order order)
	{
		this.fragment = fragment;
		this.helper = cipherHelper;
		this.sessionKey = sessionKey;
		this.context = context;
		this.type = type;
		this.order = order;
	}

	@Override
	public void onResponse(Call<String> call, Response<String> response)
	{
		AppUtils.hideView(fragment.progressFrame);

		if (response.isSuccessful())
		{
			String responseBody = response.body();

			// The helper was last keyed for encrypting the session key in sendOrderRequest, so it
			// must be rekeyed with the session key before decrypting.
			helper.setKey(this.sessionKey);

			try
			{
				responseBody = new String(helper.decrypt(responseBody), "utf-8");
			}
			catch (Exception ex)
			{
				AppUtils.showErrorToast(context);
				return;
			}

            final OrderHistoryResponse orders;

            try
            {
                orders = AppUtils.createGson().fromJson(responseBody, OrderHistoryResponse.class);
            }
            catch (Exception e)
            {
                AppUtils.showErrorToast(context);
                return;
            }

            if (type == 1)
            {
                // The reply counts only when status is true and histories is non-empty; otherwise
                // the food-load error toast is shown.
                if (orders.getStatus() != null && orders.getStatus() && AppUtils.isNotEmpty(orders.getHistories()))
                {
                    fragment.addItemsToCart(context, orders.getHistories());
                }
                else
                {
                    Toast.makeText(context, context.getString(R.string.error_in_get_food), Toast.LENGTH_SHORT).show();
                }
            }
            else if (type == 2)
            {
                final Intent intent = new Intent(context, OrderInfoActivity.class);
                intent.putExtra("m2", (Serializable) orders);

                // Canceled orders, those with a non-zero typeCancelOrderId, are passed as CANCELED
                // rather than their stored state.
                if(order.getTypeCancelOrderId() == 0) {
                    intent.putExtra("m4",order.getOrderState());
                } else {
                    intent.putExtra("m4", AppUtils.OrderStatus.CANCELED);
                }
                fragment.startActivity(intent);
            }
		}
		else
		{
			AppUtils.showErrorToast(context);
		}
	}

	@Override
	public void onFailure(Call<String> call, Throwable t)
	{
		AppUtils.hideView(fragment.progressFrame);
		AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(context, fragment.getString(R.string.no_connection_to_net), true, true, true);
		// Retrying rebuilds the request from this callback's context, order and type.
		dialog.setTryAgainListener(new OrderActionRetryListener(this, dialog));
	}
}
