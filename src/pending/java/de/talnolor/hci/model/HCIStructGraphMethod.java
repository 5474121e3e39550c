/*
 * Defines the one request method constant and maps its wire string to that constant. A static map
 * filled at class load serves fromValue, and toString returns the same string.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIStructGraphMethod {

    @SerializedName("JOURNEY_COURSE")
    JOURNEY_COURSE("JOURNEY_COURSE");
    public final String value;
    public static Map<String, HCIStructGraphMethod> constants = new HashMap<String, HCIStructGraphMethod>();

    static {
        for (HCIStructGraphMethod c: HCIStructGraphMethod.values()) {
            constants.put(c.value, c);
        }
    }

    private HCIStructGraphMethod(String value) {
        this.value = value;
    }

    /**
     * Exact, case-sensitive lookup: fromValue("JOURNEY_COURSE") returns the constant, and any
     * other string, null included, throws.
     */
    public static HCIStructGraphMethod fromValue(String value) {
        HCIStructGraphMethod constant = constants.get(value);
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
