// Stand-in for the Google-Directions-Android library's RoutingListener (com.directions.route, not
// served here).
package com.directions.route;

import com.google.android.gms.maps.model.PolylineOptions;

public interface RoutingListener {
    void onRoutingFailure();

    void onRoutingStart();

    void onRoutingSuccess(PolylineOptions[] polylineOptions, Route[] routes);

    void onRoutingCancelled();
}
