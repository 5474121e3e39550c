/*
 * Enumerates four tariff status values whose wire strings equal their constant names. It converts
 * strings to constants through a lookup map filled once when the enum class loads.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCITariffStatusCode {
    @SerializedName("NA")
    NA("NA"),
    @SerializedName("OFF")
    OFF("OFF"),
    @SerializedName("OK")
    OK("OK"),
    @SerializedName("RELOAD")
    RELOAD("RELOAD");
    public final String value;
    public static Map<String, HCITariffStatusCode> constants = new HashMap<String, HCITariffStatusCode>();

    static {
        for (HCITariffStatusCode c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCITariffStatusCode(String value) {
        this.value = value;
    }

    /**
     * @see Object#toString()
     */
    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Lookup is exact and case-sensitive: "OK" gives OK, while "ok", null or any unlisted string
     * throws IllegalArgumentException with the input as its message.
     */
    public static HCITariffStatusCode fromValue(String value) {
        HCITariffStatusCode constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
