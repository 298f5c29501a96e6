/*
 * Handles the server's reply to one page request made by SubFoodFragment.loadPage. On success it
 * decrypts the body with the session key, parses it into a FoodOrderResponse, merges local cart
 * counts from the cart database, and appends the items to the fragment's foodItems list. It then
 * copies the result into MainActivity.foodItems at the fragment's tab index. Other outcomes end
 * the pull-to-load indicator and show a toast, log out, or open a retry dialog.
 */
package app.discount;

import android.content.Context;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import app.crypto.CipherHelper;
import app.model.FoodOrderResponse;

import ir.evlerix.imi24.app.activity.MainActivity;
import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.CartDatabaseHelper;
import ir.evlerix.rest.zoodpaz.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class FoodPageCallback implements Callback<String> {
    final SubFoodFragment fragment;
    final CipherHelper cipherHelper;
    final String serverKey;
    final Context context;

    FoodPageCallback(SubFoodFragment fragment, CipherHelper cipherHelper, String serverKey, Context context) {
        this.fragment = fragment;
        this.cipherHelper = cipherHelper;
        this.serverKey = serverKey;
        this.context = context;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // The reply can arrive after the fragment's view is gone, so nothing is touched unless the
        // list view still exists and is attached to a window.
        if (fragment.pullToLoadView != null && ViewCompat.isAttachedToWindow(fragment.pullToLoadView)) {
            // Clearing loading makes the fragment's PullCallback.isLoading return false again,
            // which lets the next load-more go ahead.
            fragment.loading = false;
            // The shimmer placeholder is only shown when a refresh resets currentPage to 0, so
            // only the first page's reply needs to hide it.
            if (fragment.currentPage == 0) {
                fragment.pullToLoadView.getRecyclerView().hideShimmerAdapter();
            }
            fragment.pullToLoadView.setComplete();
            if (response.isSuccessful()) {
                String result = response.body();
                //расшифровываем ответ полученный с сервера
                cipherHelper.setKey(serverKey);
                // If decryption throws, result keeps the raw body and Gson parses that instead.
                try {
                    result = new String(cipherHelper.decrypt(result), "utf-8");
                } catch (Exception e) {
                }

                FoodOrderResponse foodOrderResponse;
                try {
                    //заполняем модель полученными данными
                    foodOrderResponse = AppUtils.createGson().fromJson(result, FoodOrderResponse.class);
                } catch (Exception e) {
                    // Unparseable JSON stops here with a toast; the loading flag and indicator
                    // were already reset above.
                    AppUtils.showErrorToast(context);
                    return;
                }
                //проверяем статус для выполнения следующих действий
                if (foodOrderResponse.getStatus()) {
                    //проверяем если пользователь дошел до конца списка
                    if (foodOrderResponse.getFoods() != null && foodOrderResponse.getFoods().getItems() != null
                            && foodOrderResponse.getFoods().getItems().size() == 0) {
                        //отключаем загрузку следующей страницы
                        fragment.hasMore = false;
                        //Если список пуст и больше нет данных
                        if (fragment.foodItems.size() == 0) {
                            // An empty page only turns off paging; the empty state appears only
                            // when no page has yielded any item.
                            fragment.showEmptyState();
                        }
                    } else {
                        if (foodOrderResponse.getFoods() != null) {
                            // The page number comes from the server, so the next loadPage asks for
                            // this value plus one.
                            fragment.currentPage = foodOrderResponse.getFoods().getCurrentPage();
                        }
                        //обновление списка foodItems
                        if (foodOrderResponse.getFoods() != null && foodOrderResponse.getFoods().getItems() != null) {
                            // A fresh helper is opened for each reply so that getCartItems can
                            // apply stored counts to the response, using the fragment's category
                            // id and branch id.
                            CartDatabaseHelper foodDb = new CartDatabaseHelper(context);
                            foodDb.openReadableDatabase();
                            foodOrderResponse.setId(fragment.categoryId);
                            foodDb.getCartItems(foodOrderResponse, AppUtils.getBranchId(fragment.loader));
                            foodDb.close();
                            // Items are appended, so pages build up in the same list the adapter
                            // shows; a refresh starts over with currentPage 0.
                            fragment.foodItems.addAll(foodOrderResponse.getFoods().getItems());
                        }
                        //обновляем список
                        fragment.pullToLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();
                    }

                    if (foodOrderResponse.getFoods() != null) {
                        // The cached entry takes the latest Foods object, but its items are
                        // swapped for the fragment's whole list, so onCreate can restore every
                        // loaded page when the fragment is rebuilt.
                        MainActivity.foodItems.get(fragment.tabIndex).setFoods(foodOrderResponse.getFoods());
                        MainActivity.foodItems.get(fragment.tabIndex).getFoods().setItems(fragment.foodItems);
                    }
                } else if (AppUtils.isNotBlank(foodOrderResponse.getMessage())) {
                    //если в ответе пришло смс об ошибке
                    //показываем Toast
                    Toast.makeText(context, foodOrderResponse.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    //передаем код ошибки
                    AppUtils.handleErrorCode(context, response.code(), true);
                }
            } else if (response.code() == 404) {
                // A 404 is treated as an ended session and logs the user out.
                AppUtils.logout(AppUtils.getSettingsOrDefault(context, fragment.loader));
            } else if (response.code() == 500) {
                //Server error
                AppUtils.showErrorToast(context);
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // On a network failure the same attachment guard applies, and the shimmer is hidden
        // whatever page was being loaded.
        if (fragment.pullToLoadView != null && ViewCompat.isAttachedToWindow(fragment.pullToLoadView)) {
            fragment.loading = false;
            fragment.pullToLoadView.setComplete();
            fragment.pullToLoadView.getRecyclerView().hideShimmerAdapter();
            //отлов ошибки ответа с серввера
            AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(context, fragment.getString(R.string.no_connection_to_net), true, false, true);
            // The retry listener gets this callback and the dialog, so a retry can reuse the same
            // fragment, key and context.
            dialog.setTryAgainListener(new FoodPageRetryListener(this, dialog));
        }
    }
}
