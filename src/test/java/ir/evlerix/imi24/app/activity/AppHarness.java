/*
 * Sets up a Robolectric test so that the app behaves as on a device, and drives its screens as a
 * user would. A test constructs it first, then calls startServer, which points ApiClient at a new
 * FoodServer, then login, which saves a profile in the prefs, then launches screens, and calls
 * stop at the end. The server field is also a lock: launch holds it while building a screen, so
 * replies wait until the screen is shown. The static helpers read started intents, dialogs and
 * visible texts through Robolectric shadows, and waitFor runs the main looper while replies arrive
 * from network threads.
 */
package ir.evlerix.imi24.app.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.provider.FirebaseInitProvider;
import com.squareup.picasso.PicassoProvider;

import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.model.Customer;
import app.network.ApiClient;
import okhttp3.Dispatcher;
import ir.evlerix.imi24.app.utils.PreferencesStore;
import server.FoodServer;

/** Drives the app as a user would: starts the server stand-in, screens, waits for replies. */
public final class AppHarness {

    /**
     * Null until startServer; launch and stop check for null before using it.
     */
    public FoodServer server;

    /**
     * Where Robolectric differs from a device, the host does here what a device does: it creates
     * the manifest's content providers, names its VM as Android's, by which Retrofit delivers
     * replies on the main thread, and signs the app's package as an installed app is signed.
     */
    public AppHarness() {
        System.setProperty("java.vm.name", "Dalvik");
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "ir.evlerix.rest.zoodpaz.firebaseinitprovider");
        Robolectric.setupContentProvider(PicassoProvider.class, "ir.evlerix.rest.zoodpaz.com.squareup.picasso");
        Context context = RuntimeEnvironment.getApplication();
        // The package info is edited in place, so the package manager returns the signed info from
        // now on.
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        info.signingInfo = Shadow.newInstanceOf(SigningInfo.class);
        shadowOf(info.signingInfo).setSignatures(new Signature[]{new Signature("3082")});
    }

    /** Starts the server stand-in and points the app's ApiClient setting at it. */
    public FoodServer startServer() throws IOException {
        server = new FoodServer();
        // start returns the server's base URL, kept under ApiClient's setting name; it must be set
        // before a screen makes its first API call.
        System.setProperty(ApiClient.BASE_URL_SETTING, server.start());
        return server;
    }

    /** Logs in a user of the server as the login screen does: the profile saved in the prefs. */
    public PreferencesStore login(int userId) {
        PreferencesStore prefs = new PreferencesStore(RuntimeEnvironment.getApplication());
        // The server's user record goes through Gson into a Customer; the second argument is null.
        prefs.saveProfileInfo(new Gson().fromJson(server.find("users", userId), Customer.class), null);
        return prefs;
    }

    /** Lets the calls under way end and their replies reach their screens, so none lands in the next test. */
    public void stop() {
        // The dispatcher of the OkHttp client that ApiClient uses for every call.
        Dispatcher calls = ApiClient.getHttpClient().dispatcher();
        // After 10 seconds without both conditions holding, the server is stopped anyway.
        waitFor(() -> calls.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
        if (server != null) server.stop();
    }

    /**
     * Starts the screen up to shown. The server's replies wait until then: Robolectric runs the
     * main looper between the lifecycle steps, where a fast reply would reach the screen before
     * its window is attached, which a device does not do.
     */
    public <T extends Activity> T launch(Class<T> screen, Intent intent) {
        // Without a server there are no replies to hold back, so no lock is taken.
        if (server == null) return Robolectric.buildActivity(screen, intent).setup().get();
        synchronized (server) {
            return Robolectric.buildActivity(screen, intent).setup().get();
        }
    }

    /** Runs the main looper until the condition holds (network replies come from other threads). */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        // Each round idles the main looper, checks the condition and sleeps 20 ms. A last check
        // after the deadline reports a condition that turned true at the very end; false means a
        // timeout, and callers assert on it.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the loop goes on until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        return condition.getAsBoolean();
    }

    public static boolean waitFor(BooleanSupplier condition) {
        // The default wait is 10 seconds.
        return waitFor(condition, 10000);
    }

    /** The screen the activity started, launched from its intent; null when none was started. */
    public static Activity follow(Activity from) {
        // getNextStartedActivity removes the intent from the queue, so it is not seen twice;
        // intents without a component, such as a tel: dial, give null.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null) return null;
        try {
            // asSubclass throws ClassCastException when the named class is not an Activity.
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(screen, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits until the activity starts another screen, and returns that screen's intent. */
    public static Intent nextStarted(Activity from) {
        // An array, so that the lambda can store the intent it takes.
        final Intent[] next = new Intent[1];
        // Each poll removes one started intent; the first non-null one is kept, and null is
        // returned after 10 seconds.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was dismissed is treated as no dialog.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts a user sees in the view tree. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Views that are not VISIBLE are skipped along with their children, as a user cannot see
        // them.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out; the rest are added depth first, in tree order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Draws the screen, and the dialog over it centred when one shows, into a PNG file. */
    public static void screenshot(View root, Dialog dialog, String file) throws IOException {
        // At least 1 pixel each way, since createBitmap rejects a zero width or height, as before
        // a first layout.
        int width = Math.max(root.getWidth(), 1), height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            // Dims the screen with black at alpha 96 before the dialog is drawn over it.
            canvas.drawARGB(96, 0, 0, 0);
            // Shifts the canvas so that the dialog's decor view lands centred.
            canvas.translate((width - top.getWidth()) / 2f, (height - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
