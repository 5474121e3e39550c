/*
 * Names the attempt a connection request belongs to, from the initial request through three radius
 * retries. Each constant carries a wire string equal to its name, and a static map filled from
 * those strings at class load backs fromValue, which turns a received string back into a constant.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIConnectionOriginType {

    /**
     * initial request
     *
     */
    @SerializedName("INITIAL")
    INITIAL("INITIAL"),

    /**
     * 2. try with doubled radius
     *
     */
    @SerializedName("RETRY_DOUBLE_RADIUS")
    RETRY_DOUBLE_RADIUS("RETRY_DOUBLE_RADIUS"),

    /**
     * 3. try with sharp limited radius
     *
     */
    @SerializedName("RETRY_SHARP")
    RETRY_SHARP("RETRY_SHARP"),

    /**
     * 4. try with unsharp radius
     *
     */
    @SerializedName("RETRY_UNSHARP")
    RETRY_UNSHARP("RETRY_UNSHARP");
    public final String value;
    public static Map<String, HCIConnectionOriginType> constants = new HashMap<String, HCIConnectionOriginType>();

    static {
        for (HCIConnectionOriginType c: HCIConnectionOriginType.values()) {
            constants.put(c.value, c);
        }
    }

    private HCIConnectionOriginType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Lookup is exact and case-sensitive: "RETRY_SHARP" gives RETRY_SHARP, while "retry_sharp" or
     * null has no entry and throws IllegalArgumentException.
     */
    public static HCIConnectionOriginType fromValue(String value) {
        HCIConnectionOriginType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
