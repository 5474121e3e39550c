/*
 * Converts between coordinate-type strings and enum constants: the static block fills a map from
 * each constant's string when the class loads, fromValue reads that map, and toString returns the
 * same string.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCICoordType {

    @SerializedName("FLAT")
    FLAT("FLAT"),
    @SerializedName("HAFASGEO")
    HAFASGEO("HAFASGEO"),
    @SerializedName("PLANAR")
    PLANAR("PLANAR"),
    /**
     * The name WGS_84 differs from its string, so fromValue("WGS84") returns it while
     * fromValue("WGS_84") throws.
     */
    @SerializedName("WGS84")
    WGS_84("WGS84");
    public final String value;
    public static Map<String, HCICoordType> constants = new HashMap<>();

    static {
        for(HCICoordType c : values()) {
            constants.put(c.value, c);
        }
    }

    HCICoordType(String value) {
        this.value = value;
    }

    public static HCICoordType fromValue(String value) {
        HCICoordType constant = constants.get(value);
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
