/*
 * Lists reliability grades for a connection, UNDEF included, each carrying a wire string equal to
 * its name. The constants map, keyed by those strings and built at class load, serves fromValue.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIConnectionReliabilityType {

    @SerializedName("ABORTIVE")
    ABORTIVE("ABORTIVE"),
    @SerializedName("GUARANTEED")
    GUARANTEED("GUARANTEED"),
    @SerializedName("HIGH")
    HIGH("HIGH"),
    @SerializedName("LOW")
    LOW("LOW"),
    @SerializedName("UNDEF")
    UNDEF("UNDEF");
    public final String value;
    public static Map<String, HCIConnectionReliabilityType> constants = new HashMap<String, HCIConnectionReliabilityType>();

    static {
        for (HCIConnectionReliabilityType c: HCIConnectionReliabilityType.values()) {
            constants.put(c.value, c);
        }
    }

    private HCIConnectionReliabilityType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCIConnectionReliabilityType fromValue(String value) {
        HCIConnectionReliabilityType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
