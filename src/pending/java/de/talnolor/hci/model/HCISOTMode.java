/*
 * Lists the nineteen string values that HCISOTContext.locMode can hold, eight of them prefixed
 * ERROR, with UNKNOWN as that field's default. Each constant stores its wire string in value, and
 * its SerializedName repeats that string. toString returns value, and fromValue maps a string back
 * through the constants map built in the static block.
 */
package de.talnolor.hci.model;

import java.util.HashMap;
import java.util.Map;

public enum HCISOTMode
{

    @de.talnolor.gson.annotations.SerializedName("AT_CHANGE_STOP")
    AT_CHANGE_STOP("AT_CHANGE_STOP"),

    @de.talnolor.gson.annotations.SerializedName("AT_CORRECTION_POINT")
    AT_CORRECTION_POINT("AT_CORRECTION_POINT"),

    @de.talnolor.gson.annotations.SerializedName("AT_DESTINATION")
    AT_DESTINATION("AT_DESTINATION"),

    @de.talnolor.gson.annotations.SerializedName("AT_LAST_USABLE_STOP")
    AT_LAST_USABLE_STOP("AT_LAST_USABLE_STOP"),

    @de.talnolor.gson.annotations.SerializedName("AT_PASSED_STOP")
    AT_PASSED_STOP("AT_PASSED_STOP"),

    @de.talnolor.gson.annotations.SerializedName("BEFORE_TRAVEL")
    BEFORE_TRAVEL("BEFORE_TRAVEL"),

    @de.talnolor.gson.annotations.SerializedName("CHECK_COMPLETE_TRAIN")
    CHECK_COMPLETE_TRAIN("CHECK_COMPLETE_TRAIN"),

    @de.talnolor.gson.annotations.SerializedName("ERROR")
    ERROR("ERROR"),

    @de.talnolor.gson.annotations.SerializedName("ERROR_ALL_TRAINS_FILTERED")
    ERROR_ALL_TRAINS_FILTERED("ERROR_ALL_TRAINS_FILTERED"),

    @de.talnolor.gson.annotations.SerializedName("ERROR_IN_RECONSTRUCTION")
    ERROR_IN_RECONSTRUCTION("ERROR_IN_RECONSTRUCTION"),

    @de.talnolor.gson.annotations.SerializedName("ERROR_SEARCH_FROM_TRAIN_AT_DESTINATION")
    ERROR_SEARCH_FROM_TRAIN_AT_DESTINATION("ERROR_SEARCH_FROM_TRAIN_AT_DESTINATION"),

    @de.talnolor.gson.annotations.SerializedName("ERROR_SEARCH_FROM_TRAIN_BEFORE_START")
    ERROR_SEARCH_FROM_TRAIN_BEFORE_START("ERROR_SEARCH_FROM_TRAIN_BEFORE_START"),

    @de.talnolor.gson.annotations.SerializedName("ERROR_SEARCH_FROM_TRAIN_NO_TIME_AT_ARRIVAL_STATION")
    ERROR_SEARCH_FROM_TRAIN_NO_TIME_AT_ARRIVAL_STATION("ERROR_SEARCH_FROM_TRAIN_NO_TIME_AT_ARRIVAL_STATION"),

    @de.talnolor.gson.annotations.SerializedName("ERROR_STAY_IN_CURRENT_CONNECTION")
    ERROR_STAY_IN_CURRENT_CONNECTION("ERROR_STAY_IN_CURRENT_CONNECTION"),

    @de.talnolor.gson.annotations.SerializedName("ERROR_TRAIN_CANCELLED")
    ERROR_TRAIN_CANCELLED("ERROR_TRAIN_CANCELLED"),

    @de.talnolor.gson.annotations.SerializedName("FROM_START")
    FROM_START("FROM_START"),

    @de.talnolor.gson.annotations.SerializedName("IN_TRAIN")
    IN_TRAIN("IN_TRAIN"),

    @de.talnolor.gson.annotations.SerializedName("TO_BE_DEFINED_IN_SERVER")
    TO_BE_DEFINED_IN_SERVER("TO_BE_DEFINED_IN_SERVER"),

    /**
     * HCISOTContext assigns this constant to locMode in its constructor and names it in that
     * field's DefaultValue annotation, so renaming it affects both.
     */
    @de.talnolor.gson.annotations.SerializedName("UNKNOWN")
    UNKNOWN("UNKNOWN");

    public final String value;
    /**
     * Keys are the value strings, and each is unique. The map is public and not final, so later
     * puts change what fromValue resolves.
     */
    public static Map<String, HCISOTMode> constants = new HashMap<String, HCISOTMode>();

    static {
        // The map is filled after construction because an enum constructor cannot read a
        // non-constant static field. Each of the nineteen constants is added once.
        for (HCISOTMode c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCISOTMode(String value) {
        this.value = value;
    }

    /**
     * Returns the wire string, so concatenation and logging print the same text that fromValue
     * accepts.
     */
    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Matches only exact, case-sensitive keys. "IN_TRAIN" returns IN_TRAIN, while "in_train" or
     * null throws IllegalArgumentException whose message is the rejected string.
     */
    public static HCISOTMode fromValue(String value) {
        HCISOTMode constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
