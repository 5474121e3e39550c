// Stand-in for the Google Places SDK's Autocomplete (com.google.android.libraries.places, not served
// here): the intent names the autocomplete screen; a result intent carries the picked place as
// extras (name, latitude, longitude).
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

public final class Autocomplete {
    public static final String ACTION = "com.google.android.libraries.places.widget.AUTOCOMPLETE";
    public static final String EXTRA_PLACE_NAME = "place_name";
    public static final String EXTRA_PLACE_LATITUDE = "place_latitude";
    public static final String EXTRA_PLACE_LONGITUDE = "place_longitude";

    private Autocomplete() {
    }

    public static Place getPlaceFromIntent(Intent intent) {
        LatLng location = new LatLng(intent.getDoubleExtra(EXTRA_PLACE_LATITUDE, 0),
                intent.getDoubleExtra(EXTRA_PLACE_LONGITUDE, 0));
        return new Place(intent.getStringExtra(EXTRA_PLACE_NAME), location);
    }

    public static class IntentBuilder {
        private final AutocompleteActivityMode mMode;
        private final List<Place.Field> mFields;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            mMode = mode;
            mFields = fields;
        }

        /**
         * The bounds are ignored here, while the Places SDK biases predictions toward them.
         */
        public IntentBuilder setLocationBias(RectangularBounds bounds) {
            return this;
        }

        /**
         * The field list is not sent, whereas the Places SDK fills only the requested place
         * fields.
         */
        public Intent build(Context context) {
            Intent intent = new Intent(ACTION);
            intent.putExtra("mode", mMode.name());
            return intent;
        }
    }
}
