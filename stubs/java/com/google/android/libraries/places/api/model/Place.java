// Stand-in for the Google Places SDK's Place (com.google.android.libraries.places, not served here):
// a name and a location.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public class Place {
    public enum Field {
        DISPLAY_NAME,
        LOCATION,
    }

    private final String mDisplayName;
    private final LatLng mLocation;

    public Place(String displayName, LatLng location) {
        mDisplayName = displayName;
        mLocation = location;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public LatLng getLocation() {
        return mLocation;
    }
}
