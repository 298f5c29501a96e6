/*
 * Runs the app once from its launcher entry, or from a link given with -Dlink, inside a single
 * JUnit method. It starts the harness server unless -Dserver=none is set, launches
 * SplashScreenActivity, then moves on to whatever activity each screen started, up to ten hops.
 * When the walk ends it prints the final screen's texts, any toast and any dialog, renders them to
 * a PNG and stops the harness.
 */
package ir.evlerix.imi24.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.network.ApiClient;

/**
 * The start of the app (README), not a test: the server stand-in, then the launcher screen in
 * Robolectric; follows the screens it opens, prints the one it reached and saves a screenshot.
 * -Dserver=none starts no server; -Dlink=URI opens the app by that link (a deep link) instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHarness app = new AppHarness();
        if ("none".equals(System.getProperty("server"))) {
            // With no server started, the API base URL points at a local address nothing answers
            // on, so the app's network calls fail.
            System.setProperty(ApiClient.BASE_URL_SETTING, "http://127.0.0.1:9/");
        } else {
            app.startServer();
        }
        String link = System.getProperty("link");
        Activity screen = app.launch(SplashScreenActivity.class, link != null
                ? new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                : new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // Capped at ten hops, so a chain of screens that keeps starting new ones still ends.
        for (int step = 0; step < 10; step++) {
            // The condition is never true, so each pass only gives the app up to 1500 ms to work
            // before the next screen is checked.
            AppHarness.waitFor(() -> false, 1500);
            Activity next = AppHarness.follow(screen);
            // A null from follow means the current screen started nothing, so screen is left
            // holding the last activity reached.
            if (next == null) break;
            screen = next;
        }
        // Read once so the printed texts and the screenshot use the same dialog.
        Dialog dialog = AppHarness.shownDialog();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        System.out.println("Texts: " + AppHarness.texts(screen.getWindow().getDecorView()));
        if (ShadowToast.getLatestToast() != null) System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        if (dialog != null) System.out.println("Dialog: " + AppHarness.texts(dialog.getWindow().getDecorView()));
        AppHarness.screenshot(screen.getWindow().getDecorView(), dialog, "target/start.png");
        System.out.println("Screenshot: target/start.png");
        app.stop();
    }
}
