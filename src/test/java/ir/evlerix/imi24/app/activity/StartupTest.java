/*
 * Checks where SplashScreenActivity sends the user at start-up, against the FoodServer run by
 * AppHarness. Each test edits server data or preferences, launches the splash with a main or view
 * intent, and reads the activity it started through AppHarness.nextStarted. A new harness is built
 * and its server started before every test, and stopped after it. Logged-in state lives in
 * PreferencesStore: loggedIn clears it before saving a profile, so each call replaces the previous
 * user on this phone while the server's users array keeps every user added.
 */
package ir.evlerix.imi24.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import app.model.Customer;
import app.network.ApiClient;
import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.PreferencesStore;
import ir.evlerix.imi24.app.utils.PreferencesStore.PrefScope;
import ir.evlerix.rest.zoodpaz.R;
import server.FoodServer;

/** Jobs 1-4: start-up from the launcher, deep links, the home-screen shortcut, the update screen. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    private AppHarness app;
    /**
     * The Robolectric application, used for strings, system services, the package manager and
     * every PreferencesStore built here.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        app.startServer();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * A null link gives a plain ACTION_MAIN intent with no launcher category. Any other link is
     * parsed into an ACTION_VIEW intent, the way a deep link arrives.
     */
    private SplashScreenActivity start(String link) {
        return app.launch(SplashScreenActivity.class, link == null
                ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    private static String screen(Intent intent) {
        // Works only for explicit intents. An implicit intent has no component, so this throws
        // NullPointerException.
        return intent.getComponent().getClassName();
    }

    private PreferencesStore prefs() {
        return new PreferencesStore(context);
    }

    /** A user who registered earlier and is logged in on this phone, with his push token if given. */
    private JsonObject loggedIn(String active, String token) {
        // Gson parses this single-quoted JSON leniently. The server gets the full user object, and
        // the phone gets the same user as a Customer profile.
        JsonObject user = new Gson().fromJson("{'name':'Reza','family':'Karimi','mobile':'09351112233',"
                + "'limited_amount_purchase':0,'remaining_credit':0,'birth_date':'','email':'','second_tel':'',"
                + "'reagent_phone_number':''}", JsonObject.class);
        user.addProperty("id", app.server.nextId("users"));
        user.addProperty("active", active);
        app.server.array("users").add(user);
        // Clears every scope first, so values from an earlier call or from the app's own writes
        // cannot mix with the new profile.
        prefs().clearPrefs(PrefScope.All);
        prefs().saveProfileInfo(new Gson().fromJson(user, Customer.class), null);
        // The push token goes under "q6" only when one is given. The refusal test relies on the
        // difference between having a token and having none.
        if (token != null) prefs().saveUserPref("q6", token);
        return user;
    }

    @Test
    public void startUpRoutesAGuestAUserByHisStoresAndAnUnknownUserToLogin() {
        // No profile is saved yet, so the visitor is a guest. The splash opens FirstPageActivity
        // and passes a two-entry list under extra "qq9".
        Intent next = AppHarness.nextStarted(start(null));
        assertEquals(FirstPageActivity.class.getName(), screen(next));
        assertEquals(2, ((List<?>) next.getSerializableExtra("qq9")).size());

        JsonObject user = loggedIn("ACTIVE", "token-2");
        next = AppHarness.nextStarted(start(null));
        assertEquals(StoresSelectActivity.class.getName(), screen(next));
        // The returned object is the server's own copy, so this shows that the splash sent the
        // locally saved token up as push_token.
        assertEquals("token-2", user.get("push_token").getAsString());

        // With one store removed, routing goes to BranchSelectActivity and the user-scope pref
        // "q20" becomes "1".
        app.server.array("stores").remove(1);
        next = AppHarness.nextStarted(start(null));
        assertEquals(BranchSelectActivity.class.getName(), screen(next));
        assertEquals("1", prefs().getPref(PrefScope.USER, "q20", ""));

        // The local profile is still saved here. Removing the server user and the local token is
        // enough to send the next start to LoginOrRegisterActivity.
        app.server.array("users").remove(user);
        prefs().removePref(PrefScope.USER, "q6");
        assertEquals(LoginOrRegisterActivity.class.getName(), screen(AppHarness.nextStarted(start(null))));
    }

    @Test
    public void deepLinksOpenTheOrdersTabACustomTabOrADownload() {
        Intent next = AppHarness.nextStarted(start("foodorder://lod_man"));
        assertEquals(MainActivity.class.getName(), screen(next));
        // The tab arrives as an int extra under an empty key. It equals the DeliveryState tab
        // position.
        assertEquals(MainActivity.MainTab.DeliveryState.getPosition(), next.getIntExtra("", -1));

        String payment = "https://pay.example.com/mobile/goToGateway/12";
        // A payment link opens as a custom tab: the link is the intent data and a session extra is
        // present. A toast also asks the user to pick a browser.
        next = AppHarness.nextStarted(start(payment));
        assertEquals(Uri.parse(payment), next.getData());
        assertTrue(next.hasExtra(CustomTabsIntent.EXTRA_SESSION));
        assertEquals(context.getString(R.string.plz_select_one_browser), ShadowToast.getTextOfLatestToast());

        String file = "https://files.example.com/app/menu.png";
        assertEquals(FirstPageActivity.class.getName(), screen(AppHarness.nextStarted(start(file))));
        DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // A file link queues a download and stores its id as text under SETTING "dd0". The first
        // shadowOf reads the queued request and the second reads that request's URI.
        long id = Long.parseLong(prefs().getPref(PrefScope.SETTING, "dd0", ""));
        assertEquals(Uri.parse(file), shadowOf(shadowOf(downloads).getRequest(id)).getUri());

        // A foodorder link with no special route still leads a guest to FirstPageActivity.
        assertEquals(FirstPageActivity.class.getName(), screen(AppHarness.nextStarted(start("foodorder://credit"))));

        // The manifest hands the app the payment and download links only, not every web page.
        Intent view = new Intent(Intent.ACTION_VIEW).addCategory(Intent.CATEGORY_BROWSABLE);
        // Exactly one activity accepts a browsable view of the payment path. Another path on the
        // same host matches none.
        assertEquals(1, context.getPackageManager().queryIntentActivities(view.setData(Uri.parse(payment)), 0).size());
        assertEquals(0, context.getPackageManager().queryIntentActivities(
                view.setData(Uri.parse("https://pay.example.com/news")), 0).size());
    }

    @Test
    public void theFirstRunAddsAHomeScreenShortcutToTheSplash() {
        AppHarness.nextStarted(start(null));
        Intent add = null;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // Keeps the last INSTALL_SHORTCUT broadcast, if several were sent.
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) add = sent;
        }
        assertNotNull(add);
        assertEquals(context.getString(R.string.app_name), add.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent target = add.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(SplashScreenActivity.class.getName(), screen(target));
        assertEquals(Intent.ACTION_MAIN, target.getAction());
    }

    @Test
    public void aForcedUpdateListsTheStoreLinksDownloadsAndInstallsTheApk() throws Exception {
        // Raising oldest_supported to 47 on the server's version object is enough for the splash
        // to route to UpdateActivity.
        app.server.db.getAsJsonObject("version").addProperty("oldest_supported", 47);
        SplashScreenActivity splash = start(null);
        Intent next = AppHarness.nextStarted(splash);
        assertEquals(UpdateActivity.class.getName(), screen(next));
        // Robolectric only records started intents, so UpdateActivity is launched by hand with the
        // intent the splash sent.
        UpdateActivity update = app.launch(UpdateActivity.class, next);
        RecyclerView links = update.versionRecyclerView;
        // The rows bind after the update list loads, so the test waits for exactly two: direct
        // download and the store.
        assertTrue(AppHarness.waitFor(() -> links.getChildCount() == 2));
        assertEquals("[Direct download, Google Play]", AppHarness.texts(links).toString());

        links.getChildAt(0).findViewById(R.id.cu_btn_download_app).performClick();
        DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The APK download stores its id under the same "dd0" key as a downloaded file link.
        long id = Long.parseLong(prefs().getPref(PrefScope.SETTING, "dd0", ""));
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        assertEquals("http://127.0.0.1/app/app.apk", shadowOf(request).getUri().toString());
        File saved = new File(shadowOf(request).getDestination().getPath());
        // Nothing is written to disk by the shadowed DownloadManager. The test creates the file at
        // the request's destination, then broadcasts completion with the same id, as a finished
        // download would.
        saved.getParentFile().mkdirs();
        assertTrue(saved.createNewFile());
        update.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Intent install = AppHarness.nextStarted(update);
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        // The installer gets a content URI under the package name plus ".download_folder", with
        // path downloads/ and the saved file's name.
        assertEquals("content://" + context.getPackageName() + ".download_folder/downloads/" + saved.getName(),
                install.getData().toString());

        links.getChildAt(1).findViewById(R.id.cu_btn_download_app).performClick();
        // The second row opens the store page as a view intent.
        assertEquals(Uri.parse("https://play.example.com/store/apps/details"), AppHarness.nextStarted(update).getData());

        update.onBackPressed();
        // Back finishes both the update screen and the splash, so it leaves the app instead of
        // returning to the splash.
        assertTrue(update.isFinishing() && splash.isFinishing());
    }

    @Test
    public void refusedSessionsLogOutAndAnInviteWhileLoggedInIsRefused() {
        // A disabled account with no saved token: the splash finishes, shows the server's message
        // and logs the user out.
        loggedIn("DISABLED", null);
        SplashScreenActivity splash = start(null);
        assertTrue(AppHarness.waitFor(splash::isFinishing));
        assertEquals("This account is disabled.", ShadowToast.getTextOfLatestToast());
        assertFalse(AppUtils.isLoggedIn(prefs()));

        loggedIn("DISABLED", "token-3");
        start(null);
        // With a token saved, the same disabled account gets the generic error toast instead. The
        // test waits for the logout rather than for the splash to finish.
        assertTrue(AppHarness.waitFor(() -> !AppUtils.isLoggedIn(prefs())));
        assertEquals(context.getString(R.string.error_in_info_or_app), ShadowToast.getTextOfLatestToast());

        loggedIn("ACTIVE", null);
        SplashScreenActivity invited = start("foodorder://invite/x/09121112233/Ali");
        // An invite link while someone is already logged in is refused with a toast. The splash
        // finishes without starting any screen.
        assertTrue(AppHarness.waitFor(invited::isFinishing));
        assertEquals(context.getString(R.string.you_later_has_been_registered), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(invited).getNextStartedActivity());
    }

    @Test
    public void aHomeConfigTheSplashCannotReadIsReported() {
        // A one-element array, so the handler lambda can read a flag the test flips later.
        boolean[] empty = {true};
        app.server.on("config", (s, r, out) -> {
            // On the first pass the handler throws HttpStatus(200) before adding any property. On
            // the second pass it answers with a stores value the splash cannot read. Both cases
            // must end in the same error toast.
            if (empty[0]) throw new FoodServer.HttpStatus(200);
            out.addProperty("stores", "none");
        });
        String error = context.getString(R.string.error_in_info_or_app);
        start(null);
        assertTrue(AppHarness.waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast())));

        // Without the reset, the toast from the first pass would satisfy the second wait at once.
        ShadowToast.reset();
        empty[0] = false;
        start(null);
        assertTrue(AppHarness.waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void withNoServerTheSplashShowsTheNoConnectionDialogAndRetries() {
        // Kept so the real base URL can be restored before the retry.
        String server = System.getProperty(ApiClient.BASE_URL_SETTING);
        System.setProperty(ApiClient.BASE_URL_SETTING, "http://127.0.0.1:9/");
        SplashScreenActivity splash = start(null);

        assertTrue(AppHarness.waitFor(() -> AppHarness.shownDialog() != null));
        Dialog dialog = AppHarness.shownDialog();
        assertTrue(AppHarness.texts(dialog.getWindow().getDecorView())
                .contains(splash.getString(R.string.no_connection_to_net)));
        // Restored before tapping try again, so the retry reaches the server and routing continues
        // to FirstPageActivity.
        System.setProperty(ApiClient.BASE_URL_SETTING, server);
        dialog.findViewById(R.id.dnc_btn_try_again).performClick();
        assertEquals(FirstPageActivity.class.getName(), screen(AppHarness.nextStarted(splash)));
    }
}
