/*
 * Robolectric tests of the checkout flow, run against a local FoodServer that AppHarness starts
 * fresh for each test. Each test signs a user in, writes foods into the cart database and launches
 * ShoppingCartActivity. It then clicks through the cart, address and payment steps. The checks
 * cover the texts on screen and in dialogs, toasts, the intents the cart starts, and the server's
 * stored orders, users and request log. The cart field always holds the screen launched last, and
 * every helper below reads from it, so openCart must run before them.
 */
package app.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;

import app.model.Branch;

import app.model.Food;
import app.model.Setting;
import ir.evlerix.imi24.app.activity.AppHarness;
import ir.evlerix.imi24.app.activity.LoginOrRegisterActivity;
import ir.evlerix.imi24.app.activity.ShoppingCartActivity;
import ir.evlerix.imi24.app.activity.StepperOrderActivity;
import ir.evlerix.imi24.app.utils.CartDatabaseHelper;
import ir.evlerix.imi24.app.utils.PreferencesStore;
import ir.evlerix.rest.zoodpaz.R;
import server.FoodServer;

/** Jobs 19 to 22: the cart, the checkout address, payment and the order, credit top-up. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    /**
     * The Robolectric application context, shared with the harness, so preferences and the cart
     * database written here are the ones the launched screens read.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private AppHarness app;
    private FoodServer server;
    /**
     * Replaced by every openCart call; helpers such as click, cartRow and sum act on this screen
     * only.
     */
    private ShoppingCartActivity cart;

    @Before
    public void setUp() throws Exception {
        // A new harness and server for each test, so changes one test makes to the server data,
        // such as removed foods or closed hours, do not reach the next.
        app = new AppHarness();
        server = app.startServer();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** What login (user 0: none), choosing branch 1 of store 1 and its menu leave in the settings. */
    private void signIn(int userId) {
        // With userId 0 the preferences are opened directly and nobody is logged in; any other id
        // logs that user in through the harness first.
        Gson gson = new Gson();
        PreferencesStore prefs = userId != 0 ? app.login(userId) : new PreferencesStore(context);
        // Both user prefs are stored as "1", and the branch and settings are taken from the
        // server's own data, so the app and the server agree on them.
        prefs.saveUserPref("q20", "1");
        prefs.saveUserPref("q17", "1");
        prefs.saveBranchInfo(gson.fromJson(server.find("branches", 1), Branch.class));
        prefs.saveSetting(gson.fromJson(server.db.get("setting"), Setting.class));
    }

    /** Puts foods (id, count, ...) in branch 1's cart as the menu does, and opens the cart screen. */
    private ShoppingCartActivity openCart(int... foodCounts) {
        // Rows are added to whatever the cart already holds, so tests that reopen the cart clear
        // branch 1 first with deleteByBranchId.
        CartDatabaseHelper db = new CartDatabaseHelper(context);
        db.openWritableDatabase();
        // The arguments come in id and count pairs: openCart(1, 1, 7, 1) puts one of food 1 and
        // one of food 7 in the cart.
        for (int i = 0; i < foodCounts.length; i += 2) {
            Food food = new Food();
            food.setFoodId(foodCounts[i]);
            JsonObject served = server.find("foods", foodCounts[i]);
            // A food the server no longer lists gets category 0, so a removed food can still be
            // placed in the cart.
            food.setCategoryId(served == null ? 0 : served.get("category_id").getAsInt());
            food.setLocalCount(foodCounts[i + 1]);
            db.insertItem(food, 1);
        }
        db.close();
        cart = app.launch(ShoppingCartActivity.class, new Intent());
        // An empty cart never gets a total above zero, so the wait is cut to 500 ms and its result
        // is ignored.
        AppHarness.waitFor(() -> cart.itemsTotal > 0, foodCounts.length == 0 ? 500 : 10000);
        return cart;
    }

    /**
     * Measures and lays out the list at 480x2400 pixels, so its view holders exist without a real
     * window.
     */
    private RecyclerView list(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2400);
        return list;
    }

    /** The row scrolled into view, as the user does before touching it. */
    private View cartRow(int position) {
        // Scrolling alone does not create the holder; it appears only after a layout pass, hence
        // the wait before it is read.
        ShoppingCartFragment fragment = (ShoppingCartFragment) cart.getSupportFragmentManager().findFragmentById(R.id.asc_fragment_container);
        fragment.cartList.scrollToPosition(position);
        assertTrue(AppHarness.waitFor(() -> fragment.cartList.findViewHolderForAdapterPosition(position) != null, 2000));
        return fragment.cartList.findViewHolderForAdapterPosition(position).itemView;
    }

    private View addressRow(int position) {
        SelectAddressFragment fragment = (SelectAddressFragment) cart.getSupportFragmentManager().findFragmentById(R.id.asc_fragment_container);
        return list(fragment.shimmerList).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks and returns what the screen and its dialog show then; the time a snackbar shows passes after. */
    private List<String> click(int id) {
        // The id is looked up in the shown dialog first and then in the screen, so a button in a
        // dialog wins over a screen view with the same id.
        Dialog dialog = AppHarness.shownDialog();
        (dialog != null && dialog.findViewById(id) != null ? dialog.findViewById(id) : cart.findViewById(id)).performClick();
        // The condition is never true, so this just lets 300 ms of work run before the texts are
        // read.
        AppHarness.waitFor(() -> false, 300);
        List<String> shown = AppHarness.texts(cart.getWindow().getDecorView());
        if (AppHarness.shownDialog() != null) shown.addAll(AppHarness.texts(AppHarness.shownDialog().getWindow().getDecorView()));
        // Four idle seconds after reading let a snackbar from this click go away, so it does not
        // appear in the next click's texts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return shown;
    }

    /**
     * Sends a real touch down and up at (1, 1), 50 ms apart, so handlers that work on touch events
     * run, which performClick alone would not reach.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private String sum() {
        return ((TextView) cart.findViewById(R.id.asc_sum_all)).getText().toString();
    }

    private String applyCode(String code) {
        // The row at position cartItems.size(), one past the last food, is the footer with the
        // discount code field.
        View footer = cartRow(cart.cartItems.size());
        ((TextView) footer.findViewById(R.id.atsc_met_have_discount_code)).setText(code);
        footer.findViewById(R.id.atsc_tv_reg_discount_code).performClick();
        // Waits until the server's latest logged request is the discount code check, then gives
        // the reply 300 ms to reach the total.
        AppHarness.waitFor(() -> server.log.get(server.log.size() - 1).startsWith("discount_code"));
        AppHarness.waitFor(() -> false, 300);
        return sum();
    }

    private void addressStep() {
        // Leaves the cart for the address step and waits until that step's address list has
        // loaded.
        click(R.id.asc_go_next_step);
        SelectAddressFragment step = (SelectAddressFragment) cart.getSupportFragmentManager().findFragmentById(R.id.asc_fragment_container);
        assertTrue(AppHarness.waitFor(() -> step.addresses.size() > 0));
        AppHarness.waitFor(() -> false, 300);
    }

    /** From the open cart through the pickup entry (the user has no address) to the loaded payment types. */
    private void toPayment() {
        // The user has no saved address, so row 0 is the pickup entry and choosing it leads to a
        // confirmation dialog instead of a delivery price.
        addressStep();
        addressRow(0).performClick();
        assertTrue(click(R.id.asc_go_next_step).contains(context.getString(R.string.i_will_come)));
        click(R.id.dtb_dialog_click);
        assertTrue(AppHarness.waitFor(() -> cart.findViewById(R.id.ptf_all_item_pay) != null
                && cart.findViewById(R.id.ptf_all_item_pay).getVisibility() == View.VISIBLE));
    }

    private JsonObject lastOrder() {
        // The newest order is the last element of the server's orders array.
        return server.array("orders").get(server.array("orders").size() - 1).getAsJsonObject();
    }

    @Test
    public void cartShowsServerPricesCountsAndACode() {
        // Food 1 and food 7 once each come to 115,000; one plus tap on row 1 adds 30,000, the
        // price of one more unit there.
        signIn(1);
        openCart(1, 1, 7, 1);
        assertTrue(AppHarness.texts(cartRow(0)).contains("Chicken Kebab"));
        assertEquals("115,000 Toman", sum());

        tap(cartRow(1).findViewById(R.id.atsc_item_plus_img));
        assertEquals("145,000 Toman", sum());
        // the row is deleted while its plus is held down: letting go of it changes nothing
        View plus = cartRow(1).findViewById(R.id.atsc_item_plus_img);
        long now = SystemClock.uptimeMillis();
        plus.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        cartRow(1).findViewById(R.id.atsc_fl_delete_all).performClick();
        plus.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // Only row 0 is left, so the footer moves up to position 1.
        assertEquals(1, cart.cartItems.size());

        TextView code = cartRow(1).findViewById(R.id.atsc_met_have_discount_code);
        View register = cartRow(1).findViewById(R.id.atsc_tv_reg_discount_code);
        code.setText("spring2");
        // One idle second lets the register button's scale animation finish before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With the partial code "spring2" typed, the register button stays at scale 0, that is,
        // hidden.
        assertEquals(0f, register.getScaleX(), 0);
        // my codes: the user's usable codes to pick from
        cartRow(1).findViewById(R.id.atsc_tv_see_all_discount_code).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.shownDialog() != null));
        RecyclerView codes = list(AppHarness.shownDialog().findViewById(R.id.area_picker_list));
        // User 1 has three usable codes in the server data, and picking the first fills in
        // "spring25".
        assertEquals(3, codes.getAdapter().getItemCount());
        codes.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("spring25", code.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1f, register.getScaleX(), 0);
        // The total is read only after the server's answer to the code check has arrived.
        assertEquals("63,800 Toman", applyCode("spring25"));
        // A logged-in user with items goes on to the address step.
        assertTrue(click(R.id.asc_go_next_step).contains(context.getString(R.string.description_of_select_address)));
    }

    @Test
    public void addressStepNeedsAnAddressAndAddsItsDelivery() {
        // One address in area 1 is given to user 1 before the cart opens, so the address step
        // lists it.
        signIn(1);
        server.array("addresses").add(JsonParser.parseString("{\"id\": 5, \"user_id\": 1, \"address\": \"12 Rose Street, unit 4\","
                + " \"postal_code\": \"1234567890\", \"lat\": \"35.7\", \"lng\": \"51.4\", \"area_id\": 1}"));
        openCart(7, 2);
        addressStep();
        assertTrue(AppHarness.texts(cart.getWindow().getDecorView()).contains("12 Rose Street, unit 4"));
        // Going on without choosing an address keeps the user on this step with a prompt.
        assertTrue(click(R.id.asc_go_next_step).contains(context.getString(R.string.plz_select_your_address)));

        addressRow(0).performClick();
        // Choosing the address adds area 1's delivery to two units of food 7, giving 65,000.
        assertEquals("65,000 Toman", sum());
        click(R.id.asc_go_next_step);
        assertTrue(AppHarness.waitFor(() -> cart.findViewById(R.id.ptf_all_item_pay) != null));
    }

    @Test
    public void withSelectionOffThePickupAndTableRowsAreSelectableAndReusedRowsShowTheirOwnParts() {
        // the setting that lets every address be selected is off
        server.db.getAsJsonObject("setting").getAsJsonObject("communication").addProperty("enabled", "N");
        signIn(1);
        server.array("areas").add(JsonParser.parseString("{\"id\": 4, \"name\": \"Dining room\", \"delivery_slots\": [{\"price\": 0, \"active\": \"true\"}]}"));
        server.array("addresses").add(JsonParser.parseString("{\"id\": 5, \"user_id\": 1, \"address\": \"12 Rose Street, unit 4\","
                + " \"postal_code\": \"1234567890\", \"lat\": \"35.7\", \"lng\": \"51.4\", \"area_id\": 1}"));
        // An address with id −1 in the new area 4, which has a free delivery slot; the screen
        // lists it as a table entry at row 1.
        server.array("addresses").add(JsonParser.parseString("{\"id\": -1, \"user_id\": 1, \"address\": \"Table 4\", \"area_id\": 4}"));
        openCart(7, 2);
        addressStep();
        // Even with selection off, the table row keeps its radio button and can be picked.
        assertEquals(View.VISIBLE, addressRow(1).findViewById(R.id.saa_radio_button_item).getVisibility());
        addressRow(1).performClick();
        assertEquals(context.getString(R.string.next_step_, context.getString(R.string.table_reservation)),
                ((TextView) cart.findViewById(R.id.asc_go_next_step)).getText().toString());

        // rows reused for other addresses, as scrolling does: the pickup row's radio button, the address's price and settings
        RecyclerView list = ((SelectAddressFragment) cart.getSupportFragmentManager().findFragmentById(R.id.asc_fragment_container)).shimmerList;
        RecyclerView.ViewHolder addressHolder = list.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder tableHolder = list.findViewHolderForAdapterPosition(1);
        // With selection off, the street address at row 0 shows no radio button.
        assertEquals(View.GONE, addressHolder.itemView.findViewById(R.id.saa_radio_button_item).getVisibility());
        // Rebinding that holder for row 2, the pickup entry, must show the radio button again, so
        // nothing left from the address row carries over.
        list.getAdapter().bindViewHolder(addressHolder, 2);
        assertEquals(View.VISIBLE, addressHolder.itemView.findViewById(R.id.saa_radio_button_item).getVisibility());
        assertEquals(View.GONE, tableHolder.itemView.findViewById(R.id.saa_area_price).getVisibility());
        assertEquals(View.GONE, tableHolder.itemView.findViewById(R.id.saa_click_on_setting_item).getVisibility());
        // In the other direction, the table holder rebound for the street address must show the
        // address's price and settings views again.
        list.getAdapter().bindViewHolder(tableHolder, 0);
        assertEquals(View.VISIBLE, tableHolder.itemView.findViewById(R.id.saa_area_price).getVisibility());
        assertEquals(View.VISIBLE, tableHolder.itemView.findViewById(R.id.saa_click_on_setting_item).getVisibility());
    }

    @Test
    public void onlineOrderOpensTheGatewayAndStaysUnpaid() throws Exception {
        signIn(1);
        openCart(1, 1, 9, 1);
        toPayment();
        // Two foods, 1 and 9, paid online; the order later stores a total of 100,000.
        cart.findViewById(R.id.tpa_pay_internet).performClick();
        // the send dialog left with the back key sends nothing when its countdown would have ended
        click(R.id.asc_go_next_step);
        AppHarness.shownDialog().onBackPressed();
        // Idling past the 21-second mark goes beyond where the countdown would have ended, and no
        // dialog may be left open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertNull(AppHarness.shownDialog());
        // A second attempt opens the send dialog again. Confirming it shows the gateway choice,
        // and confirming that starts the order.
        assertTrue(click(R.id.asc_go_next_step).contains(context.getString(R.string.sec_to_send_order)));
        assertTrue(click(R.id.dtb_dialog_click).contains("Iran Kish"));
        click(R.id.dtb_dialog_click);

        Intent browser = AppHarness.nextStarted(cart);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The cart closes once the browser is started, so the user does not come back to a
        // filled-in checkout.
        assertTrue(cart.isFinishing());
        JsonObject order = lastOrder();
        assertEquals(100000, order.get("total").getAsInt());
        assertFalse(order.get("paid").getAsBoolean());
        // The order is stored unpaid with state 0, and its total matches the two foods.
        assertEquals(0, order.get("state").getAsInt());
        // The gateway address in the intent is opened against the local server, and its page must
        // say the order is not paid.
        try (InputStream page = new URL(browser.getDataString()).openStream()) {
            assertTrue(new Scanner(page).useDelimiter("\\A").next().contains("Not paid"));
        }
    }

    @Test
    public void creditTopUpFromThePaymentScreenOpensTheGateway() {
        signIn(1);
        openCart(9, 1);
        toPayment();
        click(R.id.tpa_tv_pay_with_credit);
        // Food 9 costs more than user 1's credit, so the top-up prompt appears, and its dialog
        // takes the amount.
        assertTrue(click(R.id.tpa_text_increase_credit).contains(context.getString(R.string.your_credit_is_not_enough_plz_increase_your_credit)));
        Dialog credit = AppHarness.shownDialog();

        ((TextView) credit.findViewById(R.id.dtb_met_reagent)).setText("1500");
        credit.findViewById(R.id.dtb_dialog_click).performClick();
        // 1500 is refused with a toast naming 2000 as the amount to meet, and the dialog stays
        // open for another try.
        assertEquals(context.getString(R.string.error_in_set_price_for_increase_credit, "2000"), ShadowToast.getTextOfLatestToast());
        ((TextView) credit.findViewById(R.id.dtb_met_reagent)).setText("50000");
        credit.findViewById(R.id.dtb_dialog_click).performClick();
        // An accepted amount replaces the prompt with the gateway choice; confirming it sends the
        // top-up request.
        assertTrue(AppHarness.waitFor(() -> AppHarness.texts(AppHarness.shownDialog().getWindow().getDecorView()).contains("Iran Kish")));
        click(R.id.dtb_dialog_click);
        AppHarness.waitFor(() -> server.log.get(server.log.size() - 1).startsWith("top_up"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent browser = AppHarness.nextStarted(cart);
        // The gateway address carries the amount and the user id, in the form top_up=50000&user=1.
        assertTrue(browser.getDataString(), browser.getDataString().endsWith("gateway?top_up=50000&user=1"));
        // Opening the gateway does not add the 50,000: user 1's stored credit after the request is
        // 20,000.
        assertEquals(20000, server.find("users", 1).get("remaining_credit").getAsInt());
    }

    @Test
    public void orderIsPricedByTheServerWithItsCodeAndTracked() {
        signIn(1);
        openCart(1, 3, 2, 1);
        // 3 chicken kebabs at 10% off (count tariff) and a lamb kebab at 15% off: 229,500 + 102,000
        assertEquals("331,500 Toman", sum());
        // The code "freemeal" takes the whole 331,500 off, so the payable sum is 0 and the credit
        // check passes.
        assertEquals("0 Toman", applyCode("freemeal"));
        toPayment();
        click(R.id.tpa_tv_pay_with_credit);
        click(R.id.asc_go_next_step);
        click(R.id.dtb_dialog_click);

        Intent tracking = AppHarness.nextStarted(cart);
        // A credit order goes straight to the tracking screen, which receives the order's id in
        // the "do0" extra.
        assertEquals(StepperOrderActivity.class.getName(), tracking.getComponent().getClassName());
        JsonObject order = lastOrder();
        assertEquals(order.get("id").getAsInt(), tracking.getIntExtra("do0", 0));
        assertEquals(331500, order.get("items_total").getAsInt());
        // The server records the full items total as the code's discount, leaving 0 to pay, with
        // state 1 for the credit payment.
        assertEquals(331500, order.get("code_discount").getAsInt());
        assertEquals(0, order.get("total").getAsInt());
        assertEquals("CREDIT", order.get("payment_type").getAsString());
        assertEquals(1, order.get("state").getAsInt());

        openCart(7, 1);
        // The same code applied to a new cart after the order is refused.
        applyCode("freemeal");
        assertEquals(context.getString(R.string.discount_code_do_not_valid), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paymentChecksRefuseBeforeSending() {
        // branch 1 closed all day
        JsonObject hours = server.find("branches", 1).getAsJsonObject("details");
        for (String shift : new String[]{"morning_start", "morning_end", "afternoon_start", "afternoon_end"}) hours.addProperty(shift, "00:00");
        signIn(1);
        openCart(9, 1);
        toPayment();
        // Going on before any payment type is picked only prompts for one.
        assertTrue(click(R.id.asc_go_next_step).contains(context.getString(R.string.plz_selact_your_way_pay)));
        // the black-list limit is read under a blank key, so it is never set and cash counts as refused
        assertTrue(click(R.id.tpa_pay_money).contains(context.getString(R.string.you_are_in_black_list_plz_tel_to_restaurant, "()")));
        click(R.id.tpa_tv_pay_with_credit);
        // Credit is too low for food 9, so the credit choice is refused as well.
        assertTrue(click(R.id.asc_go_next_step).contains(context.getString(R.string.your_credit_is_not_enough_plz_increase_your_credit)));

        click(R.id.tpa_pay_internet);
        click(R.id.asc_go_next_step);
        // Online payment passes the screen's checks and the send dialog. The branch hours stop it
        // only then, so the message is read from this last click.
        List<String> shown = click(R.id.dtb_dialog_click);
        assertTrue(shown.toString(), shown.toString().contains(context.getString(R.string.plz_from_time)));
        // None of the refused attempts reached the server as an order.
        assertEquals(0, server.array("orders").size());
    }

    @Test
    public void guestEmptyCartAndRemovedFoodsAreRefused() {
        signIn(0);
        openCart(9, 1);
        // For a guest the footer is at row 1, after the single food, and applying a code only asks
        // the user to log in.
        View footer = cartRow(1);
        ((TextView) footer.findViewById(R.id.atsc_met_have_discount_code)).setText("spring25");
        footer.findViewById(R.id.atsc_tv_reg_discount_code).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.texts(cart.getWindow().getDecorView()).contains(context.getString(R.string.to_use_discount_need_to_login_or_register))));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // For a guest, the next step starts the login screen instead of the address step.
        click(R.id.asc_go_next_step);
        // the guest logs in from the cart, and the login screen returns to the cart
        LoginOrRegisterActivity login = app.launch(LoginOrRegisterActivity.class, AppHarness.nextStarted(cart));
        ((TextView) login.findViewById(R.id.alor_met_phone_number)).setText("09121234567");
        login.findViewById(R.id.alor_tv_button_get_phone_number).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.shownDialog() != null));
        // The last SMS the server logged for that number is taken, and its final four characters
        // are typed as the code.
        String sms = server.log.stream().filter(line -> line.startsWith("SMS to 09121234567")).reduce((a, b) -> b).get();
        ((TextView) AppHarness.shownDialog().findViewById(R.id.alor_dialog_peet_send_code)).setText(sms.substring(sms.length() - 4));
        AppHarness.shownDialog().findViewById(R.id.alor_dialog__ok_button).performClick();
        assertTrue(AppHarness.waitFor(() -> login.isFinishing()));
        // Login ends with RESULT_OK and starts no other screen, so control goes back to the cart
        // that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertNull(shadowOf(login).getNextStartedActivity());

        CartDatabaseHelper db = new CartDatabaseHelper(context);
        db.openWritableDatabase();
        // The cart rows are cleared, so openCart() with no foods shows the empty basket; its short
        // 500 ms wait simply runs out.
        db.deleteByBranchId("1");
        db.close();
        signIn(1);
        openCart();
        assertTrue(AppHarness.texts(cart.getWindow().getDecorView()).contains(context.getString(R.string.basket_is_empty_title)));

        server.array("foods").remove(server.find("foods", 10));
        // Food 10 no longer exists on the server, so opening the cart raises a toast. Going on
        // then shows the empty basket title.
        openCart(9, 1, 10, 1);
        assertEquals(context.getString(R.string.some_of_dishes_his_order_have_been_removed_from_menu), ShadowToast.getTextOfLatestToast());
        assertTrue(click(R.id.asc_go_next_step).contains(context.getString(R.string.basket_is_empty_title)));

        // a sold-out food is listed with no plus and minus; its row reused for an available food, as scrolling does, shows them
        db.openWritableDatabase();
        db.deleteByBranchId("1");
        db.close();
        // Food 9 is marked sold out on the server before a new cart with foods 7 and 9 is opened.
        server.find("foods", 9).addProperty("is_exist", "N");
        openCart(7, 1, 9, 1);
        RecyclerView list = ((ShoppingCartFragment) cart.getSupportFragmentManager().findFragmentById(R.id.asc_fragment_container)).cartList;
        RecyclerView.ViewHolder soldOut = list.getChildViewHolder(cartRow(1));
        // The sold-out food at row 1 has its plus and minus hidden.
        assertEquals(View.GONE, soldOut.itemView.findViewById(R.id.atsc_item_ll_plus_minus).getVisibility());
        // Rebinding that holder for food 7, which is available, must bring the plus and minus
        // back.
        list.getAdapter().bindViewHolder(soldOut, 0);
        assertEquals(View.VISIBLE, soldOut.itemView.findViewById(R.id.atsc_item_ll_plus_minus).getVisibility());
    }
}
