/*
 * Lists the three node kinds and converts between them and their wire strings. The static block
 * indexes each constant by its value so fromValue can find it, and toString gives the string back.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIStructGraphNodeType {

    @SerializedName("INTERMEDIATE")
    INTERMEDIATE("INTERMEDIATE"),
    @SerializedName("STATION")
    STATION("STATION"),
    @SerializedName("UNDEF")
    UNDEF("UNDEF");
    public final String value;
    public static Map<String, HCIStructGraphNodeType> constants = new HashMap<String, HCIStructGraphNodeType>();

    static {
        for (HCIStructGraphNodeType c: HCIStructGraphNodeType.values()) {
            constants.put(c.value, c);
        }
    }

    private HCIStructGraphNodeType(String value) {
        this.value = value;
    }

    /**
     * Round-trips with toString: fromValue(STATION.toString()) yields STATION, while "station"
     * fails the case-sensitive lookup and throws.
     */
    public static HCIStructGraphNodeType fromValue(String value) {
        HCIStructGraphNodeType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    @Override
    public String toString() {
        return this.value;
    }

}
