/*
 * Lists the message types as an enum in which each constant's @SerializedName, value field and
 * identifier are the same string, and keeps a static map from that string back to the constant for
 * fromValue.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIMessageType {

    @SerializedName("EXTC")
    EXTC("EXTC"),
    @SerializedName("HIM")
    HIM("HIM"),
    @SerializedName("REM")
    REM("REM"),
    @SerializedName("TRAF")
    TRAF("TRAF"),
    @SerializedName("UNDEF")
    UNDEF("UNDEF");
    public final String value;
    public static Map<String, HCIMessageType> constants = new HashMap<String, HCIMessageType>();

    static {
        // The static block runs after every constant exists, so values() is complete when the map
        // is filled.
        for (HCIMessageType c : HCIMessageType.values()) {
            HCIMessageType.constants.put(c.value, c);
        }
    }

    private HCIMessageType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Case-sensitive map lookup: fromValue("HIM") returns HIM, while "him" or null throws
     * IllegalArgumentException.
     */
    public static HCIMessageType fromValue(String value) {
        HCIMessageType constant = HCIMessageType.constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
