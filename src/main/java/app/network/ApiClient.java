/*
 * Builds the Retrofit service the screens call, and shares one OkHttpClient across every ApiClient
 * instance. The scalars converter means each call sends and receives raw strings, so callers
 * encode, decrypt and parse bodies themselves. A null or empty base URL falls back to the
 * api.base.url system property, and then to localhost.
 */
package app.network;

import java.util.concurrent.TimeUnit;

import app.api.ApiService;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the server's Retrofit service. The base URL the screens give is hidden and so blank;
 * then the setting {@code api.base.url} (a system property) names the server.
 */
public class ApiClient {

    public static final String BASE_URL_SETTING = "api.base.url";

    private static OkHttpClient httpClient;

    private final ApiService service;

    public ApiClient(String baseUrl) {
        if (baseUrl == null || baseUrl.isEmpty()) {
            // Retrofit requires the base URL to end with "/", so both the system property and the
            // default must keep the trailing slash.
            baseUrl = System.getProperty(BASE_URL_SETTING, "http://localhost/");
        }
        // Each ApiClient builds its own Retrofit and service object, but they all share the one
        // HTTP client.
        service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getHttpClient())
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * Created lazily on the first call and reused afterwards; synchronized so two threads can't
     * each build a client. Connect time-out is 20 s and read time-out is 30 s.
     */
    public static synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return httpClient;
    }

    /**
     * service, getService and getApi all return the same instance.
     */
    public ApiService service() {
        return service;
    }

    public ApiService getService() {
        return service;
    }

    public ApiService getApi() {
        return service;
    }
}
