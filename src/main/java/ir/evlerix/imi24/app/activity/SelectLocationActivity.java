/*
 * Lets the user choose a point by panning a map under a fixed centre pin, and returns the camera
 * target to the caller. onCreate reads the optional start coordinates and confirm flag, wires the
 * pin and cancel buttons and shows a hint snackbar. When the GPS provider exists but is off, it
 * connects a Play services client to prompt for location settings. onMapReady requests permission
 * or enables the my-location layer and centres the camera. A gesture start shrinks the pin, and
 * each camera idle grows it back and stores the target in selectedLatLng. The pin returns
 * RESULT_OK with that point and the cancel frame returns RESULT_CANCELED; both echo showConfirm.
 */
package ir.evlerix.imi24.app.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.rest.zoodpaz.R;

import java.util.List;

public class SelectLocationActivity extends BaseActivity implements OnMapReadyCallback {

    /**
     * Created only in connectLocationClient and disconnected in onDestroy.
     */
    private GoogleApiClient googleApiClient;
    SupportMapFragment mapFragment;
    private GoogleMap map;
    /**
     * Stays null until the first camera idle, so a pin tap before then returns a null point.
     */
    private LatLng selectedLatLng;
    private Snackbar snackbar;
    /**
     * Hard-coded fallback centre, overwritten when the caller supplies both coordinates.
     */
    double defaultLatitude, defaultLongitude;
    /**
     * The first idle follows the programmatic initial camera move, which never shrank the pin, so
     * no scale-up runs for it.
     */
    private boolean firstIdle = true;
    private ImageView locationButton;
    private FrameLayout cancelFrame;
    /**
     * Read from the ss9 extra and copied back into every result intent unchanged.
     */
    private Boolean showConfirm = false;

