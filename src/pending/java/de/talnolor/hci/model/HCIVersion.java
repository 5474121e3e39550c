/*
 * Lists the protocol version strings that the gson annotations map to and from JSON, one constant
 * per string from 1.00 to 1.39, and converts between a string and its constant. Each constant
 * stores the same string as its SerializedName, so JSON, toString and fromValue all use one
 * spelling.
 */
package de.talnolor.hci.model;

import java.util.HashMap;
import java.util.Map;

public enum HCIVersion {

    /**
     * Java names cannot start with a digit or contain a dot, so each constant is an underscore
     * followed by the digits, e.g. _1_05 for 1.05.
     */
    @de.talnolor.gson.annotations.SerializedName("1.00")
    _1_00("1.00"),
    @de.talnolor.gson.annotations.SerializedName("1.01")
    _1_01("1.01"),
    @de.talnolor.gson.annotations.SerializedName("1.02")
    _1_02("1.02"),
    @de.talnolor.gson.annotations.SerializedName("1.03")
    _1_03("1.03"),
    @de.talnolor.gson.annotations.SerializedName("1.04")
    _1_04("1.04"),
    @de.talnolor.gson.annotations.SerializedName("1.05")
    _1_05("1.05"),
    @de.talnolor.gson.annotations.SerializedName("1.06")
    _1_06("1.06"),
    @de.talnolor.gson.annotations.SerializedName("1.07")
    _1_07("1.07"),
    @de.talnolor.gson.annotations.SerializedName("1.08")
    _1_08("1.08"),
    @de.talnolor.gson.annotations.SerializedName("1.09")
    _1_09("1.09"),
    @de.talnolor.gson.annotations.SerializedName("1.10")
    _1_10("1.10"),
    @de.talnolor.gson.annotations.SerializedName("1.11")
    _1_11("1.11"),
    @de.talnolor.gson.annotations.SerializedName("1.12")
    _1_12("1.12"),
    @de.talnolor.gson.annotations.SerializedName("1.13")
    _1_13("1.13"),
    @de.talnolor.gson.annotations.SerializedName("1.14")
    _1_14("1.14"),
    @de.talnolor.gson.annotations.SerializedName("1.15")
    _1_15("1.15"),
    @de.talnolor.gson.annotations.SerializedName("1.16")
    _1_16("1.16"),
    @de.talnolor.gson.annotations.SerializedName("1.17")
    _1_17("1.17"),
    @de.talnolor.gson.annotations.SerializedName("1.18")
    _1_18("1.18"),
    @de.talnolor.gson.annotations.SerializedName("1.19")
    _1_19("1.19"),
    @de.talnolor.gson.annotations.SerializedName("1.20")
    _1_20("1.20"),
    @de.talnolor.gson.annotations.SerializedName("1.21")
    _1_21("1.21"),
    @de.talnolor.gson.annotations.SerializedName("1.22")
    _1_22("1.22"),
    @de.talnolor.gson.annotations.SerializedName("1.23")
    _1_23("1.23"),
    @de.talnolor.gson.annotations.SerializedName("1.24")
    _1_24("1.24"),
    @de.talnolor.gson.annotations.SerializedName("1.25")
    _1_25("1.25"),
    @de.talnolor.gson.annotations.SerializedName("1.26")
    _1_26("1.26"),
    @de.talnolor.gson.annotations.SerializedName("1.27")
    _1_27("1.27"),
    @de.talnolor.gson.annotations.SerializedName("1.28")
    _1_28("1.28"),
    @de.talnolor.gson.annotations.SerializedName("1.29")
    _1_29("1.29"),
    @de.talnolor.gson.annotations.SerializedName("1.30")
    _1_30("1.30"),
    @de.talnolor.gson.annotations.SerializedName("1.31")
    _1_31("1.31"),
    @de.talnolor.gson.annotations.SerializedName("1.32")
    _1_32("1.32"),
    @de.talnolor.gson.annotations.SerializedName("1.33")
    _1_33("1.33"),
    @de.talnolor.gson.annotations.SerializedName("1.34")
    _1_34("1.34"),
    @de.talnolor.gson.annotations.SerializedName("1.35")
    _1_35("1.35"),
    @de.talnolor.gson.annotations.SerializedName("1.36")
    _1_36("1.36"),
    @de.talnolor.gson.annotations.SerializedName("1.37")
    _1_37("1.37"),
    @de.talnolor.gson.annotations.SerializedName("1.38")
    _1_38("1.38"),
    @de.talnolor.gson.annotations.SerializedName("1.39")
    _1_39("1.39");

    /**
     * The exact wire string, kept equal to the annotation above each constant.
     */
    public final String value;
    /**
     * Filled from values() in the static block below, which runs after all constants exist, so
     * every constant is in the map, keyed by its value.
     */
    public static Map<String, HCIVersion> constants = new HashMap<String, HCIVersion>();

    static {
        for (HCIVersion c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIVersion(String value) {
        this.value = value;
    }

    /**
     * Returns the wire string, so string concatenation or logging yields 1.05 rather than _1_05.
     */
    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Exact, case-sensitive lookup: 1.05 returns _1_05, while 1.5 or 1.40 throws
     * IllegalArgumentException with the given string as its message. A null argument finds no
     * entry and throws the same way.
     */
    public static HCIVersion fromValue(String value) {
        HCIVersion constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
