/*
 * Handles the reply to the paged list request sent by loadOrders. While the list view is attached,
 * it lowers loading and completes the pull indicator. It then decrypts the body with the session
 * key and parses it as OrdersResponse. A successful non-empty page is appended to the fragment's
 * orders, the adapter is notified and page advances, while an empty page ends paging; a network
 * failure opens a retry dialog that calls loadOrders again.
 */
package app.discount;

import android.content.Context;

import androidx.core.view.ViewCompat;

import app.crypto.CipherHelper;
import app.model.OrdersResponse;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.rest.zoodpaz.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for the order list request
 */
class OrderListCallback implements Callback<String> {
    /**
     * Container fragment
     */
    final DeliveryStateFragment fragment;
    final CipherHelper helper;
    final String sessionKey;
    final Context context;

    /**
     * Initialize
     */
    OrderListCallback(DeliveryStateFragment fragment, CipherHelper cipherHelper, String sessionKey, Context context) {
        this.fragment = fragment;
        this.helper = cipherHelper;
        this.sessionKey = sessionKey;
        this.context = context;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // A reply that arrives after the view is detached is dropped entirely, so loading stays
        // raised.
        if (fragment.pullToLoadView != null && ViewCompat.isAttachedToWindow(fragment.pullToLoadView)) {
            fragment.loading = false;
            fragment.pullToLoadView.setComplete();
            if (response.isSuccessful()) {

                String responseBody = response.body();

                // The helper was last keyed for encrypting the session key, so it is rekeyed
                // before decrypting.
                helper.setKey(this.sessionKey);

                try {
                    responseBody = new String(helper.decrypt(responseBody), "utf-8");
                } catch (Exception ex) {
                    AppUtils.showErrorToast(context);
                    return;
                }

                final OrdersResponse listOrders;
                try {
                    listOrders = AppUtils.createGson().fromJson(responseBody, OrdersResponse.class);
                } catch (Exception e) {
                    AppUtils.showErrorToast(context);
                    return;
                }

                // If success is false or missing, nothing more happens and the list stays as it
                // was.
                if (listOrders.getSuccess() != null && listOrders.getSuccess()) {
                    // An empty list means there are no further pages, and if nothing was loaded
                    // before, the empty state is shown. A null list takes the other branch, where
                    // only the shimmer, adapter and page steps run.
                    if (listOrders.getOrders() != null && listOrders.getOrders().size() == 0) {
                        fragment.hasMore = false;
                        if (fragment.orders.size() == 0) {
                            fragment.showEmptyState();
                        }
                    } else {
                        if (listOrders.getOrders() != null) {
                            fragment.orders.addAll(listOrders.getOrders());
                        }

                        // The shimmer placeholder is up only while the first page is loading.
                        if (fragment.page == 0) {
                            fragment.pullToLoadView.getRecyclerView().hideShimmerAdapter();
                        }

                        fragment.pullToLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();

                        fragment.page++;
                    }
                }
            } else {
                if (fragment.page == 0) {
                    fragment.pullToLoadView.getRecyclerView().hideShimmerAdapter();
                }
                // A 404 reply logs the user out before the error toast is shown.
                if (response.code() == 404) {
                    AppUtils.logout(AppUtils.getSettingsOrDefault(context, fragment.settings));
                }
                AppUtils.showErrorToast(context);
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        if (fragment.pullToLoadView != null && ViewCompat.isAttachedToWindow(fragment.pullToLoadView)) {
            fragment.loading = false;
            fragment.pullToLoadView.setComplete();
            AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(context, fragment.getString(R.string.no_connection_to_net), true, true, true);
            dialog.setTryAgainListener(new LoadOrdersRetryListener(this, dialog));
        }
    }
}
