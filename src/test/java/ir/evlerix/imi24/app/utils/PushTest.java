/*
 * Checks FireBaseMessagingService against a running MainActivity. A notification-shaped
 * RemoteMessage built from a Bundle is passed straight to onMessageReceived. The main looper is
 * drained so the in-app alert gets posted, and the alert is located by its title text with the
 * recursive find helper. A simulated tap starts FoodInfoActivity, which is then launched to show
 * it loads food 1 from the harness server. A separate test covers onNewToken through
 * AppUtils.getUserToken.
 */
package ir.evlerix.imi24.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ir.evlerix.imi24.app.activity.AppHarness;
import ir.evlerix.imi24.app.activity.FoodInfoActivity;
import ir.evlerix.imi24.app.activity.MainActivity;

/** Job 31, push messages: the service saves a new token; a message shows on the open screen and its tap follows its action. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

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

    @Test
    public void aMessageShowsOnTheOpenScreenAndItsTapOpensItsAction() {
        // An empty intent is enough. The activity only needs to be the open screen the alert is
        // shown on.
        MainActivity main = app.launch(MainActivity.class, new Intent());
        View screen = main.getWindow().getDecorView();
        FireBaseMessagingService service = Robolectric.buildService(FireBaseMessagingService.class).create().get();
        // Wire form of a notification message: notification fields under "gcm.n.", the rest is its data.
        Bundle push = new Bundle();
        // These keys form the message's data. With page id "3" and food id "1", the tap is
        // expected to open FoodInfoActivity for that food.
        push.putString("go_to_page_id", "3");
        push.putString("food_id", "1");
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.title", "Pizza day");
        push.putString("gcm.n.body", "Two for one");
        service.onMessageReceived(new RemoteMessage(push));
        // Runs the UI work the service posted, so the alert exists before it is searched for.
        shadowOf(main.getMainLooper()).idle();

        TextView title = find(screen, "Pizza day");
        assertNotNull(title);
        // The title's parent is treated as the alert, so its texts must also contain the body.
        View alert = (View) title.getParent();
        assertTrue(AppHarness.texts(alert).contains("Two for one"));
        assertFalse(MainActivity.messageBadge.isHidden());
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap. It starts FoodInfoActivity
        // and removes the alert, which is why the title can no longer be found.
        alert.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        alert.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FoodInfoActivity.class.getName(), next.getComponent().getClassName());
        assertNull(find(screen, "Pizza day"));
        FoodInfoActivity food = app.launch(FoodInfoActivity.class, next);
        // The food loads from the server after launch, so the test waits until the field is set.
        assertTrue(AppHarness.waitFor(() -> food.food != null));
        assertEquals("Chicken Kebab", food.food.getName());
    }

    @Test
    public void aNewTokenIsSaved() {
        FireBaseMessagingService service = Robolectric.buildService(FireBaseMessagingService.class).create().get();
        service.onNewToken("token-of-this-device");
        // The token saved by onNewToken is read back through AppUtils, the same way the app reads
        // it.
        assertEquals("token-of-this-device", AppUtils.getUserToken(new PreferencesStore(service)));
    }

    private static TextView find(View root, String text) {
        // Searches depth-first and returns the first TextView whose text equals the string.
        // contentEquals compares the CharSequence, so styled text matches too. Returns null when
        // no view matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
