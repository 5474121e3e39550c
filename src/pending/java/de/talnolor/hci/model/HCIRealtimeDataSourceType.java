/*
 * Maps each of the thirteen realtime data source strings to an enum constant and back. Each
 * constant stores its string in value, and its SerializedName repeats that string, so the JSON
 * name, toString output and fromValue input are always the same text.
 */
package de.talnolor.hci.model;

import java.util.HashMap;
import java.util.Map;

public enum HCIRealtimeDataSourceType
{

    @de.talnolor.gson.annotations.SerializedName("BLACKLIST")
    BLACKLIST("BLACKLIST"),

    @de.talnolor.gson.annotations.SerializedName("DDS")
    DDS("DDS"),

    @de.talnolor.gson.annotations.SerializedName("DEFAULT")
    DEFAULT("DEFAULT"),

    @de.talnolor.gson.annotations.SerializedName("FE")
    FE("FE"),

    @de.talnolor.gson.annotations.SerializedName("FIS")
    FIS("FIS"),

    @de.talnolor.gson.annotations.SerializedName("GTFS")
    GTFS("GTFS"),

    @de.talnolor.gson.annotations.SerializedName("HIM")
    HIM("HIM"),

    @de.talnolor.gson.annotations.SerializedName("HRC")
    HRC("HRC"),

    @de.talnolor.gson.annotations.SerializedName("HRX")
    HRX("HRX"),

    @de.talnolor.gson.annotations.SerializedName("PAISA")
    PAISA("PAISA"),

    @de.talnolor.gson.annotations.SerializedName("SIRI")
    SIRI("SIRI"),

    @de.talnolor.gson.annotations.SerializedName("UIC")
    UIC("UIC"),

    @de.talnolor.gson.annotations.SerializedName("VDV")
    VDV("VDV");

    public final String value;
    public static Map<String, HCIRealtimeDataSourceType> constants = new HashMap<String, HCIRealtimeDataSourceType>();

    static {
        // The map is filled here, not in the constructor, because Java forbids an enum constructor
        // from reading a non-constant static field. All constants already exist when this loop
        // runs.
        for (HCIRealtimeDataSourceType c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIRealtimeDataSourceType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * The lookup is exact and case-sensitive. "SIRI" returns SIRI, but "siri", an unlisted name or
     * null misses the map and throws IllegalArgumentException with that string as its message.
     */
    public static HCIRealtimeDataSourceType fromValue(String value) {
        HCIRealtimeDataSourceType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
