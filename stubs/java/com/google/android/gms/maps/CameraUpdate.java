// Stand-in for the Google Maps SDK's CameraUpdate (com.google.android.gms.maps, not served here):
// the camera target and zoom that the stand-in map is told to show.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
