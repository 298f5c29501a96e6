/*
 * Handles the reply to one search page request sent by SearchFragment.loadFoods. A successful
 * reply is decrypted with the session key, parsed with Gson and merged with the cart's stored
 * quantities, then appended to both the fragment's list and its adapter. The fragment's paging
 * fields are updated from the reply. Failures clear the loading state and offer a retry dialog.
 */
package app.discount;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import app.crypto.CipherHelper;
import app.model.FoodOrderResponse;
import app.ui.adapter.FoodItemAdapter;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.CartDatabaseHelper;

import ir.evlerix.rest.zoodpaz.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the cipher and session key used for the request, because decrypting the reply needs the
 * same key.
 */
class SearchResultCallback implements Callback<String> {

    final SearchFragment searchFragment;
    final CipherHelper keyCipher;
    final String key;
    final Context context;

    SearchResultCallback(SearchFragment fragment, CipherHelper keyCipher, String key, Context context) {
        this.searchFragment = fragment;
        this.keyCipher = keyCipher;
        this.key = key;
        this.context = context;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // Drops replies that arrive after the list has left the window, so that stale responses
        // never touch views that are gone.
        if (searchFragment.pullToLoadView == null || !ViewCompat.isAttachedToWindow(searchFragment.pullToLoadView))
            return;

        AppUtils.hideView(searchFragment.progressFrame);

        searchFragment.isLoading = false;

        searchFragment.pullToLoadView.setComplete();

        if (searchFragment.currentPage == 0) {
            searchFragment.pullToLoadView.getRecyclerView().hideShimmerAdapter();
        }

        // Whatever the outcome below, loading has already ended, the spinner is complete and the
        // shimmer is hidden on the first page.
        if (response.isSuccessful()) {

            String body = response.body();

            // If decryption throws, the error is swallowed and the raw body is parsed as it
            // stands.
            keyCipher.setKey(key);
            try {
                body = new String(keyCipher.decrypt(body), "utf-8");
            } catch (Exception e) {
            }

            FoodOrderResponse orderResponse;
            try {
                // A body that fails to parse shows a generic error toast and stops there.
                orderResponse = AppUtils.createGson().fromJson(body, FoodOrderResponse.class);
            } catch (Exception e) {
                AppUtils.showErrorToast(context);
                return;
            }

            if (orderResponse.getStatus()) {
                // An empty page ends paging: hasNextPage is set to false, so load-more stops.
                if (orderResponse.getFoods() != null && orderResponse.getFoods().getItems().size() == 0) {
                    searchFragment.hasNextPage = false;
                }

                // Passes the parsed response and branch id to the cart helper before the items are
                // added to foods and to the adapter.
                if (orderResponse.getFoods() != null && AppUtils.isNotEmpty(orderResponse.getFoods().getItems())) {

                    CartDatabaseHelper cartDataSource = new CartDatabaseHelper(context);
                    cartDataSource.openReadableDatabase();
                    cartDataSource.getCartItems(orderResponse, AppUtils.getBranchId(searchFragment.loader));
                    cartDataSource.close();

                    searchFragment.foods.addAll(orderResponse.getFoods().getItems());
                    ((FoodItemAdapter) searchFragment.pullToLoadView.getRecyclerView().getActualAdapter()).addItems(orderResponse.getFoods().getItems());
                }

                // The no-result label depends on the whole accumulated list, so it stays hidden on
                // a later empty page when earlier pages had items.
                if (searchFragment.foods.size() == 0)
                    searchFragment.noResultText.setVisibility(View.VISIBLE);
                else
                    searchFragment.noResultText.setVisibility(View.GONE);

                // The server's page number becomes the base for the next request's currentPage +
                // 1.
                if (orderResponse.getFoods() != null)
                    searchFragment.currentPage = orderResponse.getFoods().getCurrentPage();

            } else if (AppUtils.isNotBlank(orderResponse.getMessage())) {
                Toast.makeText(context, orderResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                AppUtils.handleErrorCode(context, response.code(),true);

            }


        } else {
            // Logs out first, then shows the generic error toast for every unsuccessful HTTP
            // reply.
            if(response.code() == 404) { // on 404 the user is logged out
                AppUtils.logout(AppUtils.getSettingsOrDefault(context, searchFragment.loader));
            }
            AppUtils.showErrorToast(context);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // Network failure: clears the loading state and opens a no-connection dialog whose retry
        // is handled by a separate listener class.
        if (searchFragment.pullToLoadView == null || !ViewCompat.isAttachedToWindow(searchFragment.pullToLoadView))
            return;

        searchFragment.isLoading = false;
        searchFragment.pullToLoadView.setComplete();

        AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(context,
                searchFragment.getString(R.string.no_connection_to_net), true, false, true);
        dialog.setTryAgainListener(new SearchRetryListener(this, dialog));
    }
}
