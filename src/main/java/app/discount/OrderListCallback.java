package app.discount;

import android.content.Context;

import b.h.l.w;

import app.crypto.CipherHelper;
import app.model.OrdersResponse;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.rest.zoodpaz.R;

import l.u;

/**
 * Callback for the order list request
 */
class OrderListCallback implements l.f_2<String> {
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
    public void a(l.d_2<String> call, u<String> response) {
        if (fragment.pullToLoadView != null && w.W(fragment.pullToLoadView)) {
            fragment.loading = false;
            fragment.pullToLoadView.k();
            if (response.d()) {

                String responseBody = response.a();

                helper.setKey(this.sessionKey);

                try {
                    responseBody = new String(helper.decrypt(responseBody), "utf-8");
                } catch (Exception ex) {
                    AppUtils.showErrorToast(context);
                    return;
                }

                final OrdersResponse listOrders;
                try {
                    listOrders = AppUtils.createGson().i(responseBody, OrdersResponse.class);
                } catch (Exception e) {
                    AppUtils.showErrorToast(context);
                    return;
                }

                if (listOrders.getSuccess() != null && listOrders.getSuccess()) {
                    if (listOrders.getOrders() != null && listOrders.getOrders().size() == 0) {
                        fragment.hasMore = false;
                        if (fragment.orders.size() == 0) {
                            fragment.showEmptyState();
                        }
                    } else {
                        if (listOrders.getOrders() != null) {
                            fragment.orders.addAll(listOrders.getOrders());
                        }

                        if (fragment.page == 0) {
                            fragment.pullToLoadView.getRecyclerView().z1();
                        }

                        fragment.pullToLoadView.getRecyclerView().getActualAdapter().j();

                        fragment.page++;
                    }
                }
            } else {
                AppUtils.showErrorToast(context);
            }
        } else {
            if (fragment.page == 0) {
                fragment.pullToLoadView.getRecyclerView().z1();
            }
            if (response.b() == 404) {
                AppUtils.logout(AppUtils.getSettingsOrDefault(context, fragment.settings));
            }
            AppUtils.showErrorToast(context);
        }
    }

    @Override
    public void b(l.d_2<String> call, Throwable t) {
        if (fragment.pullToLoadView != null && w.W(fragment.pullToLoadView)) {
            fragment.loading = false;
            fragment.pullToLoadView.k();
            AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(context, fragment.getString(R.string.no_connection_to_net), true, true, true);
            dialog.setTryAgainListener(new LoadOrdersRetryListener(this, dialog));
        }
    }
}
