/*
 * Turns a successful menu reply into navigation. It saves the reply's settings and closes the
 * branch screen if the first category has no food items. Otherwise it calls getCartItems for each
 * category with the current branch id and starts MainActivity with the categories, sliders and the
 * return flag. BranchMenuCallback builds it and calls run() directly, so it works with that
 * callback's activity and context.
 */
package ir.evlerix.imi24.app.activity;

import android.content.Intent;
import android.widget.Toast;

import app.model.HomeResponse;
import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.CartDatabaseHelper;
import ir.evlerix.rest.zoodpaz.R;

class MenuLoadRunnable implements Runnable {
    final BranchMenuCallback callback;
    final HomeResponse homeResponse;

    MenuLoadRunnable(BranchMenuCallback branchMenuCallback, HomeResponse homeResponse) {
        this.callback = branchMenuCallback;
        this.homeResponse = homeResponse;
    }

    @Override
    public void run() {
        // Settings are fetched, or defaulted, before saveSetting. If saveSetting returns false,
        // the generic error toast appears and nothing opens.
        callback.activity.settings = AppUtils.getSettingsOrDefault(callback.context, callback.activity.settings);
        if (callback.activity.settings.saveSetting(homeResponse.getSetting())) {
            // Only the first category is checked. If it has no items, a toast appears and the
            // branch screen closes, whatever later categories hold.
            if (AppUtils.isNotEmpty(homeResponse.getCategories()) && (!AppUtils.isNotEmpty(homeResponse.getCategories().get(0).getFoods().getItems()))) {
                Toast.makeText(callback.activity, R.string.empty_item_for_branch, Toast.LENGTH_SHORT).show();
                callback.activity.finish();
                return;
            }
            // With no categories at all, nothing starts and the branch screen stays open.
            if (AppUtils.isNotEmpty(homeResponse.getCategories())) {
                CartDatabaseHelper cartDatabaseHelper = new CartDatabaseHelper(callback.context);
                 cartDatabaseHelper.openReadableDatabase();
                 for (int i = 0; i < homeResponse.getCategories().size(); i++) {
                    cartDatabaseHelper.getCartItems(homeResponse.getCategories().get(i), AppUtils.getBranchId(callback.activity.settings));
                }
                Intent intent = new Intent(callback.activity, MainActivity.class);
                // The categories reach MainActivity through a static field, not the intent. The
                // tab position, the sliders and canReturnToBranch (as q77) travel as extras.
                MainActivity.foodItems = homeResponse.getCategories();
                intent.putExtra("m1", MainActivity.MainTab.FoodMenu.getPosition());
                intent.putExtra("", homeResponse.getSliders());
                intent.putExtra("q77", callback.activity.canReturnToBranch);
                callback.activity.startActivity(intent);
            }
        } else {
            AppUtils.showErrorToast(callback.context);

        }
    }
}
