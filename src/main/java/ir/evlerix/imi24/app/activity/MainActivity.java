/*
 * Home screen with a bottom bar of four fragment tabs plus a cart tab, a banner slider and its own
 * back-key rules. onCreate runs in order: initViews reads the banners, the finish-on-back flag and
 * the starting tab from the extras. setupBottomNavigation then builds the badges and tabs, the
 * action bar is set, and restoreTabSelection attaches the starting tab's fragment. Last, the
 * slider is built from the banners with a base URL assembled from decrypted pieces. selectedTab is
 * shared by the tab listener, the back handler and onResume. The static cartBadge and
 * updateCartBadge let the cart count be refreshed from outside this instance.
 */
package ir.evlerix.imi24.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.ashokvarma.bottomnavigation.ShapeBadgeItem;
import com.ashokvarma.bottomnavigation.TextBadgeItem;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.google.android.material.snackbar.Snackbar;

import app.discount.BaseFragment;
import app.discount.DeliveryStateFragment;
import app.discount.MessageListFragment;
import app.discount.FoodFragment;
import app.discount.SearchFragment;
import app.model.Banner;
import app.model.FoodOrderResponse;
import app.crypto.AesCipher;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.CartDatabaseHelper;
import ir.evlerix.imi24.app.utils.PreferencesStore;
import ir.evlerix.rest.zoodpaz.R;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {

    /**
     * Last tab other than the cart. The cart tab is never stored here, so onResume can move the
     * bar back to it.
     */
    private MainTab selectedTab;

    private String imageBaseUrl;
    private ArrayList<Banner> sliderItems;
    private SliderLayout promoSlider;
    /**
     * When true, back on the home state closes only this activity instead of asking for a second
     * press.
     */
    private Boolean finishOnBack = false;
    /**
     * Event time of the back press that showed the "press again" snackbar, compared with the down
     * time of the next press.
     */
    public long lastBackPressTime;
    /**
     * Created in setupBottomNavigation; updateCartBadge dereferences it, so that method must not
     * run before then.
     */
    public static TextBadgeItem cartBadge;
    public static ShapeBadgeItem messageBadge;
    private CartDatabaseHelper cartDatabase;

    public BottomNavigationBar bottomNavigationBar;
    private FrameLayout sliderContainer;
    public static int lastSelectedIndex = -1;
    FoodFragment foodFragment;
    MessageListFragment messageFragment;
    SearchFragment searchFragment;
    DeliveryStateFragment deliveryFragment;
    /**
     * Iterated in onActivityResult so each item is passed to the cart database for the current
     * branch.
     */
    public static ArrayList<FoodOrderResponse> foodItems;

    private FrameLayout progressBackground;
    private LottieAnimationView progressView;



    /**
     * Tab positions follow the order the items are added to the bottom bar: 0 delivery, 1 message,
     * 2 cart, 3 search, 4 food.
     */
    public enum MainTab {
        FoodMenu, DeliveryState, Search, Message, ShoppingCart;

        /**
         * Every constant returns inside the switch; the final return exists only because the
         * compiler requires one.
         */
        public int getPosition() {

            switch (this) {
                case FoodMenu:
                    return 4;
                case DeliveryState:
                    return 0;
                case Search:
                    return 3;
                case Message:
                    return 1;
                case ShoppingCart:
                    return 2;
            }

            return 4;
        }

        /**
         * Inverse of getPosition. It ignores the constant it is called on, and any index outside
         * 0–4, such as -1 or 7, yields FoodMenu.
         */
        public MainTab setInt(int index) {

            switch (index) {
                case 0:
                    return DeliveryState;
                case 1:
                    return Message;
                case 2:
                    return ShoppingCart;
                case 3:
                    return Search;
                case 4:
                    return FoodMenu;
            }

            return FoodMenu;
        }
    }

    /**
     * Each slide stores its index under "extra" (set in onCreate); a click uses that index, or 0
     * if it is missing, to pick the banner and open its URL.
     */
    private void bindSliderClick(TextSliderView sliderLayout) {
        sliderLayout.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
            @Override
            public void onSliderClick(BaseSliderView baseSliderView) {
                Banner banner = sliderItems.get(baseSliderView.getBundle().getInt("extra", 0));
                openUrl(banner.getUrl());
            }
        });
    }

    private int backPressCount=0;

    /**
     * The tab defaults to FoodMenu. The tab extra is read with the current position (4) as its
     * default, so a missing key keeps FoodMenu.
     */
    private void initViews() {
        settings = AppUtils.getSettingsOrDefault(this, settings);
        progressView = findViewById(R.id.am_lav_progress);
        progressBackground = findViewById(R.id.am_frame_bg_lav);
        sliderContainer = findViewById(R.id.am_fl_on_slider);
        promoSlider = findViewById(R.id.am_image_slidre_advertise);
        selectedTab = MainTab.FoodMenu;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Unchecked cast; sliderItems stays null when there are no extras.
            sliderItems = (ArrayList<Banner>) bundle.getSerializable("");
            finishOnBack = bundle.getBoolean("");
            selectedTab = selectedTab.setInt(bundle.getInt("", selectedTab.getPosition()));
        }
    }

    /**
     * Blank URLs are ignored; others go to handleAction as a WebView action.
     */
    private void openUrl(String url) {
        if (AppUtils.isNotBlank(url)) {
            AppUtils.handleAction(this, url, AppUtils.ActionType.WebView, null, null);
        }
    }

    /**
     * Opens the database for writing and counts items for the current branch. A count of 0 hides
     * the badge; otherwise the badge shows the number, e.g. 3 shows "3". Empty items are deleted
     * and the database is closed before returning.
     */
    public static void updateCartBadge(CartDatabaseHelper cartData, PreferencesStore settings) {
        cartData.openWritableDatabase();
        int itemCount = cartData.getBranchTotal(Integer.valueOf(AppUtils.getBranchId(settings)));
        if (itemCount == 0) {
            cartBadge.hide(true);
        } else {
            cartBadge.show(true);
            cartBadge.setText(itemCount + "");
        }

        cartData.deleteEmptyItems();
        cartData.close();
    }

    /**
     * cartBadge is built before updateCartBadge, which needs it. The order of the addItem calls
     * fixes the positions that MainTab encodes, and initialise() comes after all items are added.
     */
    private void setupBottomNavigation() {

        cartBadge = new TextBadgeItem();
        cartBadge.hide();
        cartBadge.setTextColor(getResources().getColor(R.color.badge_shopping_cart_text_color));
        cartBadge.setBackgroundColor(getResources().getColor(R.color.badge_shopping_cart_bg_color));
        cartBadge.setBorderWidth(0);
        cartBadge.setHideOnSelect(false);

        cartDatabase = new CartDatabaseHelper(this);
        cartDatabase.openReadableDatabase();
        updateCartBadge(cartDatabase, settings);
        cartDatabase.close();
        bottomNavigationBar = findViewById(R.id.bottom_navigation_bar);
        messageBadge = new ShapeBadgeItem();
        messageBadge
                .setShape(ShapeBadgeItem.SHAPE_STAR_4_VERTICES)
                .setShapeColorResource(R.color.badge_shopping_cart_bg_color)
                .setGravity(Gravity.TOP | Gravity.END).toggle();
        bottomNavigationBar
                .addItem(
                        new BottomNavigationItem(R.drawable.ic_bottom_nav_delivery, getString(R.string.bottom_nav_more)));
        bottomNavigationBar.addItem(
                new BottomNavigationItem(R.drawable.ic_bottom_nav_message, getString(R.string.bottom_nav_message))
                        .setBadgeItem(messageBadge));
        bottomNavigationBar.addItem(
                new BottomNavigationItem(R.drawable.ic_bottom_nav_shopping_cart, getString(R.string.bottom_nav_shpping_cart))
                        .setBadgeItem(cartBadge));
        bottomNavigationBar.addItem(
                new BottomNavigationItem(R.drawable.ic_bottom_nav_search, getString(R.string.bottom_nav_search)));
        bottomNavigationBar.addItem(
                new BottomNavigationItem(R.drawable.ic_home_bottom_bar, getString(R.string.bottom_nav_food)));
        bottomNavigationBar.initialise();
        bottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabReselected(int index) {
            }

            @Override
            public void onTabUnselected(int index) {
            }

            // Fragments are cached in fields and created on first use, so switching back reuses
            // the same instance. The cart index is not saved to selectedTab, so returning from the
            // cart screen can restore the previous tab.
            @Override
            public void onTabSelected(int index) {
                if (index != MainTab.ShoppingCart.getPosition()) {
                    selectedTab = selectedTab.setInt(index);
                }
                FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
                Bundle args = new Bundle();
                BaseFragment frg = null; String title = "";
                switch (index){
                    case 0:
                        if (deliveryFragment == null) {
                            deliveryFragment = new DeliveryStateFragment();
                        }
                        frg = deliveryFragment;
                        break;
                    case 1:
                        if (messageFragment == null) {
                            messageFragment = new MessageListFragment();
                        }
                        frg = messageFragment;
                        break;
                    // frg stays null here, so no fragment transaction runs; the cart result comes
                    // back to onActivityResult under request code 1002.
                    case 2:
                        // The cart opens as its own screen instead of a fragment
                        title = null;
                        Intent intent = new Intent(MainActivity.this, ShoppingCartActivity.class);
                        startActivityForResult(intent, 1002);
                        break;
                    case 3:
                        if (searchFragment == null) {
                            searchFragment = new SearchFragment();
                        }
                        frg = searchFragment;
                        break;
                    // Covers index 4 (food) and any other index.
                    default:
                        if (foodFragment == null) {
                            foodFragment = new FoodFragment();
                        }
                        frg = foodFragment;
                }

                if (frg != null) {
                    // Each selection adds a back-stack entry; onKeyDown later pops these to return
                    // to the food tab.
                    fTransaction.replace(R.id.fragment_container, frg, title);
                    fTransaction.addToBackStack(title);
                    fTransaction.commit();
                }
            }
        });

        // selectTab with false does not call the listener, so no fragment is attached here;
        // restoreTabSelection does that later.
        bottomNavigationBar.setFirstSelectedPosition(MainActivity.MainTab.FoodMenu.getPosition());
        bottomNavigationBar.selectTab(selectedTab.getPosition(), false);

    }

    /**
     * Passing true fires onTabSelected, so the stored tab's fragment is actually shown.
     */
    private void restoreTabSelection() {
        bottomNavigationBar.selectTab(selectedTab.getPosition(), true);
    }

    /**
     * Builds a back-key down event stamped with the current uptime and routes it to onKeyDown, so
     * the toolbar back button follows the same rules as the hardware key, including the two-second
     * check.
     */
    public void ClickOnBack(View v) {

        KeyEvent backPressEvent = new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1);

        this.onKeyDown(KeyEvent.KEYCODE_BACK, backPressEvent);

    }

    /**
     * On RESULT_OK from the cart screen (1002) or request 1001, each item in foodItems is passed
     * to the cart database for the current branch. The food fragment's listener is then rebuilt
     * and refreshed so it reflects cart changes. Only the 1002 branch checks that foodFragment
     * exists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1002: {
                if (resultCode == RESULT_OK) {
                    cartDatabase = new CartDatabaseHelper(this);
                    cartDatabase.openWritableDatabase();
                    for (int i = 0; i < foodItems.size(); i++) {
                        cartDatabase.getCartItems(foodItems.get(i), AppUtils.getBranchId(settings));
                    }
                    cartDatabase.close();
                    if (foodFragment != null) {
                        foodFragment.createListener();
                        foodFragment.getListener().refresh();
                    }
                }
                break;
            }
            case 1001: {
                if (resultCode == RESULT_OK) {
                    cartDatabase = new CartDatabaseHelper(this);
                    cartDatabase.openWritableDatabase();
                    for (int i = 0; i < foodItems.size(); i++) {
                        cartDatabase.getCartItems(foodItems.get(i), AppUtils.getBranchId(settings));
                    }
                    cartDatabase.close();
                    foodFragment.createListener();
                    foodFragment.getListener().refresh();
                }
                break;
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
        setupBottomNavigation();


        // The callback closes every activity in this task and starts FirstPageActivity. The click
        // listener sends the toolbar back button through ClickOnBack.
        setupActionBar(getString(R.string.foods_list), new AppUtils.DoneCallback() {
            @Override
            public void onDone() {
                MainActivity.this.finishAffinity();
                Intent intent = new Intent(MainActivity.this, FirstPageActivity.class);
                startActivity(intent);

            }
        }, 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickOnBack(view);
            }
        });
        // Called after the bar is built, because it selects a tab on it.
        restoreTabSelection();

        // Four decrypted pieces are joined as host + folder + separator + path + separator. If one
        // throws, the remaining pieces stay empty and the stack trace is printed.
        String imageHost = "", imageFolder = "", imagePath = "", separator = "";
        try {
            AesCipher cipher = new AesCipher();
            cipher.setPassword("");
            imageHost = cipher.decrypt("");
            imageFolder = cipher.decrypt("");
            imagePath = cipher.decrypt("");
            separator = cipher.decrypt("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        imageBaseUrl = imageHost + imageFolder + separator + imagePath + separator;
        if (AppUtils.isNotEmpty(sliderItems)) {
            for (int i = 0; i < sliderItems.size(); i++) {
                TextSliderView sliderContent = new TextSliderView(this);
                // Each slide's description is its index, and its image URL is the base URL
                // followed by the banner's mobile image name.
                sliderContent
                        .description("" + i)
                        .image(imageBaseUrl + sliderItems.get(i).getMobileImage())
                        .setScaleType(BaseSliderView.ScaleType.Fit);
                // Only banners with a URL open something; the rest get a listener that does
                // nothing.
                if (AppUtils.isNotBlank(sliderItems.get(i).getUrl())) {
                    bindSliderClick(sliderContent);
                } else {
                    sliderContent.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                        }
                    });
                }
                // The index stored here is what bindSliderClick reads back to find the banner.
                sliderContent.bundle(new Bundle());
                sliderContent.getBundle().putInt("extra", i);
                promoSlider.addSlider(sliderContent);
            }
            promoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
            promoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            promoSlider.setCustomAnimation(new DescriptionAnimation());
            // With one banner, auto-cycling stops and the visible overlay catches the touch-down
            // to open that banner's URL, consuming the event. With several banners, each slide
            // shows for 12000 ms and the overlay is hidden so slide clicks reach the slider.
            if (sliderItems.size() == 1) {
                promoSlider.stopAutoCycle();
                sliderContainer.setVisibility(View.VISIBLE);
                sliderContainer.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                openUrl(sliderItems.get(0).getUrl());
                                return true;
                        }
                        return false;
                    }
                });
            } else {
                promoSlider.setDuration(12000);
                promoSlider.startAutoCycle();
                sliderContainer.setVisibility(View.GONE);
            }
        } else {
            // No banners means the slider is hidden.
            promoSlider.setVisibility(View.GONE);
        }
    }


    /**
     * Only back-key down events are handled here; other keys go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Away from the food tab with more than one back-stack entry, entries are popped until
            // one is left. popBackStack is asynchronous, so the count does not drop during the
            // loop: with 3 entries the loop runs for i = 1 and 2, making two pops. The food tab is
            // then selected without calling the listener, so no new transaction is added.
            if ((getSupportFragmentManager().getBackStackEntryCount() > 1) && bottomNavigationBar.getCurrentSelectedPosition() != MainTab.FoodMenu.getPosition()) {
                for (int i = 1; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
                    getSupportFragmentManager().popBackStack();
                    selectedTab = MainTab.FoodMenu;
                }
                bottomNavigationBar.selectTab(MainTab.FoodMenu.getPosition(), false);
            } else {
                if (!finishOnBack) {
                    // A second back press within two seconds closes the app
                    if (event.getDownTime() - lastBackPressTime < 2000) {
                        this.finishAffinity();
                    } else {
                        AppUtils.showSnackbar(MainActivity.this, getString(R.string.doubleClick), Snackbar.LENGTH_LONG);
                        lastBackPressTime = event.getEventTime();
                    }
                } else {
                    this.finish();
                }
            }
            // Returning true consumes the back key, so the default activity back handling never
            // runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // After returning from the cart screen the bar still highlights the cart tab, so the
        // stored tab is reselected silently, without reattaching its fragment.
        if (bottomNavigationBar.getCurrentSelectedPosition() == MainTab.ShoppingCart.getPosition()) {
            bottomNavigationBar.selectTab(selectedTab.getPosition(), false);
        }
        // A fresh helper is passed in, and updateCartBadge opens and closes the database itself to
        // refresh the count.
        cartDatabase = new CartDatabaseHelper(this);
        updateCartBadge(cartDatabase, settings);
    }
}
