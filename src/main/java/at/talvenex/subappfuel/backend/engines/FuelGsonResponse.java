/*
 * Mirrors the fuel server's JSON reply as plain public fields, so Gson can fill them by matching
 * field names to JSON keys, which is why most fields use snake_case. A reply carries a header,
 * settings, lookup tables, fuel properties, and petrol and charging station lists, each list
 * paired with a _delete list of the same record type. Charging-station records extend the
 * petrol-station record with opening hours and plugs, which FuelChargingStation reads.
 */
package at.talvenex.subappfuel.backend.engines;

import at.talvenex.core.models.OpeningHourGson;

import java.util.HashMap;
import java.util.List;

public class FuelGsonResponse {
    public Head head;
    public Settings settings;

    public List<OperationMode> operation_modes;
    public List<PlugType> plug_types;
    public List<StationGroup> station_groups;
    public List<ServiceType> service_types;
    public List<ReductionType> reduction_types;


    public List<FuelStationGsonResponse> stations;
    public List<FuelStationGsonResponse> stations_delete;
    public List<ChargingStationGsonResponse> chargingstations;
    public List<ChargingStationGsonResponse> chargingstations_delete;

    public static class Head {
        public String status;
        public String type;
        public String json_format;
        public long timestamp;
        public int expected_valid_duration;
    }

    public static class Settings {
        public int econtrol_import_frequency;
        public boolean econtrol_reporting_restriction;
        public boolean econtrol_switch;
        public float spritjson_price_max;
        public float spritjson_price_min;
        public int hide_prices_after;
    }


    /**
     * Generischer Datentyp eines Kraftstoffs
     */
    public FuelList fuel_properties;
    /**
     * Gson matches names exactly, so both spellings are separate fields; a reply fills whichever
     * key it contains and leaves the other null.
     */
    public FuelList fuelProperties;

    /**
     * Maps a fuel key to its properties. Every instance built through this constructor starts with
     * a "strom" entry (title "Strom", order 0, econtrol true), and any later entry with that key,
     * such as one read from JSON, replaces it. Fuel.isStrom tests for the same key.
     */
    public static class FuelList extends HashMap<String, FuelProperty> {
        public FuelList()
        {
            FuelProperty fuel = new FuelProperty();
            fuel.title = "Strom";
            fuel.order = 0;
            fuel.econtrol = true;
            put("strom", fuel);
        }

    }

    /**
     * Fuel wraps one of these under its map key and reads title, order and the econtrol fields
     * from it.
     */
    public static class FuelProperty {
        public int id;
        public String title;
        public int order;
        public boolean econtrol;
        public long econtrol_update_ts;
    }


    public static class OperationMode {
        public int id;
        public String title;
        public String type_name;
    }

    public static class PlugType {
        public Integer id;
        public String title;
    }

    /**
     * Fields are boxed so that values missing from the JSON stay null; FuelChargingStation copies
     * only non-null values onto a FuelPlug.
     */
    public static class Plug {
        //helper class to contain data parsed from "plugs" array in ChargingStationJsonObject

        public Integer type;
        public Float current;
        public Integer voltage;
    }

    public static class ReductionType {
        public int id;
        public String title;
        public String type_name;
    }

    public static class ServiceType {
        public int id;
        public String title;
        public String type_name;
    }

    public static class StationGroup {
        public int id;
        public String title;
    }

    public static class StationGroups {
        public int id;
        public String title;
    }

    public static class OEOpeningHours {
        public List<OpeningHourGson> hours;
    }

    public static class FuelStationGsonResponse {
        public String id;
        public int operation_mode;
        public String chain;    //chain identifier
        public String title;
        public String website;
        public int group_id;
        public String hours_monday;
        public String hours_tuesday;
        public String hours_wednesday;
        public String hours_thursday;
        public String hours_friday;
        public String hours_saturday;
        public String hours_sunday;
        public int minutesLeftOpen;
        public int minutesLeftClosed;
        public double longitude;
        public double latitude;
        public String addr_street_hnr;
        public String addr_street;
        public String addr_hnr;
        public String addr_zip;
        public String addr_city;
        public String addr_state;
        public String addr_country;
        public String phone;
        public String email;
        public String miscellaneous;
        public boolean is_partner;
        public boolean report_lock;
        /**
         * FuelHelper.containsChargingStation inspects this key in raw JSON, where a single "strom"
         * entry marks a charging station.
         */
        public List<String> available_fuel_types;
        public HashMap<String, Price> prices;
        public List<Reduction> reductions;
        public List<Service> services;
        public String timestamp;

        public static class Price {
            public float price;
            public long report_timestamp;
            public String source;
        }

        public static class Reduction {
            public int type_id;
            public String description;
        }

        public static class Service {
            public int type_id;
            public String description;
        }
    }

    /**
     * Adds the fields only charging stations carry; because it extends the petrol record, the
     * shared fields are parsed the same way.
     */
    public static class ChargingStationGsonResponse extends FuelStationGsonResponse {
        public OEOpeningHours opening_hours;
        public List<Plug> plugs;
    }
}
