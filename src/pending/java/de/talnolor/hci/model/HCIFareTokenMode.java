/*
 * Converts between fare-token mode strings and enum constants; HCIFareToken.mode holds one. A
 * static map filled from values() at class load backs fromValue, and toString returns the same
 * string the annotation names.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIFareTokenMode {

    @SerializedName("ADD")
    ADD("ADD"),
    @SerializedName("CHOICE")
    CHOICE("CHOICE"),
    @SerializedName("COST")
    COST("COST"),
    @SerializedName("GAIN")
    GAIN("GAIN"),
    @SerializedName("INFO")
    INFO("INFO"),
    @SerializedName("LOAD")
    LOAD("LOAD");
    public final String value;
    public static Map<String, HCIFareTokenMode> constants = new HashMap<>();

    static {
        for(HCIFareTokenMode c : values()) {
            constants.put(c.value, c);
        }
    }

    HCIFareTokenMode(String value) {
        this.value = value;
    }

    /**
     * Lookup is exact: "COST" returns COST, while "cost", an unknown mode or null throws an
     * IllegalArgumentException carrying the input.
     */
    public static HCIFareTokenMode fromValue(String value) {
        HCIFareTokenMode constant = constants.get(value);
        if(constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    @Override
    public String toString() {
        return value;
    }
}
