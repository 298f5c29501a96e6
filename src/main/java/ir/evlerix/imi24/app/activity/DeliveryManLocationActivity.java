/*
 * Shows the delivery man's position for an order on a Google map. Once the map fragment reports
 * the map ready, the order number and the client settings go to the server in an encrypted
 * two-part body. The reply is decrypted with the same session key and parsed into a DeliveryMan.
 * showLocation then either places a marker and zooms to it, or shows a toast and closes the
 * screen. The request is made only from onMapReady, so googleMap is already set when any reply
 * arrives.
 */
package ir.evlerix.imi24.app.activity;

import android.os.Bundle;
import android.util.Base64;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import app.crypto.CipherHelper;
import app.model.ClientInfo;
import app.model.DeliveryMan;
import app.model.OrderLocation;
import app.network.ApiClient;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.rest.zoodpaz.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows where the delivery man of an order is. The extras carry the order number, so his location
 * is asked of the server like the order's other requests, and comes back as a DeliveryMan (lat, lng).
 */
public class DeliveryManLocationActivity extends BaseActivity implements OnMapReadyCallback {

    /**
     * Set in onMapReady before the request is sent, and read only by showLocation, which runs
     * after the request's callback.
     */
    private GoogleMap googleMap;
    /**
     * Stays 0 when the intent has no extras, and the request is then sent with order id 0.
     */
    private int orderNumber = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_on_maps);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderNumber = bundle.getInt("", 0);
        }

        // If the layout has no map fragment, onMapReady never runs and no request is made, so the
        // screen stays blank.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // settings is kept in the activity and replaced here with stored or default values before
        // ClientInfo copies from it.
        settings = AppUtils.getSettingsOrDefault(this, settings);
        OrderLocation request = new OrderLocation();
        request.setLocation(new ClientInfo(settings));
        request.setOrderId(orderNumber);

        // the body is encrypted with the session key, the session key with the default key
        final String sessionKey = AppUtils.getSessionKey(this);
        // One CipherHelper is used for both keys, so its key is switched before each use and set
        // back to the session key before the reply is decrypted.
        final CipherHelper cipherHelper = new CipherHelper(null);
        cipherHelper.setKey(sessionKey);
        List<String> data = new ArrayList<>();
        // The first list element is the request's JSON, encrypted and then Base64-encoded on a
        // single line with NO_WRAP.
        data.add(Base64.encodeToString(cipherHelper.encrypt(AppUtils.createGson().toJson(request)), Base64.NO_WRAP));
        cipherHelper.setKey("");
        // The second element carries the session key itself, encrypted under the other key, and is
        // sent after the body.
        data.add(Base64.encodeToString(cipherHelper.encrypt(sessionKey), Base64.NO_WRAP));
        // the server's address is hidden, as in the other requests: ApiClient then uses its setting
        new ApiClient("").getService().sendOrder("", data).enqueue(new Callback<String>() {
            // Runs for any HTTP reply, including error codes; only the decryption below decides
            // whether a location is shown.
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String json = null;
                try {
                    // The key was switched after the body was encrypted, so the session key must
                    // be set again before the reply can be decrypted.
                    cipherHelper.setKey(sessionKey);
                    // Any exception thrown while decrypting or building the string leaves json
                    // null, which showLocation treats as having no location.
                    json = new String(cipherHelper.decrypt(response.body()), "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showLocation(json);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure is handled like a reply without a location: a toast is shown
                // and the screen closes.
                showLocation(null);
            }
        });
    }

    private void showLocation(String json) {
        // The reply can arrive after the user has left, and then no marker, toast or second finish
        // is wanted.
        if (isFinishing()) {
            return;
        }
        LatLng location = null;
        try {
            // Gson returns null for null input, so a missing reply ends in an exception here and
            // is caught like a malformed one. For example, lat "35.7" and lng "51.4" produce a
            // marker there, while a non-numeric lat leaves location null.
            DeliveryMan deliveryMan = AppUtils.createGson().fromJson(json, DeliveryMan.class);
            location = new LatLng(Double.parseDouble(deliveryMan.getLat()), Double.parseDouble(deliveryMan.getLng()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (location != null) {
            googleMap.addMarker(new MarkerOptions().position(location).title(getString(R.string.app_name)));
            // Zoom level 15 is centred on the marker, and the camera moves there with an
            // animation.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 15));
        } else {
            Toast.makeText(this, getString(R.string.have_not_location), Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
