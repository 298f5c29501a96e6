/*
 * Handles the server reply for one page of special foods requested by
 * SpecialFoodsActivity.loadFoods, and writes straight into that activity's package-visible fields.
 * A reply is acted on only while the activity's pull-to-load view is still attached. In that case
 * it clears the loading flag, decrypts the body with the session key, parses it, marks liked
 * foods, appends the page to the shared foods list and advances pageIndex. A transport failure
 * opens a no-connection dialog whose retry listener is built from this callback.
 */
package ir.evlerix.imi24.app.activity;

import android.content.Context;

import androidx.core.view.ViewCompat;

import app.crypto.CipherHelper;
import app.model.FoodsResponse;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.rest.zoodpaz.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class FoodsCallback implements Callback<String> {
    final SpecialFoodsActivity activity;
    final CipherHelper cipherHelper;
    /**
     * Key the request body was encrypted with; it is set on the helper again before decrypting
     * because loadFoods switches the helper to another key after encrypting the body.
     */
    final String sessionKey;
    final Context context;
    FoodsCallback(SpecialFoodsActivity activity, CipherHelper cipherHelper, String sessionKey, final Context context) {
        this.activity = activity;
        this.cipherHelper = cipherHelper;
        this.sessionKey = sessionKey;
        this.context = context;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // A detached view means the screen is gone, so the reply is dropped without touching any
        // UI.
        if (activity.pullToLoadView != null && ViewCompat.isAttachedToWindow(activity.pullToLoadView)) {
            // Clearing loading lets the pull callback's isLoading report false, so the next page
            // can be requested.
            activity.loading = false;
            activity.pullToLoadView.setComplete();

            if (response.isSuccessful()) {
                String data = response.body();

                cipherHelper.setKey(sessionKey);
                try {
                    // If decryption throws, data keeps the raw body and is handed to Gson
                    // unchanged.
                    data = new String(cipherHelper.decrypt(data), "utf-8");
                } catch (Exception ex) {
                }
                // Shimmer placeholders are shown only before the first page arrives, so only page
                // 0 hides them.
                if (activity.pageIndex == 0) {
                    activity.pullToLoadView.getRecyclerView().hideShimmerAdapter();
                }
                FoodsResponse foodsResponse;
                try {
                    foodsResponse = AppUtils.createGson().fromJson(data, FoodsResponse.class);
                } catch (Exception ex) {
                    AppUtils.showErrorToast(context);
                    return;
                }

                // A null or false status is handled like a parse error; pageIndex is not advanced,
                // so the same page is requested next time.
                if (foodsResponse.getStatus() == null || !foodsResponse.getStatus()) {
                    AppUtils.showErrorToast(context);
                    return;
                }

                if (AppUtils.isNotEmpty(foodsResponse.getFutureFoods())) {
                    if (AppUtils.isNotEmpty(foodsResponse.getLikeComments())) {
                        // Every like entry is checked against every food; a food whose id equals
                        // any entry's futureFoodId is set to Like, and the others keep their
                        // parsed state.
                        for (int i = 0; i < foodsResponse.getLikeComments().size(); i++) {
                            for (int j = 0; j < foodsResponse.getFutureFoods().size(); j++) {
                                if (foodsResponse.getLikeComments().get(i).getFutureFoodId() ==
                                        foodsResponse.getFutureFoods().get(j).getId()) {
                                    foodsResponse.getFutureFoods().get(j).setLikeState(AppUtils.LikeState.Like.getInt());
                                }
                            }
                        }
                    }
                }


                // An empty page clears hasMore to end load-more; if nothing was loaded earlier
                // either, the empty-state screen is shown. pageIndex still advances below.
                if (foodsResponse.getFutureFoods().size() == 0) {
                    activity.hasMore = false;
                    if (activity.foods.size() == 0) {
                        activity.showEmpty();

                    }
                }
                activity.foods.addAll(foodsResponse.getFutureFoods());
                activity.pullToLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();
                activity.pageIndex++;
            } else {
                if (activity.pageIndex == 0) {
                    activity.pullToLoadView.getRecyclerView().hideShimmerAdapter();
                }

                AppUtils.handleErrorCode(context, response.code(), false);
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        if (activity.pullToLoadView != null && ViewCompat.isAttachedToWindow(activity.pullToLoadView)) {
            activity.loading = false;

            activity.pullToLoadView.setComplete();
            // The dialog and this callback are both passed to SpecialFoodsRetryListener, which
            // handles the retry action.
            AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(context, activity.getString(R.string.no_connection_to_net), true, true, true);
            dialog.setTryAgainListener(new SpecialFoodsRetryListener(this, dialog));
        }

    }
}
