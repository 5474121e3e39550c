/*
 * Converts between carrier-type strings and enum constants through a map filled from values() at
 * class load; fromValue looks strings up there and toString gives them back.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIEcoCarrierType {

    @SerializedName("BEE")
    BEE("BEE"),
    @SerializedName("PFT")
    PFT("PFT"),
    @SerializedName("PRT")
    PRT("PRT"),
    @SerializedName("PUT")
    PUT("PUT");
    public final String value;
    public static Map<String, HCIEcoCarrierType> constants = new HashMap<>();

    static {
        for(HCIEcoCarrierType c : values()) {
            constants.put(c.value, c);
        }
    }

    HCIEcoCarrierType(String value) {
        this.value = value;
    }

    public static HCIEcoCarrierType fromValue(String value) {
        // The lookup is exact and case-sensitive: "PUT" returns PUT, while "put" or null misses
        // and throws with the input as the message.
        HCIEcoCarrierType constant = constants.get(value);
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
