// Stand-in for the Google-Directions-Android library's Route (com.directions.route, not served
// here): the points, bounds, distance and duration of one route.
package com.directions.route;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class Route {
    private final List<LatLng> mPoints = new ArrayList<>();
    private LatLngBounds mLatLgnBounds;
    private int mDistanceValue;
    private String mDistanceText;
    private int mDurationValue;

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public LatLngBounds getLatLgnBounds() {
        return mLatLgnBounds;
    }

    public void setLatLgnBounds(LatLngBounds latLgnBounds) {
        mLatLgnBounds = latLgnBounds;
    }

    public int getDistanceValue() {
        return mDistanceValue;
    }

    public void setDistanceValue(int distanceValue) {
        mDistanceValue = distanceValue;
    }

    /** The route's length in metres (the library keeps it beside the distance value). */
    public int getLength() {
        return mDistanceValue;
    }

    public String getDistanceText() {
        return mDistanceText;
    }

    public void setDistanceText(String distanceText) {
        mDistanceText = distanceText;
    }

    public int getDurationValue() {
        return mDurationValue;
    }

    public void setDurationValue(int durationValue) {
        mDurationValue = durationValue;
    }
}
