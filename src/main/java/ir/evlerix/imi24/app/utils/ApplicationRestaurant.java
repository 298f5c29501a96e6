package ir.evlerix.imi24.app.utils;

import android.content.Context;
import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import app.crypto.AesCipher;
import app.network.ApiClient;
import okhttp3.OkHttpClient;

public class ApplicationRestaurant extends b.r.b_2 {

    public static volatile Context appContext;

    private e.b.b.e_2 apiClient;
    private PreferencesStore preferences;

    public void initApiClient() {
        OkHttpClient client = ApiClient.getHttpClient();
        e.b.b.b_2.b(client);
        e.b.b.b_2.a(client);
        e.b.b.b_2.a_2 options = new e.b.b.b_2.a_2();
        options.k = client;
        options.j = client;
        options.z = false;
        options.r = true;
        options.s = 2 * 10;
        options.t = 10 * 1000;
        options.y = 10 * 6000;
        try {
            AesCipher aesCipher = new AesCipher();
            aesCipher.setPassword("");
            apiClient = e.b.b.b_2.c(aesCipher.decrypt(""), options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        b.r.a_2.k(this);
    }

    public e.b.b.e_2 getApiClient() {
        if (apiClient == null)
            initApiClient();
        return apiClient;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            ProviderInstaller.installIfNeeded(this);
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }

        appContext = getApplicationContext();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        preferences = new PreferencesStore(this);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            Picasso.Builder builder = new Picasso.Builder(this);
            builder.downloader(new OkHttp3Downloader(ApiClient.getHttpClient()));
            try {
                Picasso.setSingletonInstance(builder.build());
            } catch (IllegalStateException ignored) {
                // a singleton instance was already set
            }
        }
    }
}
