/*
 * Drives the store list, the branch list, the main screen, a category's food pages and the food
 * details screen against a local test server. Each test gets a fresh server in setUp. Each test
 * edits the server's JSON tables through app.server.find, array, db.add and on before it launches
 * a screen, so it chooses the data that screen loads. Helpers lay a RecyclerView out on a tall
 * surface so the rows a test needs are bound, then click views inside those rows. The result is
 * read back as the next started Intent, the texts on screen, the latest toast or the local cart
 * database. mainScreen chains branchList and a row click, so every test reaches the menu the way
 * the app does.
 */
package ir.evlerix.imi24.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.discount.MessageListFragment;
import app.discount.FoodFragment;
import app.discount.SubFoodFragment;
import app.model.Banner;
import app.model.Food;
import app.model.Service;
import app.ui.adapter.TabPagerAdapter;
import ir.evlerix.imi24.app.utils.CartDatabaseHelper;
import ir.evlerix.imi24.app.utils.PreferencesStore;
import ir.evlerix.rest.zoodpaz.R;

/** Jobs 7 to 11: stores, branches and the menu, the main screen, a category's pages, a food's details. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class MenuTest {

    /**
     * Rebuilt for every test, so server tables changed in one test never reach another.
     */
    private AppHarness app;
    /**
     * The tests read the cart database and preferences through this application context, and the
     * assertions on them expect to see what the screens wrote.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        // The server must be running before any screen is launched, because every screen here
        // loads its data from it.
        app.startServer();
    }

    @After
    public void tearDown() {
        // Stops this test's server so the next test can start its own on a clean table set.
        app.stop();
    }

    /** The list laid out on a tall screen, so that every row is bound. */
    private static RecyclerView laidOut(RecyclerView list) {
        // Exact specs of 480 by 4000 pixels leave room for every row these tests touch, so
        // findViewHolderForAdapterPosition finds a holder for positions a short screen would leave
        // unbound.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // Layout is the step that creates and binds the view holders; measuring alone leaves the
        // list without rows.
        list.layout(0, 0, 480, 4000);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Lays the list out first, so a row that does not exist ends in a NullPointerException
        // here rather than a silent pass.
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean shows(View view, String text) {
        // Polls through AppHarness.waitFor, so text that only appears after an asynchronous server
        // reply still counts.
        return AppHarness.waitFor(() -> AppHarness.texts(view).contains(text));
    }

    private static boolean shows(Activity screen, String text) {
        return shows(screen.getWindow().getDecorView(), text);
    }

    /** The hardware back key as a device sends it. */
    private static void back(Activity screen) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now and the repeat count is 0, so the screen sees a
        // single fresh press rather than a held key.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        // Runs the main looper for the next 300 ms, so any posted fragment change, toast or finish
        // has happened before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static String hours(LocalTime time) {
        // Hours and minutes only, the form the tests write into the server and look for on screen,
        // so a time from LocalTime.now() compares without its seconds.
        return time.format(DateTimeFormatter.ofPattern("HH:mm"));
    }

    /** Sets a branch's two shifts: all day (null), or two one-hour shifts from a time on, an hour apart. */
    private void setHours(int branchId, LocalTime from) {
        // Changes the stored branch object in place, so the next branches request returns the new
        // hours.
        JsonObject details = app.server.find("branches", branchId).getAsJsonObject("details");
        // With from at 09:30 the shifts are 09:30 to 10:30 and 11:30 to 12:30. With null they are
        // 00:00 to 12:00 and 12:00 to 23:59. LocalTime wraps past midnight, so a from of 22:30
        // gives an afternoon end of 01:30.
        details.addProperty("morning_start", from == null ? "00:00" : hours(from));
        details.addProperty("morning_end", from == null ? "12:00" : hours(from.plusHours(1)));
        details.addProperty("afternoon_start", from == null ? "12:00" : hours(from.plusHours(2)));
        details.addProperty("afternoon_end", from == null ? "23:59" : hours(from.plusHours(3)));
    }

    private void keepOnly(String table, int id) {
        // Replaces the whole table with a one-element array holding only the row with this id,
        // which reaches the code paths a screen takes for a single entry.
        JsonArray kept = new JsonArray();
        kept.add(app.server.find(table, id));
        app.server.db.add(table, kept);
    }

    private BranchSelectActivity branchList() {
        BranchSelectActivity branches = app.launch(BranchSelectActivity.class, new Intent());
        // Waits until the server reply has filled the activity's branches list, so the rows the
        // caller lays out exist.
        assertTrue(AppHarness.waitFor(() -> branches.branches.size() > 0));
        return branches;
    }

    /** Picks the branch "Central" from the list: the menu is loaded and the main screen opened. */
    private MainActivity mainScreen() {
        BranchSelectActivity branches = branchList();
        // Row 0 is the first branch of the server data. The click starts the main screen, but
        // Robolectric launches nothing by itself, so the started Intent is launched explicitly.
        row(branches.pullToLoadView.getRecyclerView(), 0).findViewById(R.id.atbs_card_view).performClick();
        return app.launch(MainActivity.class, AppHarness.nextStarted(branches));
    }

    private static SubFoodFragment page(MainActivity main, int index) {
        // getItem returns the fragment for that tab of the category pager; the tests expect index
        // 0 to hold the first category.
        return ((TabPagerAdapter) ((ViewPager) main.findViewById(R.id.ff_view_pager)).getAdapter()).getItem(index);
    }

    /** How many of a food the local cart holds for the branch the app sends (0: picked from the list). */
    private int inCart(int foodId) {
        // A fresh helper per read, closed at the end, so the count is what the screens have
        // written up to this moment.
        CartDatabaseHelper cart = new CartDatabaseHelper(context);
        cart.openReadableDatabase();
        Food food = new Food();
        food.setFoodId(foodId);
        int count = cart.getItemQuantity(food, "0");
        cart.close();
        return count;
    }

    @Test
    public void storesShowTheActiveOrdersRefuseAnInactiveStoreAndOpenTheBranches() {
        // Written before any screen starts, so the stores screen finds this user preference when
        // it is created.
        new PreferencesStore(context).saveUserPref("q5", "1");
        // Order 7 of user 1 for branch 1 in state 1, which the list is expected to show as an
        // active order with the in-cooking state.
        JsonObject order = new JsonObject();
        order.addProperty("id", 7);
        order.addProperty("user_id", 1);
        order.addProperty("branch_id", 1);
        order.addProperty("state", 1);
        // The object itself is added to the table, so later edits to order reach what the server
        // sends.
        app.server.array("orders").add(order);

        StoresSelectActivity stores = app.launch(StoresSelectActivity.class, new Intent());
        com.cooltechworks.views.shimmer.ShimmerRecyclerView list = stores.storesRecyclerView;
        // The shimmer list shows its own placeholder adapter until data arrives. Waiting for the
        // real adapter and 5 rows avoids counting placeholder rows.
        assertTrue(AppHarness.waitFor(() -> list.getAdapter() == list.getActualAdapter() && list.getAdapter().getItemCount() == 5));
        assertTrue(AppHarness.texts(laidOut(list)).containsAll(Arrays.asList(stores.getString(R.string.your_active_order),
                "No. 7", stores.getString(R.string.in_cooking), "New order saved", "Green Kitchen", "Night Grill")));

        // Row 4 is the inactive store. The click only shows the disabled message and starts no
        // screen.
        row(list, 4).findViewById(R.id.atbs_card_view).performClick();
        assertTrue(shows(stores, stores.getString(R.string.Thisـstoreـwillـbeـdisabled)));
        assertNull(shadowOf(stores).getNextStartedActivity());

        // Row 3 is an active store. It opens the branch list, which loads the three branches of
        // the server data.
        row(list, 3).findViewById(R.id.atbs_card_view).performClick();
        BranchSelectActivity branches = app.launch(BranchSelectActivity.class, AppHarness.nextStarted(stores));
        assertTrue(AppHarness.waitFor(() -> branches.branches.size() == 3));

        // a store sent with no activation flag shows and opens as active; an active order with no branch opens its tracking
        app.server.array("stores").add(JsonParser.parseString("{\"id\": 3, \"name\": \"Corner Cafe\", \"image\": \"http://127.0.0.1/images/store-3.jpg\", \"store_type\": \"FASTFOOD\"}"));
        // Removing branch_id from the same object the orders table holds changes what the next
        // request returns.
        order.remove("branch_id");
        StoresSelectActivity again = app.launch(StoresSelectActivity.class, new Intent());
        RecyclerView againList = again.storesRecyclerView;
        // A sixth row now, with the added store last, which is why row 5 is clicked next.
        assertTrue(AppHarness.waitFor(() -> againList.getAdapter() == again.storesRecyclerView.getActualAdapter() && againList.getAdapter().getItemCount() == 6));
        row(againList, 5).findViewById(R.id.atbs_card_view).performClick();
        assertEquals(BranchSelectActivity.class.getName(), AppHarness.nextStarted(again).getComponent().getClassName());
        // Row 1 carries the active order's detail button; with no branch on the order it opens
        // order tracking.
        row(againList, 1).findViewById(R.id.atao_detail_active_order).performClick();
        assertEquals(StepperOrderActivity.class.getName(), AppHarness.nextStarted(again).getComponent().getClassName());

        // a lone store and no active orders: it opens at once, or is refused when inactive
        app.server.db.add("orders", new JsonArray());
        keepOnly("stores", 1);
        StoresSelectActivity lone = app.launch(StoresSelectActivity.class, new Intent());
        assertEquals(BranchSelectActivity.class.getName(), AppHarness.nextStarted(lone).getComponent().getClassName());
        // The lone store's id is saved under q20 in the user scope when it is opened without a
        // tap.
        assertEquals("1", new PreferencesStore(context).getPref(PreferencesStore.PrefScope.USER, "q20", ""));
        app.server.find("stores", 1).addProperty("activation", false);
        StoresSelectActivity refused = app.launch(StoresSelectActivity.class, new Intent());
        // An inactive lone store finishes the screen and toasts the disabled text instead of
        // opening branches.
        assertTrue(AppHarness.waitFor(refused::isFinishing));
        assertEquals(refused.getString(R.string.Thisـstoreـwillـbeـdisabled), ShadowToast.getTextOfLatestToast());
        // a lone store sent with no activation flag opens, as the list shows it
        app.server.find("stores", 1).remove("activation");
        // Launched and read in one go; only the next started Intent matters here.
        assertEquals(BranchSelectActivity.class.getName(), AppHarness.nextStarted(app.launch(StoresSelectActivity.class, new Intent())).getComponent().getClassName());
    }

    @Test
    public void aPickedBranchGetsItsMenuWithTheCartCountsAndTheMainScreen() {
        // A cart row for food 2 of category 1 with 3 units in branch 0, written before the menu
        // loads, so the loaded menu has to pick the count up from the cart.
        CartDatabaseHelper cart = new CartDatabaseHelper(context);
        cart.openWritableDatabase();
        Food inCart = new Food();
        inCart.setFoodId(2);
        inCart.setCategoryId(1);
        inCart.setLocalCount(3);
        cart.insertItem(inCart, 0);
        cart.close();

        BranchSelectActivity branches = branchList();
        RecyclerView list = branches.pullToLoadView.getRecyclerView();
        assertTrue(AppHarness.texts(laidOut(list)).containsAll(Arrays.asList("Central", "Active", "12 Main Street",
                "Airport", "Inactive", "Closed for renovation")));
        // Row 2 is the inactive branch; it is refused with the disabled message and starts
        // nothing.
        row(list, 2).findViewById(R.id.atbs_card_view).performClick();
        assertTrue(shows(branches, branches.getString(R.string.Thisـbranchـwillـbeـdisabled)));
        assertNull(shadowOf(branches).getNextStartedActivity());

        // Row 0 is the active branch whose pick loads the menu.
        row(list, 0).findViewById(R.id.atbs_card_view).performClick();
        Intent main = AppHarness.nextStarted(branches);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The picked branch's name is kept under q27 in the setting scope.
        assertEquals("Central", new PreferencesStore(context).getPref(PreferencesStore.PrefScope.SETTING, "q27", ""));
        List<String> categories = new ArrayList<>();
        // MainActivity.foodItems is static, so the branch pick fills it before any MainActivity
        // exists.
        for (int i = 0; i < MainActivity.foodItems.size(); i++) categories.add(MainActivity.foodItems.get(i).getName());
        assertEquals(Arrays.asList("Kebabs", "Salads", "Drinks"), categories);
        // Index 1 of the first category is food 2, whose count of 3 came from the cart row written
        // above.
        assertEquals(3, MainActivity.foodItems.get(0).getFoods().getItems().get(1).getLocalCount());
        assertTrue(shows(app.launch(MainActivity.class, main), "Lamb Kebab"));

        // opened as the start opens it, with the stores under the start's own key: the toolbar's back leaves
        BranchSelectActivity fromStart = app.launch(BranchSelectActivity.class, new Intent().putExtra("qq9", new ArrayList<Service>()));
        fromStart.findViewById(R.id.action_bar_img_right).performClick();
        assertTrue(fromStart.isFinishing());
    }

    @Test
    public void theMainScreenSwitchesTabsOpensABannerAndLeavesOnBackTwice() {
        MainActivity main = mainScreen();
        // Delivery state and search are only passed through. What counts is that the message tab
        // leaves a MessageListFragment in the container once the looper idles.
        main.bottomNavigationBar.selectTab(MainActivity.MainTab.DeliveryState.getPosition(), true);
        main.bottomNavigationBar.selectTab(MainActivity.MainTab.Search.getPosition(), true);
        main.bottomNavigationBar.selectTab(MainActivity.MainTab.Message.getPosition(), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MessageListFragment);
        main.bottomNavigationBar.selectTab(MainActivity.MainTab.ShoppingCart.getPosition(), true);
        // The cart tab starts ShoppingCartActivity instead of swapping a fragment.
        assertEquals(ShoppingCartActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Five idle seconds before the first back, so any earlier press window has run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The first back from another tab returns to the food menu tab and its fragment. The
        // second back shows the press-again message without finishing. Only the third, coming
        // within the 300 ms each back idles, finishes the screen.
        back(main);
        assertEquals(MainActivity.MainTab.FoodMenu.getPosition(), main.bottomNavigationBar.getCurrentSelectedPosition());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FoodFragment);
        back(main);
        assertTrue(shows(main, main.getString(R.string.doubleClick)));
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());

        // the banners, under the extra key MainActivity reads them with; a tap opens the banner's link
        ArrayList<Banner> banners = new Gson().fromJson(app.server.array("sliders"), new TypeToken<ArrayList<Banner>>() { }.getType());
        // The empty string is the extra key MainActivity reads the banners from.
        MainActivity withBanners = app.launch(MainActivity.class, new Intent().putExtra("", banners));
        // The slider's first child holds the slides; a tap on its first slide starts an
        // ACTION_VIEW Intent for that banner's link.
        ViewGroup slides = (ViewGroup) ((ViewGroup) withBanners.findViewById(R.id.am_image_slidre_advertise)).getChildAt(0);
        slides.getChildAt(0).performClick();
        Intent link = shadowOf(withBanners).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/offers", link.getDataString());

        // started with no extras, as the toolbar's home button does: back asks again, it does not crash
        MainActivity plain = app.launch(MainActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        back(plain);
        assertTrue(shows(plain, plain.getString(R.string.doubleClick)));
    }

    @Test
    public void aCategoryLoadsItsSecondPageAndPlusMinusChangeTheCart() {
        MainActivity main = mainScreen();
        SubFoodFragment kebabs = page(main, 0);
        // Six foods are there only once the second page has been added to the first.
        assertTrue(AppHarness.waitFor(() -> kebabs.getFoodItems().size() == 6));
        assertEquals("Fish Kebab", kebabs.getFoodItems().get(5).getName());

        RecyclerView list = kebabs.pullToLoadView.getRecyclerView();
        // The buy view adds the first unit and shows +1. Plus and minus then move the count by one
        // each, so the cart ends at 1.
        row(list, 0).findViewById(R.id.food_item_buy_view).performClick();
        assertTrue(shows(row(list, 0), "+1"));
        row(list, 0).findViewById(R.id.food_item_click_on_plus).performClick();
        assertTrue(shows(row(list, 0), "+2"));
        row(list, 0).findViewById(R.id.food_item_click_on_minus).performClick();
        assertTrue(shows(row(list, 0), "+1"));
        assertEquals(1, inCart(1));

        // Tapping the image of row 5 opens FoodInfoActivity with food id 6 under the empty extra
        // key.
        row(list, 5).findViewById(R.id.food_item_rounded_iv_image).performClick();
        Intent info = AppHarness.nextStarted(main);
        assertEquals(FoodInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(6, info.getIntExtra("", -1));

        // a page whose reply holds no foods object adds nothing
        app.server.on("category", (s, r, out) -> out.remove("foods"));
        // initLoad starts the page over, and the count then ends at 0 rather than 6.
        kebabs.pullToLoadView.initLoad();
        // loading turns false once the empty reply has been handled.
        assertTrue(AppHarness.waitFor(() -> !kebabs.loading));
        assertEquals(0, kebabs.getFoodItems().size());
    }

    @Test
    public void foodDetailsComeFromTheServerWithTheirPriceTiers() {
        // Food id 1 under the empty key; the details come from the server, not from the menu list.
        FoodInfoActivity info = app.launch(FoodInfoActivity.class, new Intent().putExtra("", 1));
        assertTrue(AppHarness.waitFor(() -> info.food != null));
        View screen = info.getWindow().getDecorView();
        assertTrue(AppHarness.texts(screen).containsAll(Arrays.asList("85,000 Toman", "20 min", "Saffron chicken with grilled tomato.")));
        // Gives the rating bar's posted update time to run before its value is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(4.5f, info.ratingBar.getRating(), 0.01f);

        // Two taps give a count of 2, and the shown total of 76,500 Toman is not 2 × 85,000. The
        // price follows the tier that applies to that count.
        info.plusClick.performClick();
        info.plusClick.performClick();
        assertTrue(AppHarness.texts(screen).containsAll(Arrays.asList("2", "76,500 Toman")));
        // Back down to one, which the cart then holds.
        info.minusClick.performClick();
        assertEquals(1, inCart(1));

        // The image opens full screen with its URL under the empty key.
        info.foodImage.performClick();
        Intent image = shadowOf(info).getNextStartedActivity();
        assertEquals(FullScreenImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("http://127.0.0.1/images/food-1.jpg", image.getStringExtra(""));
        info.seeCommentButton.performClick();
        assertEquals(CommentActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        // An id the server does not know finishes the screen with the load-problem toast.
        FoodInfoActivity unknown = app.launch(FoodInfoActivity.class, new Intent().putExtra("", 999));
        assertTrue(AppHarness.waitFor(unknown::isFinishing));
        assertEquals(unknown.getString(R.string.problem_in_load), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCartCountsFoodsAcrossTheListTheDetailsAndAReload() {
        MainActivity main = mainScreen();
        RecyclerView list = page(main, 0).pullToLoadView.getRecyclerView();
        // Two units of the first food and one of the fourth, so the bottom bar badge shows their
        // sum, 3.
        row(list, 0).findViewById(R.id.food_item_buy_view).performClick();
        row(list, 0).findViewById(R.id.food_item_click_on_plus).performClick();
        row(list, 3).findViewById(R.id.food_item_buy_view).performClick();
        assertTrue(shows(main.bottomNavigationBar, "3"));

        // the details read the count from the cart, and a change there comes back to the list
        FoodInfoActivity info = app.launch(FoodInfoActivity.class, new Intent().putExtra("", 1));
        assertTrue(AppHarness.waitFor(() -> info.food != null));
        assertEquals("2", info.counterText.getText().toString());
        info.minusClick.performClick();
        // Back from the details. The list row then shows +1, so the list reads the changed count
        // again.
        info.onBackPressed();
        assertTrue(shows(row(list, 0), "+1"));

        // the menu again after the Mixed Kebab sold out: it leaves the cart
        app.server.find("foods", 4).addProperty("is_exist", "N");
        MainActivity again = mainScreen();
        assertEquals(0, inCart(4));
        assertEquals(1, inCart(1));
        assertTrue(shows(again.bottomNavigationBar, "1"));
    }

    @Test
    public void branchHoursDecideWhetherABranchCanBePicked() {
        // All hours are relative to now, so a branch's open or closed state does not hang on when
        // the test runs.
        LocalTime now = LocalTime.now();
        // not yet open today: shown inactive with its hours, and refused
        setHours(2, now.plusHours(1));
        BranchSelectActivity branches = branchList();
        RecyclerView list = branches.pullToLoadView.getRecyclerView();
        List<String> riverside = AppHarness.texts(row(list, 1));
        assertTrue(riverside.contains("Inactive"));
        assertTrue(riverside.contains("Morning: " + hours(now.plusHours(1)) + " to " + hours(now.plusHours(2))));
        row(list, 1).findViewById(R.id.atbs_card_view).performClick();
        assertNull(shadowOf(branches).getNextStartedActivity());
        // the open branch's row reused for it, as scrolling does, shows its hours too
        RecyclerView.ViewHolder reused = list.findViewHolderForAdapterPosition(0);
        list.getAdapter().bindViewHolder(reused, 1);
        assertTrue(AppHarness.texts(reused.itemView).contains("Morning: " + hours(now.plusHours(1)) + " to " + hours(now.plusHours(2))));

        // a lone branch, open: picked by itself, its id kept and sent for its menu
        keepOnly("branches", 2);
        setHours(2, null);
        BranchSelectActivity lone = app.launch(BranchSelectActivity.class, new Intent());
        assertEquals(MainActivity.class.getName(), AppHarness.nextStarted(lone).getComponent().getClassName());
        assertEquals("2", new PreferencesStore(context).getPref(PreferencesStore.PrefScope.USER, "q17", ""));

        // closed: the hours dialog, and the screen closes
        setHours(2, now.plusHours(1));
        BranchSelectActivity closed = app.launch(BranchSelectActivity.class, new Intent());
        assertTrue(AppHarness.waitFor(() -> AppHarness.shownDialog() != null));
        assertTrue(AppHarness.texts(AppHarness.shownDialog().getWindow().getDecorView()).toString()
                .contains(closed.getString(R.string.plz_from_time) + " " + hours(now.plusHours(1))));
        AppHarness.shownDialog().findViewById(R.id.dtb_dialog_click).performClick();
        assertTrue(closed.isFinishing());

        // open, but its store has no foods: the branch has no items
        setHours(2, null);
        app.server.db.add("foods", new JsonArray());
        BranchSelectActivity empty = app.launch(BranchSelectActivity.class, new Intent());
        assertTrue(AppHarness.waitFor(empty::isFinishing));
        assertEquals(empty.getString(R.string.empty_item_for_branch), ShadowToast.getTextOfLatestToast());
    }
}
