/*
 * Plain field holders that Gson fills from the parking sites JSON and the parking site types JSON,
 * using field names as the JSON keys since none are renamed. The top-level object carries the site
 * list, and each nested class mirrors one nested JSON object. When a key is missing, primitive
 * int, double and boolean fields stay 0 or false, while boxed Double and Integer fields stay null,
 * so only the boxed fields can tell an absent value from zero. ParkingHelper parses the types file
 * into ParkingSiteTypesList and builds an id-to-name map from it.
 */
package at.talvenex.subappparking.backend.engines;

import java.util.List;

/**
 * Classes that are used by GSON in order to parse all types (mainly {@link ParkingSite}) from the
 * parking sites JSON.
 */
public class ParkingSitesGsonResponse {
    /**
     * ParkingSite here resolves to the nested class below, not to the app's parkingsite model.
     */
    public List<ParkingSite> parking_sites;

    /**
     * JSON object class representing a parking site. Used for parsing the JSON I/O output to
     * link object fields recursively using GSON.
     */
    public static class ParkingSite {

        /**
         * Both counters read as 0 when the JSON omits them.
         */
        public int minutesLeftClosed;
        public int minutesLeftOpen;

        public String image;
        public String id;
        public String title;
        public String timestamp;
        public String misc;

        public boolean is_vorteilspartner;
        public int vorteilspartner_rebate;

        public List<String> payment;
        public List<String> parking_site_type_id;
        public List<String> services;
        public List<String> security;
        public List<OpeningHour> opening_hours;

        public Operator operator;
        public Address address;
        public Location location;
        public Capacity capacity;
        public Links links;
        public Prices prices;
        public Limits limits;
    }

    public static class OpeningHour {
        public String type;
        public int start;
        public int end;
    }

    public static class Location {
        public double latitude;
        public double longitude;
    }

    public static class Links {
        public String talvenex;
        public String scotty;
    }

    public static class Address {
        public String street;
        public String house_number;
        public String city;
        public String plz;
        public String province;
        /**
         * The Qando flag is read from the address object, not from links.
         */
        public boolean qando_enabled;
    }

    public static class Limits {
        public double weight;
        public double height;
        public double width;
        public double length;
    }

    public static class Operator {
        public String name;
        public String phone;
    }

    public static class Capacity {
        public int passenger_car;
        public int lorry;
        public int bus;
        public boolean has_disabled;
        public boolean has_charging_station;
        public boolean has_motorbike;
    }

    /**
     * Boxed prices stay null when absent, which separates a missing price from a price of 0.
     */
    public static class Prices {
        public Double price_day;
        public Double price_week;
        public Double price_month;
        public Double price_year;
        public Double price_hour;
        public Double price_half_hour;

        public String free;

        public Night night;
        public WinterAddedCharge winter_added_charge;
    }

    /**
     * Start and end are boxed, so a night tariff without hours leaves them null.
     */
    public static class Night {
        public Double price_month;
        public Double price_hour;
        public Integer start;
        public Integer end;
    }

    public static class WinterAddedCharge {
        public WinterAddedChargeInterval start;
        public WinterAddedChargeInterval end;

        public Double percent;
    }

    /**
     * Month and day are primitives and read as 0 if the JSON omits them.
     */
    public static class WinterAddedChargeInterval {
        public int month;
        public int day;
    }

    /**
     * Filled only if the JSON has a key named parkingSiteTypesList; a top-level parking_site_types
     * array goes into the next field instead.
     */
    public ParkingSiteTypesList parkingSiteTypesList;
    public List<ParkingSiteType> parking_site_types;

    public static class ParkingSiteTypesList {
        public List<ParkingSiteType> parking_site_types;
    }

    /**
     * When ParkingHelper maps these into a HashMap, a repeated id keeps the name of its last
     * entry.
     */
    public static class ParkingSiteType {
        public String id;
        public String name;
    }
}
