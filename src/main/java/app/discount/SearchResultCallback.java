package app.discount;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import b.h.l.w;

import app.crypto.CipherHelper;
import app.model.FoodOrderResponse;
import app.ui.adapter.FoodItemAdapter;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.CartDatabaseHelper;

import ir.evlerix.rest.zoodpaz.R;

import l.d_2;
import l.f_2;
import l.u;

class SearchResultCallback implements f_2<String> {

    final SearchFragment searchFragment;
    final CipherHelper keyCipher;
    final String key;
    final Context context;

    SearchResultCallback(SearchFragment recyclerViewFragment, CipherHelper keyCipher, String key, Context context) {
        this.searchFragment = recyclerViewFragment;
        this.keyCipher = keyCipher;
        this.key = key;
        this.context = context;
    }

    @Override
    public void a(d_2<String> call, u<String> response) {
        if (searchFragment.pullToLoadView == null || !w.W(searchFragment.pullToLoadView))
            return;

        AppUtils.hideView(searchFragment.progressFrame);

        searchFragment.isLoading = false;

        searchFragment.pullToLoadView.k();

        if (searchFragment.currentPage == 0) {
            searchFragment.pullToLoadView.getRecyclerView().z1();
        }

        if (response.d()) {

            String body = response.a();

            keyCipher.setKey(key);
            try {
                body = new String(keyCipher.decrypt(body), "utf-8");
            } catch (Exception e) {
            }

            FoodOrderResponse orderResponse;
            try {
                orderResponse = AppUtils.createGson().i(body, FoodOrderResponse.class);
            } catch (Exception e) {
                AppUtils.showErrorToast(context);
                return;
            }

            if (orderResponse.getStatus()) {
                if (orderResponse.getFoods() != null && orderResponse.getFoods().getItems().size() == 0) {
                    searchFragment.hasNextPage = false;
                }

                if (AppUtils.isNotEmpty(orderResponse.getFoods().getItems())) {

                    CartDatabaseHelper cartDataSource = new CartDatabaseHelper(context);
                    cartDataSource.openReadableDatabase();
                    cartDataSource.getCartItems(orderResponse, AppUtils.getUserNumber(searchFragment.loader));
                    cartDataSource.close();

                    searchFragment.foods.addAll(orderResponse.getFoods().getItems());
                    ((FoodItemAdapter) searchFragment.pullToLoadView.getRecyclerView().getActualAdapter()).addItems(orderResponse.getFoods().getItems());
                }

                if (searchFragment.foods.size() == 0)
                    searchFragment.noResultText.setVisibility(View.VISIBLE);
                else
                    searchFragment.noResultText.setVisibility(View.GONE);

                searchFragment.currentPage = orderResponse.getFoods().getPage();

            } else if (AppUtils.isNotBlank(orderResponse.getMessage())) {
                Toast.makeText(context, orderResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                AppUtils.handleErrorCode(context, response.b(),true);

            }


        } else {
            if(response.b() == 404) { // on 404 the user is logged out
                AppUtils.logout(AppUtils.getSettingsOrDefault(context, searchFragment.loader));
            }
            AppUtils.showErrorToast(context);
        }
    }

    @Override
    public void b(d_2<String> call, Throwable t) {
        if (searchFragment.pullToLoadView == null || !w.W(searchFragment.pullToLoadView))
            return;

        searchFragment.isLoading = false;
        searchFragment.pullToLoadView.k();

        AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(context,
                searchFragment.getString(R.string.no_connection_to_net), true, false, true);
        dialog.setRetryClickListener(new RetryListener(this, dialog));
    }
}
