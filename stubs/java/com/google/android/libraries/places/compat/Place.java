// Stand-in for Google Places SDK compat (com.google.android.libraries.places:places-compat, not served here): a place the user picked.
package com.google.android.libraries.places.compat;

import com.google.android.gms.maps.model.LatLng;

public class Place {
    private final CharSequence name;
    private final CharSequence address;
    private final LatLng latLng;

    public Place(CharSequence name, CharSequence address, LatLng latLng) {
        this.name = name;
        this.address = address;
        this.latLng = latLng;
    }

    public CharSequence getName() {
        return name;
    }

    public CharSequence getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
