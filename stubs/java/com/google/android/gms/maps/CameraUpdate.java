// Stand-in for the Google Maps SDK (play-services-maps): its renderer needs Google Play services, which no machine here has; only the members this app calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** A move of the camera, to the position it holds. */
public final class CameraUpdate {

    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
