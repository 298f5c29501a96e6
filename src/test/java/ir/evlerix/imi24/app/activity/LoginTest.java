/*
 * Walks the guest landing and the SMS-code login and sign-up screens under Robolectric against the
 * server that AppHarness runs. Tests start from the splash screen or launch a screen directly,
 * type into fields by id, click buttons and follow started intents to the next screen. The code
 * the server sends is read back from the server's log, so a test can enter it without any SMS.
 * Assertions check the screens shown as well as the users, addresses and preferences written.
 */
package ir.evlerix.imi24.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import app.model.Service;
import app.search.AreaPickerDialog;
import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.PreferencesStore;
import ir.evlerix.rest.zoodpaz.R;
import server.FoodServer;

/** Jobs 5 and 6: the guest landing, and login or sign-up with an SMS code, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * A fresh harness per test, so users created and reply hooks set in one test do not reach the
     * next.
     */
    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        app.startServer();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** From the launcher to the guest landing, with the server's stores. */
    private FirstPageActivity firstPage() {
        // The splash screen starts the landing itself; the landing is launched from the intent it
        // recorded, which carries the stores.
        SplashScreenActivity splash = app.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        return app.launch(FirstPageActivity.class, AppHarness.nextStarted(splash));
    }

    private LoginOrRegisterActivity loginScreen() {
        FirstPageActivity first = firstPage();
        first.findViewById(R.id.afp_tv_register_or_login).performClick();
        return (LoginOrRegisterActivity) AppHarness.follow(first);
    }

    /** Lets the main looper's clock run on (the screen's steps come after delays). */
    private static void pass(long millis) {
        // The login screen's steps run after delays, so the clock is moved on instead of waited
        // for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static TextView field(Activity screen, int id) {
        return screen.findViewById(id);
    }

    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Types the mobile and asks for a code; returns the code the server "sent" by SMS, read from its log. */
    private String askCode(LoginOrRegisterActivity login, String mobile) {
        field(login, R.id.alor_met_phone_number).setText(mobile);
        login.findViewById(R.id.alor_tv_button_get_phone_number).performClick();
        // The code dialog exists only once the server has answered the request.
        assertTrue(AppHarness.waitFor(() -> login.codeDialog != null));
        String sms = "SMS to " + mobile + ": code ";
        String code = null;
        // The whole log is scanned and the last matching line kept, so after several requests for
        // one mobile the newest code wins; null if no code was sent.
        for (String line : app.server.log) {
            if (line.startsWith(sms)) code = line.substring(sms.length());
        }
        return code;
    }

    private void enterCode(LoginOrRegisterActivity login, String code) {
        LoginOrRegisterActivity.CodeDialog dialog = login.codeDialog;
        dialog.codeField.setText(code);
        dialog.submitButton.performClick();
        // Waits until the submit button's progress leaves 1, then lets a second pass for the step
        // that follows after a delay.
        assertTrue(AppHarness.waitFor(() -> dialog.submitButton.getProgress() != 1));
        pass(1000);
    }

    /** The new user's name step: the names, then the area picked from the server's list. */
    private void nameAndArea(LoginOrRegisterActivity login, String name, String family, int area) {
        field(login, R.id.alor_met_first_name).setText(name);
        field(login, R.id.alor_met_last_name).setText(family);
        login.findViewById(R.id.alor_tv_button_set_name).performClick();
        assertTrue(shown(login, R.id.alor_lv_set_address));
        login.findViewById(R.id.alor_ll_around_area).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.shownDialog() instanceof AreaPickerDialog));
        RecyclerView list = AppHarness.shownDialog().findViewById(R.id.area_picker_list);
        // A fixed layout is needed before the picker binds its rows; without it
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // area is an adapter position: position 1 picks North Park, stored on the address as
        // area_id 2.
        list.findViewHolderForAdapterPosition(area).itemView.performClick();
    }

    private JsonObject serverUser(String mobile) {
        // Null when no user has that mobile, as badInputIsRefused checks after its refused steps.
        return app.server.find("users", "mobile", new JsonPrimitive(mobile));
    }

    /** The next screen started, past the location permission request of the map step. */
    private static String nextScreen(Activity from) {
        Intent next = AppHarness.nextStarted(from);
        while (next != null && next.getComponent() == null) next = AppHarness.nextStarted(from);
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void guestLandingOpensLoginOrTheStores() {
        FirstPageActivity first = firstPage();
        first.findViewById(R.id.afp_tv_online_order).performClick();
        Intent stores = shadowOf(first).getNextStartedActivity();
        assertEquals(StoresSelectActivity.class.getName(), stores.getComponent().getClassName());
        // The landing hands the server's two stores on in the qq9 extra.
        assertEquals(2, ((ArrayList<?>) stores.getSerializableExtra("qq9")).size());
        first.findViewById(R.id.afp_tv_register_or_login).performClick();
        assertTrue(AppHarness.follow(first) instanceof LoginOrRegisterActivity);

        // one store: its branches at once, the store remembered
        ArrayList<Service> one = new ArrayList<>();
        one.add(new Gson().fromJson(app.server.array("stores").get(0), Service.class));
        // With one store passed in, the landing goes straight to the branches and saves store id
        // "1".
        first = app.launch(FirstPageActivity.class, new Intent().putExtra("qq9", one));
        first.findViewById(R.id.afp_tv_online_order).performClick();
        assertEquals(BranchSelectActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", AppUtils.getStoreId(new PreferencesStore(first)));

        // a push payload opens its page (9 = contact us) and the landing closes
        first = app.launch(FirstPageActivity.class, new Intent().putExtra("go_to_page_id", "9"));
        assertEquals(ContactUs.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());
        // a link payload (12 = web page) opens its link, and the landing stays behind it
        first = app.launch(FirstPageActivity.class, new Intent().putExtra("go_to_page_id", "12").putExtra("url", "https://example.org/offer"));
        assertEquals("https://example.org/offer", shadowOf(first).getNextStartedActivity().getDataString());
        assertFalse(first.isFinishing());
    }

    @Test
    public void newUserRegistersThroughEveryStep() {
        LoginOrRegisterActivity login = loginScreen();
        String code = askCode(login, "09351112233");
        // The server's code is four digits.
        assertTrue(code.matches("\\d{4}"));
        enterCode(login, code);
        // An unknown mobile leads to the name step instead of the stores.
        assertTrue(shown(login, R.id.alor_lv_set_name));
        nameAndArea(login, "Reza", "Karimi", 1);
        assertEquals("North Park", field(login, R.id.alor_tv_area_name).getText().toString());
        field(login, R.id.alor_met_address).setText("12 Rose Street, unit 4");
        field(login, R.id.alor_met_postal_code).setText("1234567890");
        login.findViewById(R.id.alor_tv_button_set_address).performClick();
        pass(1000);
        // After the address step and its delay the map step shows, and its location button ends
        // the sign-up.
        assertTrue(shown(login, R.id.alor_lv_set_map));
        login.findViewById(R.id.alor_iv_location).performClick();

        assertEquals(StoresSelectActivity.class.getName(), nextScreen(login));
        JsonObject user = serverUser("09351112233");
        assertEquals("Reza", user.get("name").getAsString());
        JsonObject address = app.server.find("addresses", "user_id", user.get("id"));
        assertEquals("12 Rose Street, unit 4", address.get("address").getAsString());
        // area_id 2 comes from picker position 1.
        assertEquals(2, address.get("area_id").getAsInt());
        // A location is saved with the address.
        assertFalse(address.get("lat").getAsString().isEmpty());
        PreferencesStore prefs = new PreferencesStore(login);
        // Sign-up also logs the user in, with the server's user id stored as the customer id.
        assertTrue(AppUtils.isLoggedIn(prefs));
        assertEquals(user.get("id").getAsString(), AppUtils.getCustomerId(prefs));
    }

    @Test
    public void knownUserLogsInAndABlackListedOneIsStopped() {
        LoginOrRegisterActivity login = loginScreen();
        enterCode(login, askCode(login, "09121234567"));
        assertEquals(StoresSelectActivity.class.getName(), nextScreen(login));
        PreferencesStore prefs = new PreferencesStore(login);
        // The known mobile belongs to user 1 on the server.
        assertEquals("1", AppUtils.getCustomerId(prefs));
        assertEquals("09121234567", AppUtils.getUserMobile(prefs));

        // Marking the server's user DEPORTED makes the next login show the black-list dialog and
        // start no screen.
        serverUser("09121234567").addProperty("active", "DEPORTED");
        LoginOrRegisterActivity again = app.launch(LoginOrRegisterActivity.class, new Intent());
        enterCode(again, askCode(again, "09121234567"));
        assertTrue(AppHarness.texts(AppHarness.shownDialog().getWindow().getDecorView())
                .contains(again.getString(R.string.you_are_in_black_list_with_reason)));
        assertNull(shadowOf(again).getNextStartedActivity());

        // a verify reply that leaves out the user: the login goes on to the stores
        app.server.on("verify_code", (s, r, out) -> out.remove("user"));
        LoginOrRegisterActivity noUser = app.launch(LoginOrRegisterActivity.class, new Intent());
        enterCode(noUser, askCode(noUser, "09121234567"));
        assertEquals(StoresSelectActivity.class.getName(), nextScreen(noUser));
    }

    @Test
    public void badInputIsRefused() {
        LoginOrRegisterActivity login = loginScreen();
        // A seven-digit number is refused on the field before any request, so no code dialog is
        // made.
        field(login, R.id.alor_met_phone_number).setText("0935111");
        login.findViewById(R.id.alor_tv_button_get_phone_number).performClick();
        assertEquals(login.getString(R.string.error_in_phone_number), field(login, R.id.alor_met_phone_number).getError().toString());
        assertNull(login.codeDialog);

        String code = askCode(login, "09351112233");
        // Picks a code that differs from the real one whichever it is; a wrong code keeps the
        // dialog open and shows a toast.
        enterCode(login, code.equals("1111") ? "2222" : "1111");
        assertEquals(login.getString(R.string.your_code_is_not_valid), ShadowToast.getTextOfLatestToast());
        assertTrue(login.codeDialog.dialog.isShowing());
        enterCode(login, code);
        assertTrue(shown(login, R.id.alor_lv_set_name));

        // A one-letter first name is refused, and the address step stays hidden.
        field(login, R.id.alor_met_first_name).setText("R");
        field(login, R.id.alor_met_last_name).setText("Karimi");
        login.findViewById(R.id.alor_tv_button_set_name).performClick();
        assertEquals(login.getString(R.string.plz_enter_valid_name), field(login, R.id.alor_met_first_name).getError().toString());
        assertFalse(shown(login, R.id.alor_lv_set_address));

        nameAndArea(login, "Reza", "Karimi", 0);
        TextView address = field(login, R.id.alor_met_address);
        TextView postalCode = field(login, R.id.alor_met_postal_code);
        // Each row holds the address, the postal code and the expected error: an empty address, a
        // short address, and an eleven-digit postal code; only the last error lands on the postal
        // code field.
        Object[][] refused = {{"", "", R.string.plz_enter_your_address}, {"Rose St", "", R.string.plz_enter_valid_address},
                {"12 Rose Street, unit 4", "12345678901", R.string.plz_enter_valid_postal_code}};
        for (Object[] input : refused) {
            address.setText((String) input[0]);
            postalCode.setText((String) input[1]);
            // Clearing the address error first makes each round's assertion see an error set by
            // this click, not one left from the round before.
            address.setError(null);
            login.findViewById(R.id.alor_tv_button_set_address).performClick();
            TextView wrong = input[2].equals(R.string.plz_enter_valid_postal_code) ? postalCode : address;
            assertEquals(login.getString((int) input[2]), String.valueOf(wrong.getError()));
            assertFalse(shown(login, R.id.alor_lv_set_map));
        }
        // None of the refused steps created the user on the server.
        assertNull(serverUser("09351112233"));

        // an empty reply to the code request: an error message, and no code dialog
        app.server.on("send_code", (s, r, out) -> {
            // Throwing HttpStatus from the hook ends the send_code reply with that status; the
            // screen must show the error toast and make no code dialog.
            throw new FoodServer.HttpStatus(200);
        });
        LoginOrRegisterActivity again = app.launch(LoginOrRegisterActivity.class, new Intent());
        field(again, R.id.alor_met_phone_number).setText("09351112244");
        again.findViewById(R.id.alor_tv_button_get_phone_number).performClick();
        assertTrue(AppHarness.waitFor(() -> again.getString(R.string.error_in_info_or_app).equals(ShadowToast.getTextOfLatestToast())));
        assertNull(again.codeDialog);
    }
}
