/*
 * Sets up process-wide services when the app starts. attachBaseContext installs multidex. onCreate
 * then updates the security provider, publishes a static application context, enables vector
 * compat, creates preferences and, below API 22, installs a Picasso singleton that downloads
 * through ApiClient's shared OkHttp client. A Socket.IO client is built lazily on the first
 * getSocket call and uses that same OkHttp client for polling and websockets.
 */
package ir.evlerix.imi24.app.utils;

import android.content.Context;
import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import app.crypto.AesCipher;
import app.network.ApiClient;
import io.socket.client.IO;
import io.socket.client.Socket;
import okhttp3.OkHttpClient;

public class ApplicationRestaurant extends MultiDexApplication {

    /**
     * Static so code without a Context can reach it. It is null until onCreate has run.
     */
    public static volatile Context appContext;

    private Socket socket;
    private PreferencesStore preferences;

    public void initSocket() {
        OkHttpClient client = ApiClient.getHttpClient();
        IO.setDefaultOkHttpWebSocketFactory(client);
        IO.setDefaultOkHttpCallFactory(client);
        IO.Options options = new IO.Options();
        options.callFactory = client;
        options.webSocketFactory = client;
        options.forceNew = false;
        options.reconnection = true;
        // Allows up to 20 reconnection attempts, 10,000 ms apart. The connect timeout is 10 * 6000
        // = 60,000 ms.
        options.reconnectionAttempts = 2 * 10;
        options.reconnectionDelay = 10 * 1000;
        options.timeout = 10 * 6000;
        // The server address comes from AesCipher.decrypt. Any exception is only printed and
        // leaves socket null, so the next getSocket call tries initSocket again.
        try {
            AesCipher aesCipher = new AesCipher();
            aesCipher.setPassword("");
            socket = IO.socket(aesCipher.decrypt(""), options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so that classes in secondary dex files can be loaded
        // from then on.
        MultiDex.install(this);
    }

    public Socket getSocket() {
        // Builds the socket on first use. The result is still null if initSocket failed.
        if (socket == null)
            initSocket();
        return socket;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            // Asks Google Play services to update the device's security provider. Both failure
            // kinds are only printed, and startup continues.
            ProviderInstaller.installIfNeeded(this);
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }

        appContext = getApplicationContext();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        preferences = new PreferencesStore(this);

        // Only below API 22 does Picasso get ApiClient's OkHttp client as its downloader.
        // setSingletonInstance throws IllegalStateException when a singleton already exists, and
        // that case is swallowed.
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