    /**
     * Builds and connects the client once, then checks location settings so Play services can ask
     * the user to turn location on.
     */
    private void connectLocationClient() {
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnectionSuspended(int cause) {
                            // Reconnects straight away after a suspension.
                            googleApiClient.connect();
                        }

                        @Override
                        public void onConnected(Bundle bundle) {
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult result) {
                            Log.d("Location error", "Location error " + result.getErrorCode());
                        }
                    }).build();
            googleApiClient.connect();
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // 108,000,000 ms is 30 hours; this request only feeds the settings check below and is
            // never used to receive updates.
            locationRequest.setInterval(108_000_000);
            locationRequest.setFastestInterval(108_000_000);
            LocationSettingsRequest.Builder settingsBuilder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);
            settingsBuilder.setAlwaysShow(true);
            PendingResult<LocationSettingsResult> result =
                    LocationServices.SettingsApi.checkLocationSettings(googleApiClient, settingsBuilder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    Status status = result.getStatus();
                    // Only RESOLUTION_REQUIRED is acted on; every other status code is ignored.
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                // Opens the system dialog for enabling location under request code
                                // 199.
                                status.startResolutionForResult(SelectLocationActivity.this, 199);
                                // Pre-sets a cancelled result carrying the current point (ss8) and
                                // showConfirm (ss9), so a back press or outside touch that
                                // finishes the activity returns these values.
                                Intent intent = new Intent();
                                intent.putExtra(
                                        "ss8", selectedLatLng);
                                intent.putExtra(
                                        "ss9", showConfirm);
                                setResult(RESULT_CANCELED, intent);
                            } catch (IntentSender.SendIntentException ignored) {
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * Reports whether the device has a GPS provider at all, enabled or not; it returns false when
     * no LocationManager is available.
     */
    private boolean isGpsSupported(Context context) {
        boolean result = false;
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        List<String> providerList = locationManager.getAllProviders();
        if (null != providerList) {
            result = providerList.contains(LocationManager.GPS_PROVIDER);
        }
        return result;
    }

    private void requestLocationPermission() {
        // Code 1010 is matched in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1010);
    }

    /**
     * true plays the shrink animation on the pin, false plays the grow animation.
     */
    private void animateLocationPin(Context context, boolean check) {
        Animation animation;
        if (check) {
            animation = AnimationUtils.loadAnimation(context, R.anim.scale_down);
        } else {
            animation = AnimationUtils.loadAnimation(context, R.anim.scale_up);

        }
        locationButton.startAnimation(animation);
    }

    /**
     * Returns null when both the GPS and network providers are off. It prefers the network
     * provider's cached fix and falls back to GPS when that is null. A null location raises
     * NullPointerException, which is mapped to (0,0). For example, with network enabled but
     * holding no fix and GPS off, the result is (0,0), and onMapReady treats that as no fix.
     */
    @SuppressLint("MissingPermission")
    public LatLng getLastKnownLatLng(Context theContext) {
        try {
            LocationManager theLocMan = (LocationManager) theContext
                    .getSystemService(Context.LOCATION_SERVICE);
            // This best-provider lookup is overwritten whenever the network provider is enabled.
            String theLocationProvider = theLocMan != null ? theLocMan.getBestProvider(new Criteria(), false) : null;
            Location theLastKnownLocation = theLocMan != null
                    ? theLocMan.getLastKnownLocation(theLocationProvider) : null;
            boolean theEnabledGPS = theLocMan != null && theLocMan.isProviderEnabled(
                    LocationManager.GPS_PROVIDER);
            boolean theEnabledNetwork = theLocMan != null && theLocMan.isProviderEnabled(
                    LocationManager.NETWORK_PROVIDER);

            if (!theEnabledGPS && !theEnabledNetwork) {
                return null;

            }

            if (theEnabledNetwork) {
                theLastKnownLocation = theLocMan
                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (theEnabledGPS && theLastKnownLocation == null) {
                theLastKnownLocation = theLocMan.getLastKnownLocation(
                        LocationManager.GPS_PROVIDER);
            }

            return new LatLng(theLastKnownLocation.getLatitude(),
                    theLastKnownLocation.getLongitude());
        } catch (NullPointerException e) {
            return new LatLng(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return new LatLng(0, 0);
        }
    }

    @SuppressLint("MissingPermission")
    public void enableMyLocation() {
        if (map != null) {
            try {
                // Exceptions, such as a SecurityException when location permission is missing, are
                // ignored and leave the layer off.
                map.setMyLocationEnabled(true);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Moves the map's view tagged GoogleMapMyLocationButton to the bottom end corner; if the tag
     * is not found, the resulting exception is printed and the layout is left unchanged.
     */
    public void moveCompassButton(View mapView) {
        try {
            View locationButton = mapView.findViewWithTag("GoogleMapMyLocationButton");
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

            // The margin is in raw pixels, whereas the bottom margin comes from a dimension
            // resource.
            layoutParams.setMarginEnd(18);
            layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.sla_last_item_margin);
            locationButton.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the indefinite hint before the default back handling finishes the activity.
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (googleApiClient != null)
            googleApiClient.disconnect();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location);
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.sla_map);
        // The map arrives later through onMapReady.
        if (mapFragment != null)
            mapFragment.getMapAsync(this);

        Bundle bundle = getIntent().getExtras();
        defaultLatitude = 34.08499481803179;
        defaultLongitude = 49.66900940984487;
        // Both coordinates must be non-blank before either is used. A value that is not numeric
        // makes Double.parseDouble throw NumberFormatException, which nothing here catches.
        if (bundle != null) {
            showConfirm = bundle.getBoolean("ss9", false);
            String lat = bundle.getString("ss88", "");
            String lon = bundle.getString("ss99", "");
            if (AppUtils.isNotBlank(lat) && AppUtils.isNotBlank(lon)) {
                defaultLatitude = Double.parseDouble(lat);
                defaultLongitude = Double.parseDouble(lon);
            }
        }

        cancelFrame = findViewById(R.id.sla_frame_cancel);

        locationButton = findViewById(R.id.sla_iv_location);
        // When GPS is enabled and supported, this listener is replaced by an identical one further
        // down.
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(
                        "", selectedLatLng);
                intent.putExtra(
                        "ss9", showConfirm);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });


        // The hint stays up until tapped, until the first map gesture, or until back is pressed.
        snackbar = Snackbar
                .make(findViewById(android.R.id.content), getString(R.string.with_drag_select_your_location), BaseTransientBottomBar.LENGTH_INDEFINITE);
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
        snackbar.show();
        cancelFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                intent.putExtra(
                        "ss9", showConfirm);
                setResult(Activity.RESULT_CANCELED, intent);
                finish();
            }
        });
        // If the activity is shown as a dialog, touching outside finishes it with whatever result
        // was last set.
        setFinishOnTouchOutside(true);
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && isGpsSupported(SelectLocationActivity.this)) {
            locationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra(
                            "", selectedLatLng);
                    intent.putExtra(
                            "ss9", showConfirm);
                    setResult(Activity.RESULT_OK, intent);

                    finish();
                }
            });
        }
        if (!isGpsSupported(SelectLocationActivity.this)) {
            Toast.makeText(this, "Gps not Supported", Toast.LENGTH_SHORT).show();
        }

        // The settings prompt is needed only when a GPS provider exists but is switched off.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && isGpsSupported(this)) {
            connectLocationClient();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;

        // Permission is requested only when both fine and coarse are denied, and the request asks
        // only for fine location.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermission();
        } else {
            enableMyLocation();
        }

        LatLng latLng = getLastKnownLatLng(this);

        // Jumps to the defaults at zoom 15 when the my-location layer is off or there is no usable
        // fix; otherwise it animates to the fix at zoom 16. A fix with a latitude or longitude of
        // exactly 0 also counts as unusable. Right after a permission request the layer is still
        // off, so the defaults are used even if a fix exists.
        if (!map.isMyLocationEnabled()
                || latLng == null || latLng.latitude == 0 || latLng.longitude == 0) {
            CameraUpdate center =
                    CameraUpdateFactory.newLatLngZoom(new LatLng(defaultLatitude, defaultLongitude), 15);
            map.moveCamera(center);
        } else {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f));
        }
        map.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int reason) {
                // Only user gestures shrink the pin and dismiss the hint; programmatic camera
                // moves do not.
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    animateLocationPin(SelectLocationActivity.this, true);
                    if (snackbar != null && snackbar.isShown()) {
                        snackbar.dismiss();
                    }
                }
            }
        });
        map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                if (firstIdle) {
                    firstIdle = false;
                } else {
                    animateLocationPin(SelectLocationActivity.this, false);
                }
                // The camera target is the point under the centre pin and is what the pin button
                // returns.
                selectedLatLng = map.getCameraPosition().target;
            }
        });
        // The fragment's view exists by now because the map has been delivered.
        moveCompassButton(mapFragment.getView());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1010) {
            // An empty result (the request was interrupted) or a denial leaves the layer off. A
            // grant enables it but does not re-centre the camera.
            if (grantResults.length == 0
                    || grantResults[0] == PackageManager.PERMISSION_DENIED) {

            } else {
                enableMyLocation();
            }
        }
    }
}
