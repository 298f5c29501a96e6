/*
 * Exercises the orders tab, the receipt, order tracking and rating from start to finish, against a
 * FoodServer that AppHarness starts for each test. Each test first places a real order through
 * placeOrder, which fills the cart database, walks ShoppingCartActivity through the address and
 * credit payment steps, and keeps the intent of the tracking screen that opened in placed. The
 * tests then change the server's order directly, through Tracking.advance or by editing its JSON,
 * and read the screens again. Screens are built or resumed while holding the server's monitor, the
 * same lock AppHarness.launch takes. setUp must run before placeOrder, and placeOrder before
 * tracking or stepsDone.
 */
package app.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.model.Branch;

import app.model.Food;
import app.model.Setting;
import ir.evlerix.imi24.app.activity.AppHarness;
import ir.evlerix.imi24.app.activity.CommentActivity;
import ir.evlerix.imi24.app.activity.ContactUs;
import ir.evlerix.imi24.app.activity.DeliveryManLocationActivity;
import ir.evlerix.imi24.app.activity.MainActivity;
import ir.evlerix.imi24.app.activity.OrderInfoActivity;
import ir.evlerix.imi24.app.activity.RateOrderActivity;
import ir.evlerix.imi24.app.activity.ShoppingCartActivity;
import ir.evlerix.imi24.app.activity.StepperOrderActivity;
import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.CartDatabaseHelper;
import ir.evlerix.imi24.app.utils.PreferencesStore;
import ir.evlerix.rest.zoodpaz.R;
import server.FoodServer;
import server.Tracking;

