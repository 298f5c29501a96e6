// Stand-in for the Google Maps SDK (play-services-maps): its renderer needs Google Play services, which no machine here has; only the members this app calls.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
