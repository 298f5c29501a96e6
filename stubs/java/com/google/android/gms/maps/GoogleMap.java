// Stand-in for the Google Maps SDK (play-services-maps): its renderer needs Google Play services, which no machine here has; only the members this app calls.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** A map that holds its camera position and markers; each camera move ends with the idle callback. Drags on the map view pan it. */
public final class GoogleMap {

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2);
    private boolean myLocationEnabled;
    private OnCameraMoveStartedListener onCameraMoveStartedListener;
    private OnCameraIdleListener onCameraIdleListener;

    GoogleMap() {
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
        // Only the idle callback follows an API move here; the Maps SDK also calls the
        // move-started listener, with a non-gesture reason.
        cameraIdle();
    }

    // like the real map, the idle callback comes after the move returns
    void cameraIdle() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onCameraIdleListener != null)
                    onCameraIdleListener.onCameraIdle();
            }
        });
    }

    void gestureStarted() {
        if (onCameraMoveStartedListener != null)
            onCameraMoveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE);
    }

    // moves the camera by a distance in dp on screen (256 dp span the world's width at zoom 0)
    void panBy(float dxDp, float dyDp) {
        double degreesPerDp = 360 / (256 * Math.pow(2, cameraPosition.zoom));
        LatLng target = cameraPosition.target;
        cameraPosition = CameraPosition.fromLatLngZoom(new LatLng(target.latitude - dyDp * degreesPerDp,
                target.longitude + dxDp * degreesPerDp), cameraPosition.zoom);
    }

    public void animateCamera(CameraUpdate update) {
        // The camera jumps at once here, unlike the Maps SDK, which animates the move before going
        // idle.
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Only a flag is stored: no permission check and no location layer, unlike the Maps SDK,
        // which throws SecurityException without location permission.
        myLocationEnabled = enabled;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        onCameraMoveStartedListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }
}
