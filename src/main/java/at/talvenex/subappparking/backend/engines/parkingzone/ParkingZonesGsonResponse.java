/*
 * Defines the object tree that Gson fills from the parking-zone JSON, with SerializedName mapping
 * the hyphenated and renamed keys onto Java fields. A response holds a list of zones, and each
 * zone nests display, pricing, time-slot, payment, authority and polygon data. Besides the two
 * operator checks, only Polygon carries logic: it lazily turns its rect_bounds into a LatLngBounds
 * for ParkingZoneArea. ParkingZone and ParkingZoneArea read these objects directly, without
 * copying them.
 */
package at.talvenex.subappparking.backend.engines.parkingzone;

import at.talvenex.core.models.OpeningHourGson;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ParkingZonesGsonResponse {
    /**
     * The JSON key zones_v3 is matched by the field name itself.
     */
    public List<Zone> zones_v3 = new ArrayList<Zone>();

    public static class Zone {
        public Long id;
        public String externid;
        public String uuid;
        public String name;
        public Display display;

        /**
         * Filled from the "title" key. The separate type field holds the code that ParkingZone
         * compares against "apz".
         */
        @SerializedName("title")
        public String typeName;

        public String type;
        public Authority authority;

        @SerializedName("active-time-slots")
        public ActiveTimeSlots activeTimeSlots;
        public Payment payment;
        public Prices prices;
        public List<Polygon> polygons;


        public static class Display {
            /**
             * Package-private; it is set by Gson and read by ParkingZone.getDisplay in the same
             * package.
             */
            String color;
        }

        public static class Prices {
            public String comment;
            @SerializedName("max-duration")
            public Integer maxDuration;
            @SerializedName("normal-hour")
            public Double normalHour;
            @SerializedName("normal-half-hour")
            public Double normalHalfHour;
        }


        public static class ActiveTimeSlots {
            public String info;
            public List<OpeningHourGson> hours;
        }


        public static class Payment {
            @SerializedName("mobile-parking")
            public MobileParking mobileParking;
            public PaymentMethod form;
            public PaymentMethod clock;
            public PaymentMethod machine;
            public PaymentMethod quick;
        }

        public static class PaymentMethod {
            public String name;
            public String comment;
            public Boolean available;
        }

        public static class MobileParking {
            @SerializedName("mobile-parking-operators")
            public List<MobileParkingOperator> mobileParkingOperators = new ArrayList<>();
        }

        public static class MobileParkingOperator {
            public String id;
            public String provider;
            @SerializedName("is-partner")
            public Boolean isPartner;
            @SerializedName("partner-comment")
            public String partnerComment;
            @SerializedName("iscooppartner")
            public Boolean isCoopPartner;

            public boolean isHandyparken() {
                // True only when isCoopPartner is non-null and true and id equals "HANDYPARKEN"
                // exactly, case-sensitive. The null test comes first, so the Boolean is never
                // unboxed when the key was absent.
                return isCoopPartner != null && id.equals("HANDYPARKEN") && isCoopPartner;
            }

            public boolean isEasypark() {
                // The same rule as isHandyparken, with the id "EASYPARK".
                return isCoopPartner != null && id.equals("EASYPARK") && isCoopPartner;
            }
        }


        public static class Authority {
            public String name;
            public String web;
        }


        //region .. helper class for holding rect bounds values ..

        public static class RectBounds {
            /**
             * Package-private and set by Gson from the rect_bounds object; createPolygonBounds
             * reads these as degrees of latitude and longitude.
             */
            double lat_min;
            double lat_max;
            double lon_min;
            double lon_max;
        }

        //endregion


        public static class Polygon {
            @SerializedName("rect_bounds")
            public RectBounds rectBounds;
            /**
             * Each inner list is one coordinate pair, read as latitude then longitude by
             * ParkingZoneArea.
             */
            public List<List<Double>> points;
            /**
             * Each element is one hole ring, in the same pair format as points.
             */
            public List<List<List<Double>>> holes = new ArrayList<>();
            @SerializedName("z-index")
            public Integer zIndex;

            /**
             * Cache for getPolygonBounds. It stays null while rect_bounds is missing, so the build
             * is attempted again on each call.
             */
            private LatLngBounds mPolygonBounds;

            //region .. public api ..

            public LatLngBounds getPolygonBounds() {
                // A null result means there is no rect_bounds; ParkingZoneArea then substitutes a
                // zero-size box.
                if (mPolygonBounds == null)
                    createPolygonBounds();
                return mPolygonBounds;
            }

            //endregion


            //region .. internal logic ..

            private void createPolygonBounds() {
                // Leaves the bounds null when rectBounds is absent, and lat_min must not exceed lat_max. For
                // example, 48.10–48.25 and 16.30–16.45 give southwest (48.10, 16.30) and northeast
                // (48.25, 16.45).
                if (rectBounds == null)
                    return;
                LatLng southwest = new LatLng(rectBounds.lat_min, rectBounds.lon_min);
                LatLng northeast = new LatLng(rectBounds.lat_max, rectBounds.lon_max);
                mPolygonBounds = new LatLngBounds(southwest, northeast);
            }


            //endregion


        }

    }

}
