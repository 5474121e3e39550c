// Stand-in for Google Places SDK compat (com.google.android.libraries.places:places-compat, not served here): the place search screen is an outside host; its intent carries the bounds bias and its result the picked place (name, address, latitude, longitude extras).
package com.google.android.libraries.places.compat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.compat.Place;

public final class PlaceAutocomplete {
    public static final int MODE_FULLSCREEN = 1;
    public static final int MODE_OVERLAY = 2;
    public static final int RESULT_ERROR = 2;

    public static final String ACTION_PLACE_AUTOCOMPLETE = "com.google.android.gms.location.places.ui.PICK_PLACE";
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_BOUNDS = "bounds";
    public static final String EXTRA_NAME = "place_name";
    public static final String EXTRA_ADDRESS = "place_address";
    public static final String EXTRA_LATITUDE = "place_latitude";
    public static final String EXTRA_LONGITUDE = "place_longitude";

    private PlaceAutocomplete() {
    }

    /** The picked place from a result intent; null when the result carries no position. */
    public static Place getPlace(Context context, Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_LATITUDE) || !intent.hasExtra(EXTRA_LONGITUDE)) {
            return null;
        }
        LatLng latLng = new LatLng(intent.getDoubleExtra(EXTRA_LATITUDE, 0), intent.getDoubleExtra(EXTRA_LONGITUDE, 0));
        return new Place(intent.getStringExtra(EXTRA_NAME), intent.getStringExtra(EXTRA_ADDRESS), latLng);
    }

    public static class IntentBuilder {
        private final int mode;
        private LatLngBounds boundsBias;

        public IntentBuilder(int mode) {
            this.mode = mode;
        }

        public IntentBuilder setBoundsBias(LatLngBounds bounds) {
            this.boundsBias = bounds;
            return this;
        }

        public Intent build(Activity activity) {
            Intent intent = new Intent(ACTION_PLACE_AUTOCOMPLETE);
            intent.putExtra(EXTRA_MODE, mode);
            if (boundsBias != null) {
                intent.putExtra(EXTRA_BOUNDS, boundsBias);
            }
            return intent;
        }
    }
}
