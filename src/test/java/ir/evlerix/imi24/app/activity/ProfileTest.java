/*
 * Exercises the address list and editor, the profile editor, the VIP card, the contact, invite and
 * full-screen image screens, the overflow menu and the closed banner, each test against a fresh
 * local server. Most tests first log a server user in through login, which writes the user
 * preferences the screens read. Moving between screens is done by hand. open launches the Intent a
 * screen started, and returnResult hands a finished child's result to its parent, because
 * Robolectric starts no activity by itself. Failure cases point the ApiClient base URL setting at
 * a refusing port or a dropping socket.
 */
package ir.evlerix.imi24.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import app.network.ApiClient;
import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.PreferencesStore;
import ir.evlerix.imi24.app.utils.ZoomImageView;
import ir.evlerix.rest.zoodpaz.R;
import server.FoodServer;

/** Jobs 23-25, 27-30 and 33: addresses, profile, VIP card, contact, invite, full-screen image, menu, open/closed banner. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Rebuilt for every test, so one test's server changes never reach another.
     */
    private AppHarness app;
    /**
     * Only set by login; tests that read it must log in first.
     */
    private PreferencesStore prefs;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        // The server must be up before any screen is launched, since each one loads from it.
        app.startServer();
    }

    @After
    public void tearDown() {
        // Stops this test's server so the next test starts its own.
        app.stop();
    }

    /** Logs a server user in as the login screen does: his profile, then the store and branch picked. */
    private void login(int userId) {
        // app.login returns the logged-in user's preferences. q20 and q17 are then set to 1, the
        // values a completed store and branch pick leaves.
        prefs = app.login(userId);
        prefs.saveUserPref("q20", "1");
        prefs.saveUserPref("q17", "1");
    }

    private <T extends Activity> T open(Activity from, Class<T> screen) {
        // Fails here if the screen started nothing or started another class, before the Intent is
        // launched.
        Intent next = AppHarness.nextStarted(from);
        assertNotNull(next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Launched from the exact Intent the screen started, so its extras and request are kept.
        return app.launch(screen, next);
    }

    /** Waits for the screen to finish and hands its result back to the one that started it. */
    private static void returnResult(Activity from, Activity child) {
        // The child's own Intent stands as the request, so the parent can match it to the launch
        // that opened the child. The code and data are those the child set before finishing.
        assertTrue(AppHarness.waitFor(child::isFinishing));
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static void type(Activity a, int field, String text) {
        ((TextView) a.findViewById(field)).setText(text);
    }

    private static boolean shows(Activity a, int text) {
        // A single check with no waiting; callers wrap it in waitFor when the text arrives later.
        return AppHarness.texts(root(a)).contains(a.getString(text));
    }

    private static View item(RecyclerView list, int position) {
        // 1600 pixels is enough height for the area picker and the address rows used here, so
        // their holders are bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void pickArea(ChangeAddressActivity change, int position) {
        change.findViewById(R.id.caa_ll_around_area).performClick();
        // The areas are listed in a dialog that appears once they have loaded.
        assertTrue(AppHarness.waitFor(() -> AppHarness.shownDialog() != null));
        // In the server data, position 1 is North Park.
        item(AppHarness.shownDialog().findViewById(R.id.area_picker_list), position).performClick();
    }

    private JsonArray addresses() {
        // The live server table, so size checks see saves and deletes at once.
        return app.server.array("addresses");
    }

    /** Job 23: two addresses added (one with a map pin), one edited, one deleted. */
    @Test
    public void myAddressesAreAddedEditedAndDeleted() {
        login(1);
        SelectAddressActivity list = app.launch(SelectAddressActivity.class, new Intent());
        assertTrue(AppHarness.waitFor(() -> list.loaded));

        list.findViewById(R.id.saa_ll_new_address).performClick();
        ChangeAddressActivity add = open(list, ChangeAddressActivity.class);
        pickArea(add, 1);
        assertEquals("North Park", ((TextView) add.findViewById(R.id.caa_tv_area_name)).getText().toString());
        type(add, R.id.caa_met_address, "12 Rose Street, unit 4");
        type(add, R.id.caa_met_postal_code, "1234567890");
        add.findViewById(R.id.caa_ll_select_location).performClick();
        SelectLocationActivity map = open(add, SelectLocationActivity.class);
        // waitFor on a condition that is never true serves only as a 300 ms pause for the map to
        // settle.
        AppHarness.waitFor(() -> false, 300);
        map.findViewById(R.id.sla_iv_location).performClick();
        // The map screen returns its location through the result, which sets the editor's
        // location.
        returnResult(add, map);
        assertNotNull(add.location);
        // Saved with a pin, the editor finishes and its result makes the list reload.
        add.findViewById(R.id.caa_save_address).performClick();
        returnResult(list, add);

        list.findViewById(R.id.saa_ll_new_address).performClick();
        ChangeAddressActivity second = open(list, ChangeAddressActivity.class);
        pickArea(second, 0);
        type(second, R.id.caa_met_address, "Flat 2, 40 Oak Avenue");
        second.findViewById(R.id.caa_save_address).performClick();
        // With no pin, save asks for a location. The dialog's second button saves without one and
        // returns to the list.
        Dialog noPin = AppHarness.shownDialog();
        assertTrue(AppHarness.texts(noPin.getWindow().getDecorView()).contains(second.getString(R.string.dialog_plz_set_location_title)));
        noPin.findViewById(R.id.dtb_dialog_click2).performClick();
        returnResult(list, second);
        assertTrue(AppHarness.waitFor(() -> AppHarness.texts(root(list)).contains("Flat 2, 40 Oak Avenue")));
        assertTrue(AppHarness.texts(root(list)).contains("12 Rose Street, unit 4"));
        assertEquals(2, addresses().size());

        // Row 0 holds the first address saved. The editor opens filled with its text and its area.
        item(list.shimmerList, 0).findViewById(R.id.saa_click_on_all_item).performClick();
        ChangeAddressActivity edit = open(list, ChangeAddressActivity.class);
        assertEquals("12 Rose Street, unit 4", ((TextView) edit.findViewById(R.id.caa_met_address)).getText().toString());
        assertEquals("North Park", ((TextView) edit.findViewById(R.id.caa_tv_area_name)).getText().toString());
        type(edit, R.id.caa_met_address, "14 Rose Street, unit 4");
        // the connection is lost while the edit is sent: the next save sends it again
        System.setProperty(ApiClient.BASE_URL_SETTING, "http://127.0.0.1:1/");
        edit.findViewById(R.id.caa_save_address).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.shownDialog() != null && AppHarness.texts(AppHarness.shownDialog()
                .getWindow().getDecorView()).contains(edit.getString(R.string.no_connection_to_net))));
        AppHarness.shownDialog().dismiss();
        System.setProperty(ApiClient.BASE_URL_SETTING, app.server.baseUrl);
        edit.findViewById(R.id.caa_save_address).performClick();
        returnResult(list, edit);
        assertTrue(AppHarness.waitFor(() -> AppHarness.texts(root(list)).contains("14 Rose Street, unit 4")));

        item(list.shimmerList, 1).findViewById(R.id.saa_click_on_all_item).performClick();
        ChangeAddressActivity delete = open(list, ChangeAddressActivity.class);
        delete.findViewById(R.id.caa_delete_address).performClick();
        // The delete asks first, so the server still holds 2 addresses until the positive button
        // is pressed.
        AlertDialog ask = (AlertDialog) AppHarness.shownDialog();
        assertEquals(2, addresses().size());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        returnResult(list, delete);
        assertTrue(AppHarness.waitFor(() -> !AppHarness.texts(root(list)).contains("Flat 2, 40 Oak Avenue")));

        assertEquals(1, addresses().size());
        // The remaining address carries the edited text, area 2 from the first pick and the pin's
        // latitude.
        JsonObject kept = addresses().get(0).getAsJsonObject();
        assertEquals("14 Rose Street, unit 4", kept.get("address").getAsString());
        assertEquals(2, kept.get("area_id").getAsInt());
        assertTrue(kept.get("lat").getAsString().startsWith("34.08"));
    }

    /** The checks before an address is sent: area, address of 8 or more, postal code of 10 or less, a map pin. */
    @Test
    public void addressChecks() {
        login(1);
        ChangeAddressActivity add = app.launch(ChangeAddressActivity.class, new Intent());
        View save = add.findViewById(R.id.caa_save_address);
        // Save with nothing filled stops at the area check first.
        save.performClick();
        assertTrue(AppHarness.waitFor(() -> shows(add, R.string.plz_select_your_area)));

        pickArea(add, 0);
        // Only 6 characters, under the 8 an address needs.
        type(add, R.id.caa_met_address, "Oak 40");
        save.performClick();
        assertEquals(add.getString(R.string.plz_enter_valid_address), add.addressInput.getError().toString());

        type(add, R.id.caa_met_address, "40 Oak Avenue");
        // Eleven digits, one over the postal limit of 10; the ten-digit code after it passes.
        type(add, R.id.caa_met_postal_code, "12345678901");
        save.performClick();
        assertEquals(add.getString(R.string.plz_enter_valid_postal_code), add.postalCodeInput.getError().toString());

        type(add, R.id.caa_met_postal_code, "1234567890");
        // IME next on the postal field must not save or close the screen.
        add.postalCodeInput.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertFalse(add.isFinishing());
        save.performClick();
        Dialog noPin = AppHarness.shownDialog();
        assertTrue(AppHarness.texts(noPin.getWindow().getDecorView()).contains(add.getString(R.string.dialog_plz_set_location_title)));
        // The dialog's first button opens the map screen instead of saving, so the server table
        // stays empty.
        noPin.findViewById(R.id.dtb_dialog_click).performClick();
        assertEquals(SelectLocationActivity.class.getName(), AppHarness.nextStarted(add).getComponent().getClassName());
        assertEquals(0, addresses().size());
    }

    /** The address list when the server answers with an empty body, or drops the connection: a dialog, an empty list. */
    @Test
    public void addressListWhenTheServerFails() throws IOException {
        login(1);
        // Throwing status 200 from the client hook answers every client request with an empty
        // body.
        app.server.on("client", (server, request, out) -> {
            throw new FoodServer.HttpStatus(200);
        });
        SelectAddressActivity empty = app.launch(SelectAddressActivity.class, new Intent());
        // loaded turns true even when the reply is empty. One dialog shows, and the shimmer swaps
        // to its real, empty adapter.
        assertTrue(AppHarness.waitFor(() -> empty.loaded));
        AppHarness.waitFor(() -> false, 300);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(empty.shimmerList.getActualAdapter(), empty.shimmerList.getAdapter());

        // each connection is dropped once the screen shows
        try (ServerSocket dropping = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try {
                    while (true) {
                        // Each connection is accepted and closed at once. Closing the socket when
                        // the try block ends makes accept throw and ends the loop.
                        Socket connection = dropping.accept();
                        synchronized (app.server) {
                            connection.close();
                        }
                    }
                } catch (IOException closed) {
                    // the test is over
                }
            }).start();
            System.setProperty(ApiClient.BASE_URL_SETTING, "http://127.0.0.1:" + dropping.getLocalPort() + "/");
            SelectAddressActivity offline = app.launch(SelectAddressActivity.class, new Intent());
            assertTrue(AppHarness.waitFor(() -> offline.loaded));
            AppHarness.waitFor(() -> false, 300);
            // The count is 2 because ShadowDialog still lists the dialog from the first launch.
            assertEquals(2, ShadowDialog.getShownDialogs().size());
            assertTrue(AppHarness.texts(AppHarness.shownDialog().getWindow().getDecorView()).contains(offline.getString(R.string.no_connection_to_net)));
            assertEquals(offline.shimmerList.getActualAdapter(), offline.shimmerList.getAdapter());
        }
    }

    /** Job 24: the profile from the server, changed and saved. */
    @Test
    public void profileIsLoadedAndSaved() {
        login(1);
        EditProfileActivity profile = app.launch(EditProfileActivity.class, new Intent());
        // Waits for the profile reply to fill the name field.
        assertTrue(AppHarness.waitFor(() -> "Sara".equals(profile.nameField.getText().toString())));
        assertEquals("Ahmadi", profile.familyField.getText().toString());
        assertEquals("09121234567", profile.phoneField.getText().toString());

        profile.familyField.setText("Ahmadi Rad");
        profile.emailField.setText("sara@example.com");
        profile.saveButton.performClick();
        // the screen closes half a second after the reply
        assertTrue(AppHarness.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return profile.isFinishing();
        }));
        JsonObject user = app.server.find("users", 1);
        assertEquals("Ahmadi Rad", user.get("family").getAsString());
        assertEquals("sara@example.com", user.get("email").getAsString());
        // The new family is also written to user preference q2.
        assertEquals("Ahmadi Rad", prefs.getPref(PreferencesStore.PrefScope.USER, "q2", ""));
    }

    /** The checks before a profile is sent: name, family, e-mail and phone. */
    @Test
    public void profileChecks() {
        login(1);
        EditProfileActivity profile = app.launch(EditProfileActivity.class, new Intent());
        assertTrue(AppHarness.waitFor(() -> "Sara".equals(profile.nameField.getText().toString())));
        // A one-letter name, a two-letter family, an e-mail with no domain and a short phone
        // number: one save marks all four fields at once.
        profile.nameField.setText("S");
        profile.familyField.setText("Ah");
        profile.emailField.setText("sara@");
        profile.telField.setText("0215550");
        profile.saveButton.performClick();
        assertEquals(profile.getString(R.string.plz_enter_valid_name), profile.nameField.getError().toString());
        assertEquals(profile.getString(R.string.plz_enter_valid_family), profile.familyField.getError().toString());
        assertEquals(profile.getString(R.string.plz_enter_valid_email), profile.emailField.getError().toString());
        assertEquals(profile.getString(R.string.plz_enter_valid_phonenumber_whit_code), profile.telField.getError().toString());
        // A twelve-digit number passes the length check but gets the other phone error.
        profile.telField.setText("021555012345");
        profile.saveButton.performClick();
        assertEquals(profile.getString(R.string.plz_enter_correct_phone_number), profile.telField.getError().toString());
        // After a 300 ms pause the screen is still open and the server still holds the old family.
        AppHarness.waitFor(() -> false, 300);
        assertFalse(profile.isFinishing());
        assertEquals("Ahmadi", app.server.find("users", 1).get("family").getAsString());
    }

    /** Job 25: the VIP card of a user with a plan, and a user without one. */
    @Test
    public void vipCardShowsThePlanAndItsBarcode() {
        login(1);
        VipActivity vip = app.launch(VipActivity.class, new Intent());
        // Waits for the name, which is filled from the reply.
        assertTrue(AppHarness.waitFor(() -> vip.nameVit.getText().length() > 0));
        assertEquals("Sara Ahmadi", vip.nameVit.getText().toString());
        assertEquals(vip.getString(R.string.membership_vip, "Blue Tower Co.-Gold"), vip.typeVit.getText().toString());
        assertEquals(vip.getString(R.string.discount_vip, "15%"), vip.discountVit.getText().toString());
        assertEquals(vip.getString(R.string.count_remaining_food_paln, "12"), vip.countFoodRemaining.getText().toString());
        assertEquals(vip.getString(R.string.expiry_date_plan, "1409/10/10"), vip.textExpiryVip.getText().toString());
        // The barcode is drawn by the screen, so only its presence is checked.
        assertNotNull(vip.imgBarcode.getDrawable());

        // User 2 has no plan, so the VIP screen finishes with the not-special toast.
        app.server.array("users").add(JsonParser.parseString("{\"id\": 2, \"name\": \"Ali\", \"family\": \"Nouri\","
                + " \"mobile\": \"09351112233\", \"active\": \"ACTIVE\"}"));
        login(2);
        VipActivity none = app.launch(VipActivity.class, new Intent());
        assertTrue(AppHarness.waitFor(none::isFinishing));
        assertEquals(none.getString(R.string.you_are_not_special_user), ShadowToast.getTextOfLatestToast());
    }

    /** Job 27: the store's contact details; the dialer, the map and the social links. */
    @Test
    public void contactUsShowsTheStoreAndOpensDialerMapAndLinks() {
        login(1);
        ContactUs contact = app.launch(ContactUs.class, new Intent());
        // contactData is set once the store reply has arrived.
        assertTrue(AppHarness.waitFor(() -> contact.contactData != null));
        assertTrue(AppHarness.texts(root(contact)).contains("12 Garden Street, Downtown"));

        // The first call button starts ACTION_DIAL with the store number as a tel URI.
        contact.btnCallOrderNum1.performClick();
        Intent dial = AppHarness.nextStarted(contact);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02155501234", dial.getDataString());

        contact.btnInstagram.performClick();
        assertEquals("https://instagram.com/greenkitchen", AppHarness.nextStarted(contact).getDataString());

        // The location button opens the map screen, which is still open after 300 ms.
        contact.btnLocation.performClick();
        ShowLocationOnMapsActivity map = open(contact, ShowLocationOnMapsActivity.class);
        AppHarness.waitFor(() -> false, 300);
        assertFalse(map.isFinishing());
    }

    /** Job 28: the referral link, copied and shared; guests are sent away. */
    @Test
    public void inviteLinkIsCopiedAndShared() {
        // Not logged in, the screen finishes at once with the login toast.
        InviteAFriend guest = app.launch(InviteAFriend.class, new Intent());
        assertTrue(guest.isFinishing());
        assertEquals(guest.getString(R.string.for_see_this_page_need_to_login_or_register), ShadowToast.getTextOfLatestToast());

        login(1);
        InviteAFriend invite = app.launch(InviteAFriend.class, new Intent());
        // The shown link keeps the name's case with its space as %20, while the copied text is all
        // lower case.
        assertEquals("09121234567/Sara%20Ahmadi", invite.linkView.getText().toString());
        invite.copyLinkButton.performClick();
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("09121234567/sara%20ahmadi", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        invite.sendToFriendsButton.performClick();
        // The share goes through a chooser, and the ACTION_SEND Intent sits inside it under
        // EXTRA_INTENT.
        Intent chooser = AppHarness.nextStarted(invite);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("09121234567/Sara%20Ahmadi"));
    }

    /** Job 29: an image shown full screen in the zoomable view. */
    @Test
    public void fullScreenImageIsShownInAZoomView() throws Exception {
        // A real 40 by 30 PNG in a temp file gives the screen a file URL it can load.
        File png = File.createTempFile("food", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent();
        intent.putExtra("", "file://" + png.getAbsolutePath());
        FullScreenImageActivity screen = app.launch(FullScreenImageActivity.class, intent);
        assertEquals("file://" + png.getAbsolutePath(), screen.imageUrl);
        android.widget.FrameLayout frame = screen.findViewById(R.id.frame_full_image_screen);
        // The zoom view is the frame's last child.
        ImageView image = (ImageView) frame.getChildAt(frame.getChildCount() - 1);
        assertTrue(image instanceof ZoomImageView);
    }

    /** Job 30: the overflow menu's screens, the privacy page, rating the app and log out. */
    @Test
    public void overflowMenuOpensScreensAndLogsOut() {
        login(1);
        VipActivity screen = app.launch(VipActivity.class, new Intent());
        // items and screens pair by index. null marks the privacy item, which opens a URL rather
        // than an activity.
        int[] items = {R.id.option_menu_edit_profile, R.id.option_menu_my_address, R.id.option_menu_present_and_take_a_gift,
                R.id.option_menu_contact_us, R.id.option_menu_privacy};
        Class<?>[] screens = {EditProfileActivity.class, SelectAddressActivity.class, InviteAFriend.class, ContactUs.class, null};
        for (int i = 0; i < items.length; i++) {
            choose(openMenu(screen), items[i]);
            Intent next = AppHarness.nextStarted(screen);
            if (screens[i] != null) assertEquals(screens[i].getName(), next.getComponent().getClassName());
            else assertEquals(screen.getString(R.string.privacy_app), next.getDataString());
        }

        // SendComment starts the market page for this package.
        AppUtils.handleAction(screen, null, AppUtils.ActionType.SendComment, null, null);
        assertEquals("market://details?id=" + screen.getPackageName(), AppHarness.nextStarted(screen).getDataString());

        // the credit item with no connection: its loading dialog closes and the no-connection dialog shows
        String server = System.getProperty(ApiClient.BASE_URL_SETTING);
        System.setProperty(ApiClient.BASE_URL_SETTING, "http://127.0.0.1:9/");
        choose(openMenu(screen), R.id.option_menu_credit);
        Dialog loading = AppHarness.shownDialog();
        assertTrue(AppHarness.waitFor(() -> AppHarness.shownDialog() != loading && AppHarness.shownDialog() != null));
        System.setProperty(ApiClient.BASE_URL_SETTING, server);
        assertFalse(loading.isShowing());
        AppHarness.shownDialog().dismiss();

        // Logging out clears the login and opens the first page. Afterwards the menu has no logout
        // item but has login and register.
        choose(openMenu(screen), R.id.option_menu_logout);
        assertFalse(AppUtils.isLoggedIn(prefs));
        assertEquals(FirstPageActivity.class.getName(), AppHarness.nextStarted(screen).getComponent().getClassName());
        assertEquals(screen.getString(R.string.logout_successfull), ShadowToast.getTextOfLatestToast());
        ListView menu = openMenu(screen);
        assertEquals(-1, position(menu, R.id.option_menu_logout));
        assertTrue(position(menu, R.id.option_menu_login_register) >= 0);
    }

    /** Opens the overflow menu and returns the list of its shown items. */
    private static ListView openMenu(Activity screen) {
        // The left toolbar button shows a popup after the looper idles.
        screen.findViewById(R.id.action_bar_click_on_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content is either the ListView itself or a container holding it as its first
        // child.
        return (ListView) (content instanceof ListView ? content : ((ViewGroup) content).getChildAt(0));
    }

    private static int position(ListView menu, int itemId) {
        // Returns the first shown position with that id, or -1 when the item is not shown.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == itemId) return i;
        }
        return -1;
    }

    private static void choose(ListView menu, int itemId) {
        int position = position(menu, itemId);
        assertTrue(position >= 0);
        // Clicks through the list with a null view, using the adapter's id for that position.
        menu.performItemClick(null, position, menu.getAdapter().getItemId(position));
    }

    /** Job 33: outside the branch's shift times the bar says closed; a tap shows the hours. */
    @Test
    public void closedBannerShowsTheShiftTimes() {
        login(1);
        DateTimeFormatter hhmm = DateTimeFormatter.ofPattern("HH:mm");
        LocalTime now = LocalTime.now();
        // At 10:00 the start is 12:00 and the end 13:00, so now falls outside the shifts. If now
        // is late in the day, plusHours wraps these times past midnight.
        String start = now.plusHours(2).format(hhmm), end = now.plusHours(3).format(hhmm);
        // q17 gets the start and q18 to q20 the end, all written encrypted in the setting scope.
        prefs.putEncryptedPref(PreferencesStore.PrefScope.SETTING, "q17", start);
        prefs.putEncryptedPref(PreferencesStore.PrefScope.SETTING, "q18", end);
        prefs.putEncryptedPref(PreferencesStore.PrefScope.SETTING, "q19", end);
        prefs.putEncryptedPref(PreferencesStore.PrefScope.SETTING, "q20", end);
        ContactUs screen = app.launch(ContactUs.class, new Intent());
        View bar = screen.findViewById(R.id.action_bar_all_status_app);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(screen.getString(R.string.rest_now_is_closed, screen.getString(R.string.app_name)),
                ((TextView) screen.findViewById(R.id.action_bar_tv_status_app)).getText().toString());
        // A tap on the bar shows a dialog with the start time.
        bar.performClick();
        String hours = String.join("\n", AppHarness.texts(AppHarness.shownDialog().getWindow().getDecorView()));
        assertTrue(hours, hours.contains(start) && hours.contains(screen.getString(R.string.is)));

        // q17 at 00:00 and q20 at 23:59 cover the whole day, so the bar is gone.
        prefs.putEncryptedPref(PreferencesStore.PrefScope.SETTING, "q17", "00:00");
        prefs.putEncryptedPref(PreferencesStore.PrefScope.SETTING, "q20", "23:59");
        ContactUs open = app.launch(ContactUs.class, new Intent());
        assertEquals(View.GONE, open.findViewById(R.id.action_bar_all_status_app).getVisibility());
    }
}
