/*
 * Lists the codes a connection can be scored by, each mapped to a wire string, and resolves
 * received strings through a static map built at class load.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIConnectionScoringType {

    @SerializedName("AT")
    AT("AT"),
    @SerializedName("CF")
    CF("CF"),
    @SerializedName("CO")
    CO("CO"),
    /**
     * The constant name differs from its wire string here, so JSON and fromValue use "CO2", and
     * fromValue("CO_2") throws.
     */
    @SerializedName("CO2")
    CO_2("CO2"),
    @SerializedName("DT")
    DT("DT"),
    @SerializedName("PT")
    PT("PT"),
    @SerializedName("TI")
    TI("TI"),
    @SerializedName("UT")
    UT("UT");
    public final String value;
    public static Map<String, HCIConnectionScoringType> constants = new HashMap<String, HCIConnectionScoringType>();

    static {
        for (HCIConnectionScoringType c: HCIConnectionScoringType.values()) {
            constants.put(c.value, c);
        }
    }

    private HCIConnectionScoringType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Unknown or null input throws, with the input as the message.
     */
    public static HCIConnectionScoringType fromValue(String value) {
        HCIConnectionScoringType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
