/*
 * Shows the shopping cart. It loads the saved cart items for the current branch from the local
 * database, hosts a ShoppingCartFragment for the item list and keeps a sliding bottom panel with
 * the price summary. The fragment receives this activity, the database helper, the preferences
 * store and a shared OrderInfo, and reports discounts back through applyDiscount, which recomputes
 * discountAmount and redraws the summary. The price parts are public int fields; apart from
 * discountAmount, this class reads them but never assigns them. A static cartChanged flag decides
 * whether leaving the screen returns RESULT_OK to the caller.
 */
package ir.evlerix.imi24.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentTransaction;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.discount.ShoppingCartFragment;
import app.model.DiscountResponse;
import app.model.Food;
import app.model.OrderInfo;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.CartDatabaseHelper;
import ir.evlerix.imi24.app.utils.PreferencesStore;
import ir.evlerix.rest.zoodpaz.R;

import java.util.ArrayList;

public class ShoppingCartActivity extends BaseActivity {

    /**
     * Static, so one value is shared by all instances and outlives this activity; onBackPressed
     * reads it and resets it to false.
     */
    public static Boolean cartChanged = false ;
    private AppCompatImageView slidingArrowImage;

    private TextView addedValueView, deliveryPriceView, discountView, sumAllView, goNextStepView;
    public View deliveryPriceLayout, addedValueLayout;


    public SlidingUpPanelLayout slidingLayout;
    public ArrayList<Food> cartItems;
    public OrderInfo cartModel;

    ShoppingCartFragment cartFragment;

    /**
     * updateSummary adds itemsTotal, addedValuePrice and deliveryPrice and subtracts the discount
     * for the total row; the discount row shows basePrice plus the discount.
     */
    public int basePrice = 0 ;
    public int itemsTotal = 0 ;
    public int discountAmount = 0;
    public int extraCharge = 0;
    public int extraDiscount = 0;
    public int deliveryPrice = 0;
    public int addedValuePrice = 0 ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        setupToolbar(getString(R.string.bottom_nav_shpping_cart), 0);
        init();
    }


    private void init() {
        cartModel = new OrderInfo();
        slidingArrowImage = findViewById(R.id.asc_img_slid_bottom);
        slidingLayout = findViewById(R.id.asc_sliding_layout);

        addedValueView = findViewById(R.id.asc_value_added);
        deliveryPriceView = findViewById(R.id.asc_value_price_delivery_man);
        deliveryPriceLayout = findViewById(R.id.asc_lv_value_price_delivery_man);
        addedValueLayout = findViewById(R.id.asc_lv_value_added);
        sumAllView = findViewById(R.id.asc_sum_all);
        discountView = findViewById(R.id.asc_sum_discount);
        goNextStepView = findViewById(R.id.asc_go_next_step);

        // A transparent covered-fade colour keeps the content behind the panel from being dimmed
        // as the panel expands.
        slidingLayout.setCoveredFadeColor(getResources().getColor(R.color.transparent));

        // hide addedValue view
        addedValueLayout.setVisibility(View.GONE);

        slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Rotation follows the slide offset from 0 to 1: collapsed gives 0°, half open 90°
                // and fully open 180°, so the arrow flips as the panel opens.
                slidingArrowImage.setRotation(slideOffset * 180);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

            }
        });

        // read cart items from the database; the helper is also handed to the fragment
        CartDatabaseHelper cartDatabase = new CartDatabaseHelper(this);
        // The helper is opened, queried and closed here, and the same instance is then passed to
        // the fragment below.
        cartDatabase.openWritableDatabase();
        cartItems = cartDatabase.getCartItems(null, AppUtils.getBranchId(settings));
        cartDatabase.close();

        settings = new PreferencesStore(this);
        cartFragment = new ShoppingCartFragment();
        cartFragment.setCartActivity(this);
        cartFragment.setCartDatabase(cartDatabase);
        cartFragment.setSessionManager(settings);
        cartFragment.setOrder(cartModel);
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.asc_fragment_container, cartFragment);
        fm.commit();

        AppUtils.hideViews(this, progressFrame, progressBar);
    }



    /**
     * Called with the fragment's discount result; a null response keeps the previous
     * discountAmount and only redraws the summary.
     */
    public void applyDiscount(DiscountResponse discountResponse) {
        if (discountResponse != null) {
            if (discountResponse.getDiscountCode().getTypeVoucher().equals(AppUtils.DiscountType.PERCENT.name())) {
                // For a percent voucher, 100 minus the voucher value is passed to
                // calculateDiscount together with itemsTotal; a value of 20 passes 80.
                discountAmount = AppUtils.calculateDiscount(100 - discountResponse.getDiscountCode().getValue(), itemsTotal);
            } else if (discountResponse.getDiscountCode().getTypeVoucher().equals(AppUtils.DiscountType.CASH.name())) {
                // A cash voucher's value is used directly as the discount; a type matching neither
                // name leaves discountAmount unchanged.
                discountAmount = discountResponse.getDiscountCode().getValue();
            }
        }

        updateSummary(discountAmount);
    }

    private void updateSummary(int discountTotal) {
        int totalFoodPrice = itemsTotal + addedValuePrice;  // sum of  items and addedValue
        int netPrice = totalFoodPrice + deliveryPrice;
        // A zero delivery price is shown with the free label instead of an amount.
        if (deliveryPrice == 0) {
            deliveryPriceView.setText(getString(R.string.free));
        } else {
            deliveryPriceView.setText(getString(R.string.toman_, AppUtils.formatPrice(String.valueOf(deliveryPrice))));
        }

        // Example: items 50000, added value 0, delivery 10000 and discount 5000 give netPrice
        // 60000, so 55000 goes to roundToPower before formatting.
        sumAllView.setText(getString(R.string.toman_, AppUtils.formatPrice(String.valueOf(AppUtils.roundToPower(netPrice - discountTotal, 2)))));
        discountView.setText(getString(R.string.toman_, AppUtils.formatPrice(String.valueOf(basePrice + discountTotal))));
    }




    @Override
    public void onBackPressed() {
        // The cart result is sent only when no fragment is on the back stack; otherwise back pops
        // the top fragment.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (cartChanged) {
                Intent intent = new Intent();
                // The flag is reset before finishing, so a later cart screen does not report a
                // stale change.
                cartChanged = false;
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
}
