// Stand-in for the Google-Directions-Android library's AbstractRouting (com.directions.route, not
// served here). The library asks a directions web service; no such service is reached here, so the
// stand-in computes a straight line through the waypoints (distance along it, duration at 50 km/h).
package com.directions.route;

import android.location.Location;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public abstract class AbstractRouting extends AsyncTask<Void, Void, Route[]> {

    public enum TravelMode {
        BIKING,
        DRIVING,
        WALKING,
        TRANSIT,
    }

    protected final List<LatLng> mWaypoints;
    protected final RoutingListener mListener;

    protected AbstractRouting(List<LatLng> waypoints, RoutingListener listener) {
        mWaypoints = waypoints;
        mListener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (mListener != null) {
            mListener.onRoutingStart();
        }
    }

    @Override
    protected Route[] doInBackground(Void... voids) {
        if (mWaypoints == null || mWaypoints.size() < 2) {
            return null;
        }
        Route route = new Route();
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        float meters = 0;
        LatLng previous = null;
        for (LatLng point : mWaypoints) {
            route.getPoints().add(point);
            bounds.include(point);
            if (previous != null) {
                float[] result = new float[1];
                Location.distanceBetween(previous.latitude, previous.longitude, point.latitude, point.longitude, result);
                meters += result[0];
            }
            previous = point;
        }
        route.setLatLgnBounds(bounds.build());
        route.setDistanceValue(Math.round(meters));
        // Unlike the library, which copies this text from the directions service's answer, the
        // text is built here from the straight-line length with a German decimal comma, so 1234 m
        // gives "1,2 km".
        route.setDistanceText(String.format(Locale.GERMANY, "%.1f km", meters / 1000f));
        // The library also takes the duration from the service; here it is derived from the
        // length. 50 km/h is about 13.9 m/s, so a 1000 m line gives 72 s.
        route.setDurationValue(Math.round(meters / (50f / 3.6f)));
        return new Route[]{route};
    }

    @Override
    protected void onPostExecute(Route[] routes) {
        if (mListener == null) {
            return;
        }
        if (routes == null) {
            mListener.onRoutingFailure();
            return;
        }
        PolylineOptions[] polylines = new PolylineOptions[routes.length];
        for (int i = 0; i < routes.length; i++) {
            polylines[i] = new PolylineOptions().addAll(routes[i].getPoints());
        }
        mListener.onRoutingSuccess(polylines, routes);
    }

    @Override
    protected void onCancelled() {
        if (mListener != null) {
            mListener.onRoutingCancelled();
        }
    }

    protected static List<LatLng> asList(LatLng... points) {
        return Arrays.asList(points);
    }
}
