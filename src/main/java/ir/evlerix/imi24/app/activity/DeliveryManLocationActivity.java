package ir.evlerix.imi24.app.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.DeliveryMan;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.ApplicationRestaurant;
import ir.evlerix.rest.zoodpaz.R;

/**
 * Shows where the delivery man of an order is. The extras carry only the order number and the
 * delivery man's id, so his location is asked for over the app's socket and comes back as a
 * DeliveryMan (lat, lng).
 */
public class DeliveryManLocationActivity extends BaseActivity implements OnMapReadyCallback {

    private GoogleMap googleMap;
    private Socket socket;
    private int orderNumber = 0;
    private int deliveryManId = 0;

    private final Emitter.Listener locationListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            // the socket calls back on its own thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLocation(args.length > 0 && args[0] != null ? args[0].toString() : null);
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_on_maps);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderNumber = bundle.getInt("", 0);
            deliveryManId = bundle.getInt("acod_mi", 0);
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        socket = ((ApplicationRestaurant) getApplication()).getApiClient();
        if (socket == null) {
            Toast.makeText(this, getString(R.string.have_not_location), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        JSONObject request = new JSONObject();
        try {
            request.put("order_id", orderNumber);
            request.put("delivery_man_id", deliveryManId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        socket.once(Socket.EVENT_MESSAGE, locationListener);
        socket.connect();
        socket.send(request);
    }

    private void showLocation(String json) {
        if (isFinishing()) {
            return;
        }
        LatLng location = null;
        try {
            DeliveryMan deliveryMan = AppUtils.createGson().fromJson(json, DeliveryMan.class);
            location = new LatLng(Double.parseDouble(deliveryMan.getLat()), Double.parseDouble(deliveryMan.getLng()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (location != null) {
            googleMap.addMarker(new MarkerOptions().position(location).title(getString(R.string.app_name)));
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 15));
        } else {
            Toast.makeText(this, getString(R.string.have_not_location), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (socket != null) {
            socket.off(Socket.EVENT_MESSAGE, locationListener);
            socket.disconnect();
        }
        super.onDestroy();
    }
}
