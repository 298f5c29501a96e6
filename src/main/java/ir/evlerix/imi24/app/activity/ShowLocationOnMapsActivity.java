/*
 * Shows one address on a Google map. onCreate reads a serialized Address from the launching
 * intent, turns its latitude and longitude strings into a LatLng and requests the map
 * asynchronously. onMapReady then drops a titled marker at that point and zooms in, or shows a
 * toast and closes the screen when no location was read.
 */
package ir.evlerix.imi24.app.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import app.model.Address;

import ir.evlerix.rest.zoodpaz.R;

public class ShowLocationOnMapsActivity extends BaseActivity implements OnMapReadyCallback {

    private GoogleMap googleMap;
    private LatLng location;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_on_maps);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Address address = (Address) bundle.getSerializable("");
            if (address != null) {
                String latitude = address.getLatitude();
                String longitude = address.getLongitude();
                // Double.parseDouble throws on a null or non-numeric string, so the address must
                // carry numeric coordinates.
                double latitudeValue = Double.parseDouble(latitude);
                double longitudeValue = Double.parseDouble(longitude);
                location = new LatLng(latitudeValue, longitudeValue);
            }
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            // onMapReady runs later on the main thread, after location has already been set here.
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        if (location != null) {
            googleMap.addMarker(new MarkerOptions().position(location).title(getString(R.string.app_name)));
            // Zoom level 15 centres the camera on the marker at roughly street scale.
            this.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 15));
        } else {

            Toast.makeText(this, getString(R.string.have_not_location), Toast.LENGTH_SHORT).show();
            finish();
        }
    }


}
