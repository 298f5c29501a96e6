/*
 * Static helpers for screens. They set labels and an animation on fragments' progress views and
 * build the JSON body for a food invoice request. They also supply fixed answers such as the
 * payment fragment, the VIP activity intent and a disabled language choice.
 */
package ir.evlerix.imi24.app.utils;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import app.discount.CallbackFragment;
import app.discount.DeliveryStateFragment;
import app.discount.MessageListFragment;
import app.discount.SelectAddressFragment;
import app.discount.ShoppingCartFragment;
import app.discount.TypePaymentFragment;
import app.model.ClientInfo;
import app.model.Food;
import app.model.FoodListRequest;
import app.model.OrderItem;

import ir.evlerix.imi24.app.activity.VipActivity;
import ir.evlerix.rest.zoodpaz.R;

import java.util.ArrayList;

public class UiHelper {

    /**
     * Reads the text through the view's own context, so no separate Context is needed.
     */
    public static void setAppNameText(TextView view) {
        view.setText(view.getContext().getString(R.string.app_name_first_page));
    }

    /**
     * Also sets the progress view's animation to the first_data/f1 path; the two variants below
     * only set the label.
     */
    public static void applyFoodsLabel(Context context, DeliveryStateFragment fragment) {
        fragment.progressView.getImi24Button().setText(context.getString(R.string.foods_menu));
        fragment.progressView.setAnimImi24LottieAnimationView("first_data/f1");
    }

    public static void applyFoodsLabelSimple(Context context, MessageListFragment fragment) {
        fragment.progressView.getImi24Button().setText(context.getString(R.string.foods_menu));
    }

    public static void applyFoodsLabelLegacy(Context context, ShoppingCartFragment fragment) {
        fragment.progressPullLoad.getImi24Button().setText(context.getString(R.string.foods_menu));
    }

    /**
     * Food IDs are copied in list order, with duplicates kept. An empty list gives a request with
     * an empty ID list. The customer ID and location come from prefsStore.
     */
    public static String buildInvoiceJson(ArrayList<Food> foods, PreferencesStore prefsStore) {
        FoodListRequest foodRequest = new FoodListRequest();
        ArrayList<Integer> foodIds = new ArrayList<>();
        for (int i = 0; i < foods.size(); i++) {
            foodIds.add(foods.get(i).getFoodId());
        }
        ClientInfo clientInfo = new ClientInfo(prefsStore);
        foodRequest.setFoodIds(foodIds);
        foodRequest.setUserId(AppUtils.getCustomerId(prefsStore));
        foodRequest.setLocation(clientInfo);
        return AppUtils.createGson().toJson(foodRequest);
    }

    /**
     * The fragment argument is not used; each call returns a new TypePaymentFragment.
     */
    public static CallbackFragment createPaymentTypeFragment(SelectAddressFragment context) {
        return new TypePaymentFragment();
    }

    /**
     * Returns the constant false on every call.
     */
    public static Boolean isLanguageChoiceEnabled() {
        return false;
    }

    /**
     * Only makes the credit item visible for a logged-in user. It never hides the item, so
     * otherwise its visibility stays as the menu defines it.
     */
    public static void showCreditMenuItem(PopupMenu optionPopUpWindow, PreferencesStore prefsStore) {
        MenuItem creditItem = optionPopUpWindow.getMenu().findItem(R.id.option_menu_credit);
        if (AppUtils.isLoggedIn(prefsStore)) {
            creditItem.setVisible(true);
        }
    }

    /**
     * Only builds an explicit intent for VipActivity; it does not start it.
     */
    public static Intent createVipIntent(Context context) {
        return new Intent(context, VipActivity.class);
    }

    /**
     * Both handlers have empty bodies, so calling them changes nothing.
     */
    public static void handleEmptyFirst(Food currentObj1, Food currentObj2) {}

    public static void handleEmptySecond(OrderItem order, Food food2) {}
}
