package ir.evlerix.imi24.app.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.network.ApiClient;
import ir.evlerix.rest.zoodpaz.R;

/** Job 1, start-up from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Test
    public void withNoServerTheSplashShowsTheNoConnectionDialog() {
        System.setProperty(ApiClient.BASE_URL_SETTING, "http://127.0.0.1:9/");
        AppHarness app = new AppHarness();
        SplashScreenActivity splash = app.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));

        assertTrue(AppHarness.waitFor(() -> AppHarness.shownDialog() != null));
        Dialog dialog = AppHarness.shownDialog();
        assertTrue(AppHarness.texts(dialog.getWindow().getDecorView())
                .contains(splash.getString(R.string.no_connection_to_net)));
        assertNotNull(dialog.findViewById(R.id.dnc_btn_try_again));
    }
}
