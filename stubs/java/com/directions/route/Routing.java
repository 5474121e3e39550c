// Stand-in for the Google-Directions-Android library's Routing (com.directions.route, not served
// here): see AbstractRouting.
package com.directions.route;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class Routing extends AbstractRouting {

    private Routing(Builder builder) {
        super(builder.mWaypoints, builder.mListener);
    }

    public static class Builder {
        private final String mKey;
        /**
         * The key and travel mode are only stored, whereas the library sends both in its
         * directions request, so changing them does not change the route.
         */
        private TravelMode mTravelMode = TravelMode.DRIVING;
        private List<LatLng> mWaypoints;
        private RoutingListener mListener;

        public Builder() {
            this(null);
        }

        public Builder(String key) {
            mKey = key;
        }

        public Builder travelMode(TravelMode travelMode) {
            mTravelMode = travelMode;
            return this;
        }

        public Builder waypoints(LatLng... points) {
            mWaypoints = asList(points);
            return this;
        }

        public Builder waypoints(List<LatLng> points) {
            mWaypoints = points;
            return this;
        }

        public Builder withListener(RoutingListener listener) {
            mListener = listener;
            return this;
        }

        public Routing build() {
            return new Routing(this);
        }
    }
}