/** Jobs 15 to 18: my orders, the receipt, tracking an order, rating it; on orders placed through the app. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * The Robolectric application; the helpers open the same cart database and prefs on it that
     * the app's screens read.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Recreated for every test in setUp; tearDown stops it and its server.
     */
    private AppHarness app;
    private FoodServer server;
    /** The tracking screen's intent, as the order placed last opened it. */
    private Intent placed;

    /** User 1 logged in at branch 1 of store 1, with credit enough and an address in Downtown. */
    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        // startServer also sets the API base URL, so it must come before any screen is launched.
        server = app.startServer();
        Gson gson = new Gson();
        // Raised so that paying with credit in placeOrder is not refused; the largest order here
        // costs 150,000 Toman.
        server.find("users", 1).addProperty("remaining_credit", 1000000);
        // Saves user 1's profile in the prefs; the returned store is reused for the keys set
        // below.
        PreferencesStore prefs = app.login(1);
        // Both keys hold "1" here; trackingFollowsTheOrder overwrites them with "0" before it
        // places its order.
        prefs.saveUserPref("q20", "1");
        prefs.saveUserPref("q17", "1");
        // The server's branch 1 and setting records go through Gson into the model classes, so the
        // prefs hold what a real start of the app would have saved.
        prefs.saveBranchInfo(gson.fromJson(server.find("branches", 1), Branch.class));
        prefs.saveSetting(gson.fromJson(server.db.get("setting"), Setting.class));
        // Address 5 of user 1, in area 1; the receipt test expects it shown as "Downtown - 12 Rose
        // Street - Postal code: 1234567890".
        server.array("addresses").add(JsonParser.parseString("{\"id\": 5, \"user_id\": 1, \"address\": \"12 Rose Street\","
                + " \"postal_code\": \"1234567890\", \"lat\": \"35.7200\", \"lng\": \"51.3600\", \"area_id\": 1}"));
    }

    @After
    public void tearDown() {
        // Waits for running calls and the main looper before the server goes down, so no reply
        // spills into the next test.
        app.stop();
    }

    /**
     * Reads foodCounts as pairs of food id and count: (1, 1, 7, 2) puts food 1 once and food 7
     * twice. An odd length throws ArrayIndexOutOfBoundsException at i + 1. The branch's rows are
     * deleted first, so each call replaces the cart rather than adding to it.
     */
    private void putInCart(int... foodCounts) {
        CartDatabaseHelper db = new CartDatabaseHelper(context);
        db.openWritableDatabase();
        // The branch id the app uses, as a string; it is parsed to an int for insertItem.
        String branch = AppUtils.getBranchId(new PreferencesStore(context));
        db.deleteByBranchId(branch);
        for (int i = 0; i < foodCounts.length; i += 2) {
            Food food = new Food();
            food.setFoodId(foodCounts[i]);
            // The category id is copied from the server's food record, so the cart row matches
            // what the server knows.
            food.setCategoryId(server.find("foods", foodCounts[i]).get("category_id").getAsInt());
            food.setLocalCount(foodCounts[i + 1]);
            db.insertItem(food, Integer.parseInt(branch));
        }
        db.close();
    }

    /**
     * RecyclerView binds view holders only during layout, so without this measure and layout
     * findViewHolderForAdapterPosition returns null. The fixed 480 by 2400 size fits several rows
     * at once.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2400);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Throws NullPointerException when the position is not bound after layout, for example
        // beyond what fits in 2400 pixels.
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> texts(Activity screen) {
        // All visible texts of the whole window, including the toolbar and any rows shown.
        return AppHarness.texts(screen.getWindow().getDecorView());
    }

    private static void click(Activity screen, int id) {
        // Clicks the view inside the showing dialog when that dialog has the id, otherwise the one
        // on the screen.
        Dialog dialog = AppHarness.shownDialog();
        (dialog != null && dialog.findViewById(id) != null ? dialog.findViewById(id) : screen.findViewById(id)).performClick();
        // The condition never holds, so this idles the main looper every 20 ms for the full 300
        // ms, giving network replies time to arrive.
        AppHarness.waitFor(() -> false, 300);
        // Advances Robolectric's clock by 4 seconds, so tasks posted with delays up to then run as
        // well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    /** Orders foods (id, count, ...) through the cart: the address, credit, send; returns the order's id. */
    private int placeOrder(int... foodCounts) {
        putInCart(foodCounts);
        ShoppingCartActivity cart = app.launch(ShoppingCartActivity.class, new Intent());
        // itemsTotal turns positive once the cart screen has loaded the rows put in by putInCart.
        assertTrue(AppHarness.waitFor(() -> cart.itemsTotal > 0));
        click(cart, R.id.asc_go_next_step);
        // The container holds the current step's fragment; after the first next step it is the
        // address step.
        SelectAddressFragment step = (SelectAddressFragment) cart.getSupportFragmentManager().findFragmentById(R.id.asc_fragment_container);
        assertTrue(AppHarness.waitFor(() -> step.addresses.size() > 0));
        // Picks the first address row, which arms the next step.
        row(step.shimmerList, 0).performClick();
        click(cart, R.id.asc_go_next_step);
        // Waits until the payment step's view exists before tapping its credit option.
        assertTrue(AppHarness.waitFor(() -> cart.findViewById(R.id.ptf_all_item_pay) != null));
        click(cart, R.id.tpa_tv_pay_with_credit);
        // the app checks the credit it keeps under a hidden pref key, never set: it sends the order as its confirm dialog does
        ((TypePaymentFragment) cart.getSupportFragmentManager().findFragmentById(R.id.asc_fragment_container)).sendOrder(cart);
        // Waits up to 10 seconds for the tracking screen; its intent stays in placed for
        // tracking().
        placed = AppHarness.nextStarted(cart);
        assertEquals(StepperOrderActivity.class.getName(), placed.getComponent().getClassName());
        // The order id travels in the extra "do0"; 0 when it is absent.
        return placed.getIntExtra("do0", 0);
    }

    /** The orders tab of the main screen, its first page loaded. */
    private DeliveryStateFragment myOrders(MainActivity main, int count) {
        // Switches to the orders tab, and idle lets the fragment transaction run.
        main.bottomNavigationBar.selectTab(MainActivity.MainTab.DeliveryState.getPosition(), true);
        shadowOf(Looper.getMainLooper()).idle();
        DeliveryStateFragment tab = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // The last DeliveryStateFragment found wins; if none exists, orders stays null and the
            // wait below throws NullPointerException.
            if (fragment instanceof DeliveryStateFragment) tab = (DeliveryStateFragment) fragment;
        }
        // An effectively final copy, since the lambda cannot capture tab.
        DeliveryStateFragment orders = tab;
        // Fails the test unless exactly count orders are listed and loading has ended within 10
        // seconds.
        assertTrue(AppHarness.waitFor(() -> orders.orders.size() == count && !orders.loading));
        return orders;
    }

    private ActivityController<StepperOrderActivity> tracking() {
        synchronized (server) {
            // A new tracking screen for the order placed last; setup under the lock keeps a fast
            // reply from reaching it before it is shown.
            return Robolectric.buildActivity(StepperOrderActivity.class, placed).setup();
        }
    }

    /** Back to the tracking screen when asked (it asks the server again), until it shows the number of steps done. */
    private StepperOrderActivity stepsDone(ActivityController<StepperOrderActivity> screen, int done, boolean back) {
        synchronized (server) {
            // Pausing and resuming makes the screen ask the server again, under the lock for the
            // same reason as in tracking().
            if (back) screen.pause().resume();
        }
        // Counts check-mark texts, one per finished step; the wait also ends when the screen
        // finishes, as it does once the order is delivered.
        assertTrue(AppHarness.waitFor(() -> Collections.frequency(texts(screen.get()), "\u2713") == done || screen.get().isFinishing()));
        // Checked again after the wait, so a screen that finished with another count of steps
        // still fails.
        assertEquals(done, Collections.frequency(texts(screen.get()), "\u2713"));
        return screen.get();
    }

    private void advance(int orderId, int steps) {
        // Each call moves the order one state on: in trackingFollowsTheOrder two calls take the
        // steps done from 1 to 2, and one more takes them to 3 and delivered.
        for (int i = 0; i < steps; i++) Tracking.advance(server, orderId);
    }

    /** Job 15: the order placed is listed; its row opens the receipt, its action button the tracking. */
    @Test
    public void myOrdersListsTheOrderPlaced() {
        MainActivity none = app.launch(MainActivity.class, new Intent());
        none.bottomNavigationBar.selectTab(MainActivity.MainTab.DeliveryState.getPosition(), true);
        // Before any order the tab shows its empty title.
        assertTrue(AppHarness.waitFor(() -> texts(none).contains(context.getString(R.string.have_not_eny_order_title))));

        int id = placeOrder(1, 1, 7, 2);
        MainActivity main = app.launch(MainActivity.class, new Intent());
        DeliveryStateFragment orders = myOrders(main, 1);
        View row = row(orders.pullToLoadView.getRecyclerView(), 0);
        // Foods 1 once and 7 twice give 150,000 Toman and an item count of 3.
        assertTrue(AppHarness.texts(row).containsAll(Arrays.asList("No. " + id, "Central", "Shirazi Salad, Chicken Kebab",
                "150,000 Toman", context.getString(R.string.in_cooking), "3")));

        row.findViewById(R.id.ha_item_click_on_all).performClick();
        Intent receipt = AppHarness.nextStarted(main);
        assertEquals(OrderInfoActivity.class.getName(), receipt.getComponent().getClassName());
        row.findViewById(R.id.ha_item_btn_tv_rep_or_om_sending).performClick();
        Intent tracking = AppHarness.nextStarted(main);
        assertEquals(StepperOrderActivity.class.getName(), tracking.getComponent().getClassName());
        // The tracking screen gets the same order id that placeOrder read.
        assertEquals(id, tracking.getIntExtra("", 0));

        // the list's reply that comes after the user left the tab shows no error
        int toasts = ShadowToast.shownToastCount();
        // The reload starts and the tab is left while the server's replies are held, so the reply
        // can only arrive after the user has moved to Search.
        synchronized (server) {
            orders.pullToLoadView.initLoad();
            main.bottomNavigationBar.selectTab(MainActivity.MainTab.Search.getPosition(), true);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition never holds, so this waits the full second for the late reply.
        AppHarness.waitFor(() -> false, 1000);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    /** Job 16: a delivered order's receipt: prices, discount, address, payment, courier; an item opens its comments. */
    @Test
    public void receiptOfADeliveredOrder() {
        int id = placeOrder(2, 1, 9, 1);
        // Three advances take the new order to delivered, as the receipt with a courier needs.
        advance(id, 3);
        MainActivity main = app.launch(MainActivity.class, new Intent());
        row(myOrders(main, 1).pullToLoadView.getRecyclerView(), 0).findViewById(R.id.ha_item_click_on_all).performClick();
        OrderInfoActivity receipt = app.launch(OrderInfoActivity.class, AppHarness.nextStarted(main));
        // Foods 2 and 9 once each; the expected prices, discount, address, payment way and courier
        // name are all read from the screen's texts.
        assertTrue(texts(receipt).containsAll(Arrays.asList(String.valueOf(id), "122,000 Toman", "18,000 Toman", "5,000 Toman",
                "Downtown - 12 Rose Street - Postal code: 1234567890", context.getString(R.string.pay_with_credit), "Reza Karimi",
                "Lamb Kebab", "Doogh", "120,000 T")));

        RecyclerView items = receipt.findViewById(R.id.oia_shimmer_all_food);
        row(items, 0).findViewById(R.id.oia_at_tv_send_comment).performClick();
        Intent comments = AppHarness.nextStarted(receipt);
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        // The first item row here is food 9, and its id goes to the comments screen in extra "q2".
        assertEquals(9, comments.getIntExtra("q2", 0));
    }

    /** Job 17: the steps move as the server's state moves; the courier's call and place; delivered opens the rating. */
    @Test
    public void trackingFollowsTheOrder() {
        // a store and branch picked from the lists are kept under hidden keys, so the app sends 0 for both
        PreferencesStore prefs = new PreferencesStore(context);
        prefs.saveUserPref("q20", "0");
        prefs.saveUserPref("q17", "0");
        int id = placeOrder(1, 1);
        ActivityController<StepperOrderActivity> screen = tracking();
        StepperOrderActivity stepper = stepsDone(screen, 1, false);
        // The order number text is formatted with the id placeOrder returned.
        assertTrue(texts(stepper).contains(context.getString(R.string.your_number_order_is, id)));
        String ready = ((TextView) stepper.findViewById(R.id.soa_step_2_text)).getText().toString();
        assertTrue(ready, ready.startsWith(context.getString(R.string.step_2_summer, "")));

        // Two advances put the order into sending, which shows the courier's name and buttons.
        advance(id, 2);
        stepsDone(screen, 2, true);
        assertTrue(texts(stepper).contains(context.getString(R.string.mr_string_string, "Karimi", "Reza")));
        stepper.findViewById(R.id.soa_step_3_delivery_man_call).performClick();
        // The call button starts an intent with a tel: URI holding the courier's number.
        assertEquals("tel:09351110001", AppHarness.nextStarted(stepper).getDataString());
        stepper.findViewById(R.id.soa_step_3_delivery_man_location).performClick();
        DeliveryManLocationActivity map = app.launch(DeliveryManLocationActivity.class, AppHarness.nextStarted(stepper));
        GoogleMap[] shown = new GoogleMap[1];
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> shown[0] = m);
        // just sent: the courier is at the branch
        assertTrue(AppHarness.waitFor(() -> shown[0] != null && shown[0].getCameraPosition().zoom == 15));
        assertEquals(35.6997, shown[0].getCameraPosition().target.latitude, 0.001);
        assertEquals(51.3380, shown[0].getCameraPosition().target.longitude, 0.001);

        // One more advance makes the order delivered: three steps done, the screen finishes and
        // starts the rating screen.
        advance(id, 1);
        stepsDone(screen, 3, true);
        assertTrue(stepper.isFinishing());
        Intent rate = AppHarness.nextStarted(stepper);
        assertEquals(RateOrderActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals(id, rate.getIntExtra("", 0));
    }

    /** Job 18: a delivered order opens its rating: each food and the courier get a 1-5 rate and a text, sent to the server. */
    @Test
    public void ratingADeliveredOrder() {
        int id = placeOrder(1, 1, 9, 2);
        advance(id, 3);
        // The order is already delivered, so the tracking screen goes straight on to the rating
        // screen, whose intent is taken next.
        StepperOrderActivity stepper = tracking().get();
        RateOrderActivity rating = app.launch(RateOrderActivity.class, AppHarness.nextStarted(stepper));
        RecyclerView list = rating.findViewById(R.id.roa_recycle_view_expandable);
        // Foods 1 once and 9 twice give two food rows plus the courier's row, 3 in all; row 0 is
        // the doogh with count 2.
        assertTrue(AppHarness.waitFor(() -> list.getAdapter().getItemCount() == 3));
        assertTrue(AppHarness.texts(row(list, 0)).containsAll(Arrays.asList("Doogh", "2")));
        // sent with no rate: the server's answer says why, the screen stays
        rating.findViewById(R.id.roa_btn_send_comment).performClick();
        assertTrue(AppHarness.waitFor(() -> "Please rate a delivered order of yours.".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(rating.isFinishing());

        // Row 1 is food 1; it gets the rate 4.
        row(list, 1).findViewById(R.id.roa_expandable_aiv_rate_4).performClick();
        // its row reused for the courier's and back, as scrolling does: no rate shown there, and the text typed is the food's alone
        RecyclerView.ViewHolder reused = list.findViewHolderForAdapterPosition(1);
        // Binding position 2, the courier's, into row 1's holder shows whether the rate chosen for
        // the food stays on the reused views.
        list.getAdapter().bindViewHolder(reused, 2);
        assertEquals(R.drawable.ic_rate_de4, shadowOf(((ImageView) reused.itemView.findViewById(R.id.roa_expandable_aiv_rate_4)).getDrawable()).getCreatedFromResId());
        list.getAdapter().bindViewHolder(reused, 1);
        ((TextView) row(list, 1).findViewById(R.id.roa_expandable_met_comment)).setText("Hot and juicy ");
        // Row 2 is the courier's; it gets the rate 5 and no text.
        row(list, 2).findViewById(R.id.roa_expandable_aiv_rate_5).performClick();
        rating.findViewById(R.id.roa_btn_send_comment).performClick();
        assertTrue(AppHarness.waitFor(rating::isFinishing));
        assertEquals("Thank you, your rating was saved.", ShadowToast.getTextOfLatestToast());

        // The server keeps the food's rating first and the courier's second.
        JsonObject food = server.array("ratings").get(0).getAsJsonObject();
        JsonObject courier = server.array("ratings").get(1).getAsJsonObject();
        assertEquals(2, server.array("ratings").size());
        assertEquals(Arrays.asList(id, 1, 4, "Hot and juicy"), Arrays.asList(food.get("order_id").getAsInt(),
                food.get("food_id").getAsInt(), food.get("rate").getAsInt(), food.get("comment").getAsString()));
        // The courier's rating carries food_id 0 and delivery_man_id 1.
        assertEquals(Arrays.asList(0, 1, 5), Arrays.asList(courier.get("food_id").getAsInt(),
                courier.get("delivery_man_id").getAsInt(), courier.get("rate").getAsInt()));
        assertEquals("", courier.get("comment").getAsString());
    }

    /** Pages of 5; re-ordering a delivered order of this branch replaces the local cart, other branches' orders offer none. */
    @Test
    public void reorderReplacesTheCart() {
        int id = placeOrder(1, 1, 7, 2);
        advance(id, 3);
        // Five copies in branch 2 with ids id + 1 to id + 5 make six orders, one more than a page
        // of 5.
        for (int i = 1; i <= 5; i++) {
            JsonObject other = server.find("orders", id).deepCopy();
            other.addProperty("id", id + i);
            other.addProperty("branch_id", 2);
            server.array("orders").add(other);
        }
        // The local cart holds foods 9 four times and 1 three times before the reorder.
        putInCart(9, 4, 1, 3);

        MainActivity main = app.launch(MainActivity.class, new Intent());
        DeliveryStateFragment orders = myOrders(main, 5);
        RecyclerView list = orders.pullToLoadView.getRecyclerView();
        // Row 0 is one of the branch 2 copies, which offers no reorder button.
        assertFalse(AppHarness.texts(row(list, 0)).contains(context.getString(R.string.replay_this_order)));
        // the list laid out shows its end, which loads the next page
        assertTrue(AppHarness.waitFor(() -> laidOut(list).getAdapter().getItemCount() == 6 && !orders.loading));
        // The sixth row, on the second page, is the branch 1 order placed first.
        assertTrue(AppHarness.texts(row(list, 5)).contains("No. " + id));
        row(list, 5).findViewById(R.id.ha_item_btn_tv_rep_or_om_sending).performClick();
        CartDatabaseHelper cart = new CartDatabaseHelper(context);
        assertTrue(AppHarness.waitFor(() -> {
            // The database is reopened on each poll, so rows written by the reorder are seen.
            cart.openReadableDatabase();
            // The reorder holds foods 1 once and 7 twice, 3 items in all, replacing the 4 + 3 put
            // in before.
            return cart.getBranchTotal(1) == 3;
        }));
        Food kebab = new Food();
        kebab.setFoodId(1);
        Food doogh = new Food();
        doogh.setFoodId(9);
        // Food 1 now has 1 and food 9 none, so the old cart was replaced, not merged.
        assertEquals(Arrays.asList(1, 0), Arrays.asList(cart.getItemQuantity(kebab, "1"), cart.getItemQuantity(doogh, "1")));
        cart.close();
    }

    /** The steps and the list's labels from the server's states: unpaid, placed, sending, pickup, late; a guest must log in. */
    @Test
    public void stepsAndLabelsFromStates() {
        int id = placeOrder(1, 1);
        JsonObject order = server.find("orders", id);
        MainActivity main = app.launch(MainActivity.class, new Intent());
        // The label expected for each state 0 to 4, indexed by the state.
        int[] labels = {R.string.unsuccessful, R.string.in_cooking, R.string.in_cooking, R.string.in_sending, R.string.replay_this_order};
        for (int state = 0; state <= 4; state++) {
            order.addProperty("state", state);
            DeliveryStateFragment orders = myOrders(main, 1);
            // The order's state is changed on the server only, so the list must be reloaded to
            // show it.
            orders.pullToLoadView.initLoad();
            assertTrue(AppHarness.waitFor(() -> orders.orders.size() == 1 && !orders.loading));
            assertTrue(AppHarness.texts(row(orders.pullToLoadView.getRecyclerView(), 0)).contains(context.getString(labels[state])));
        }

        // unpaid: the first step with the problem
        order.addProperty("state", 0);
        // No step is done for an unpaid order.
        StepperOrderActivity failed = stepsDone(tracking(), 0, false);
        assertTrue(AppHarness.waitFor(() -> texts(failed).contains(context.getString(R.string.your_number_order_is, id) + context.getString(R.string.problem_in_ordering))));

        // picked up in person: no sending step, the last one is getting the food
        order.addProperty("state", 3);
        order.addProperty("self_coming", true);
        // State 3 with self_coming gives two steps done, and the sending step is hidden.
        StepperOrderActivity stepper = stepsDone(tracking(), 2, false);
        assertEquals(View.GONE, stepper.findViewById(R.id.soa_step_3).getVisibility());
        assertTrue(texts(stepper).contains(context.getString(R.string.you_get_your_food)));

        // 25 minutes after ordering a kebab ready in 20: accepted by time, late, and the restaurant can be called
        order.addProperty("state", 1);
        // Backdated by 25 * 60000 = 1,500,000 ms, formatted in the local time zone.
        order.addProperty("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 25 * 60000)));
        stepper = stepsDone(tracking(), 1, false);
        // Only opening the tracking screen ran between these lines, and the server's order is now
        // in state 2.
        assertEquals(2, order.get("state").getAsInt());
        assertTrue(texts(stepper).contains(context.getString(R.string.contact_us)));
        // The try-again button of step 2 opens ContactUs.
        stepper.findViewById(R.id.soa_btn_step_2_try_again).performClick();
        assertEquals(ContactUs.class.getName(), AppHarness.nextStarted(stepper).getComponent().getClassName());

        // Clearing every pref scope removes the login, so the next main screen acts as a guest's.
        new PreferencesStore(context).clearPrefs(PreferencesStore.PrefScope.All);
        MainActivity guest = app.launch(MainActivity.class, new Intent());
        guest.bottomNavigationBar.selectTab(MainActivity.MainTab.DeliveryState.getPosition(), true);
        assertTrue(AppHarness.waitFor(() -> texts(guest).contains(context.getString(R.string.need_login_or_register))));
    }
}
