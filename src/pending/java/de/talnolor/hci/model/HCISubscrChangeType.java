/*
 * Enumerates the kinds of change a subscription event can report; each constant carries a string
 * value identical to its name and to its SerializedName text. When the class loads, the static
 * block copies every constant into the constants map keyed by that string. fromValue reads the map
 * to turn a wire string back into a constant, and toString emits the string, so the two are
 * inverses. Class initialization fills the map before any call to fromValue can run.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Constants are declared in alphabetical order of their strings. That order matters only to
 * ordinal() and values(), not to lookup, because fromValue goes through the map; inserting a
 * constant mid-list shifts the ordinals of those after it.
 */
public enum HCISubscrChangeType {


    /**
     * ALIGHTING_PROHIBITED
     * 
     */
    @SerializedName("ALIGHTING_PROHIBITED")
    ALIGHTING_PROHIBITED("ALIGHTING_PROHIBITED"),
    /**
     * ARRIVAL
     * 
     */
    @SerializedName("ARRIVAL")
    ARRIVAL("ARRIVAL"),
    /**
     * ARRIVAL_FORMATION_CHANGE
     * 
     */
    @SerializedName("ARRIVAL_FORMATION_CHANGE")
    ARRIVAL_FORMATION_CHANGE("ARRIVAL_FORMATION_CHANGE"),
    /**
     * ARRIVAL_PLATFORM_CHANGE
     * 
     */
    @SerializedName("ARRIVAL_PLATFORM_CHANGE")
    ARRIVAL_PLATFORM_CHANGE("ARRIVAL_PLATFORM_CHANGE"),
    /**
     * ARRIVAL_TIME_CHANGE
     * 
     */
    @SerializedName("ARRIVAL_TIME_CHANGE")
    ARRIVAL_TIME_CHANGE("ARRIVAL_TIME_CHANGE"),
    /**
     * ARRIVAL_WEATHER_CHANGE
     * 
     */
    @SerializedName("ARRIVAL_WEATHER_CHANGE")
    ARRIVAL_WEATHER_CHANGE("ARRIVAL_WEATHER_CHANGE"),
    /**
     * ATTRIBUTE_CHANGE
     * 
     */
    @SerializedName("ATTRIBUTE_CHANGE")
    ATTRIBUTE_CHANGE("ATTRIBUTE_CHANGE"),
    /**
     * BOARDING_PROHIBITED
     * 
     */
    @SerializedName("BOARDING_PROHIBITED")
    BOARDING_PROHIBITED("BOARDING_PROHIBITED"),
    /**
     * CANCELLATION
     * 
     */
    @SerializedName("CANCELLATION")
    CANCELLATION("CANCELLATION"),
    /**
     * CHANGE_NOT_POSSIBLE
     * 
     */
    @SerializedName("CHANGE_NOT_POSSIBLE")
    CHANGE_NOT_POSSIBLE("CHANGE_NOT_POSSIBLE"),
    /**
     * CONNECTION_BROKEN
     * 
     */
    @SerializedName("CONNECTION_BROKEN")
    CONNECTION_BROKEN("CONNECTION_BROKEN"),
    /**
     * DEPARTURE
     * 
     */
    @SerializedName("DEPARTURE")
    DEPARTURE("DEPARTURE"),
    /**
     * DEPARTURE_FORMATION_CHANGE
     * 
     */
    @SerializedName("DEPARTURE_FORMATION_CHANGE")
    DEPARTURE_FORMATION_CHANGE("DEPARTURE_FORMATION_CHANGE"),
    /**
     * DEPARTURE_PLATFORM_CHANGE
     * 
     */
    @SerializedName("DEPARTURE_PLATFORM_CHANGE")
    DEPARTURE_PLATFORM_CHANGE("DEPARTURE_PLATFORM_CHANGE"),
    /**
     * DEPARTURE_TIME_CHANGE
     * 
     */
    @SerializedName("DEPARTURE_TIME_CHANGE")
    DEPARTURE_TIME_CHANGE("DEPARTURE_TIME_CHANGE"),
    /**
     * DEPARTURE_WARNING
     * 
     */
    @SerializedName("DEPARTURE_WARNING")
    DEPARTURE_WARNING("DEPARTURE_WARNING"),
    /**
     * DEPARTURE_WEATHER_CHANGE
     * 
     */
    @SerializedName("DEPARTURE_WEATHER_CHANGE")
    DEPARTURE_WEATHER_CHANGE("DEPARTURE_WEATHER_CHANGE"),
    /**
     * FEED_CHANGE
     * 
     */
    @SerializedName("FEED_CHANGE")
    FEED_CHANGE("FEED_CHANGE"),
    /**
     * FETCHER_WAIT_TIME_CHANGE
     * 
     */
    @SerializedName("FETCHER_WAIT_TIME_CHANGE")
    FETCHER_WAIT_TIME_CHANGE("FETCHER_WAIT_TIME_CHANGE"),
    /**
     * HIM_MESSAGE
     * 
     */
    @SerializedName("HIM_MESSAGE")
    HIM_MESSAGE("HIM_MESSAGE"),
    /**
     * INCOMP
     * 
     */
    @SerializedName("INCOMP")
    INCOMP("INCOMP"),
    /**
     * NOTABLE_DELAY
     * 
     */
    @SerializedName("NOTABLE_DELAY")
    NOTABLE_DELAY("NOTABLE_DELAY"),
    /**
     * OBSERVATION_END
     * 
     */
    @SerializedName("OBSERVATION_END")
    OBSERVATION_END("OBSERVATION_END"),
    /**
     * OBSERVATION_END_WARNING
     * 
     */
    @SerializedName("OBSERVATION_END_WARNING")
    OBSERVATION_END_WARNING("OBSERVATION_END_WARNING"),
    /**
     * OBSERVATION_NOT_POSSIBLE
     * 
     */
    @SerializedName("OBSERVATION_NOT_POSSIBLE")
    OBSERVATION_NOT_POSSIBLE("OBSERVATION_NOT_POSSIBLE"),
    /**
     * OBSERVATION_TODAY_NOT_POSSIBLE
     * 
     */
    @SerializedName("OBSERVATION_TODAY_NOT_POSSIBLE")
    OBSERVATION_TODAY_NOT_POSSIBLE("OBSERVATION_TODAY_NOT_POSSIBLE"),
    /**
     * PLAN_DATA_ARRIVAL_TIME_CHANGE
     * 
     */
    @SerializedName("PLAN_DATA_ARRIVAL_TIME_CHANGE")
    PLAN_DATA_ARRIVAL_TIME_CHANGE("PLAN_DATA_ARRIVAL_TIME_CHANGE"),
    /**
     * PLAN_DATA_CHANGE_NOT_POSSIBLE
     * 
     */
    @SerializedName("PLAN_DATA_CHANGE_NOT_POSSIBLE")
    PLAN_DATA_CHANGE_NOT_POSSIBLE("PLAN_DATA_CHANGE_NOT_POSSIBLE"),
    /**
     * PLAN_DATA_DEPARTURE_TIME_CHANGE
     * 
     */
    @SerializedName("PLAN_DATA_DEPARTURE_TIME_CHANGE")
    PLAN_DATA_DEPARTURE_TIME_CHANGE("PLAN_DATA_DEPARTURE_TIME_CHANGE"),
    /**
     * PLAN_DATA_MONITORED_DAYS_CHANGE
     * 
     */
    @SerializedName("PLAN_DATA_MONITORED_DAYS_CHANGE")
    PLAN_DATA_MONITORED_DAYS_CHANGE("PLAN_DATA_MONITORED_DAYS_CHANGE"),
    /**
     * PLAN_DATA_OBSERVATION_TODAY_NOT_POSSIBLE
     * 
     */
    @SerializedName("PLAN_DATA_OBSERVATION_TODAY_NOT_POSSIBLE")
    PLAN_DATA_OBSERVATION_TODAY_NOT_POSSIBLE("PLAN_DATA_OBSERVATION_TODAY_NOT_POSSIBLE"),
    /**
     * PLAN_DATA_PROD_CATEGORY_CHANGE
     * 
     */
    @SerializedName("PLAN_DATA_PROD_CATEGORY_CHANGE")
    PLAN_DATA_PROD_CATEGORY_CHANGE("PLAN_DATA_PROD_CATEGORY_CHANGE"),
    /**
     * PLAN_DATA_PROD_NUMBER_CHANGE
     * 
     */
    @SerializedName("PLAN_DATA_PROD_NUMBER_CHANGE")
    PLAN_DATA_PROD_NUMBER_CHANGE("PLAN_DATA_PROD_NUMBER_CHANGE"),
    /**
     * PLATFORM_CHANGE
     * 
     */
    @SerializedName("PLATFORM_CHANGE")
    PLATFORM_CHANGE("PLATFORM_CHANGE"),
    /**
     * REPLACEMENT_SERVICE
     * 
     */
    @SerializedName("REPLACEMENT_SERVICE")
    REPLACEMENT_SERVICE("REPLACEMENT_SERVICE"),
    /**
     * REQUESTED_ATTRIBUTE_CHANGE
     * 
     */
    @SerializedName("REQUESTED_ATTRIBUTE_CHANGE")
    REQUESTED_ATTRIBUTE_CHANGE("REQUESTED_ATTRIBUTE_CHANGE"),
    /**
     * ROUTE_CHANGE
     * 
     */
    @SerializedName("ROUTE_CHANGE")
    ROUTE_CHANGE("ROUTE_CHANGE"),
    /**
     * SEND_CHANNEL_DETAILS
     * 
     */
    @SerializedName("SEND_CHANNEL_DETAILS")
    SEND_CHANNEL_DETAILS("SEND_CHANNEL_DETAILS"),
    /**
     * SEND_CONFIRMATION
     * 
     */
    @SerializedName("SEND_CONFIRMATION")
    SEND_CONFIRMATION("SEND_CONFIRMATION"),
    /**
     * SERVICE_DENSITY_CHANGE
     * 
     */
    @SerializedName("SERVICE_DENSITY_CHANGE")
    SERVICE_DENSITY_CHANGE("SERVICE_DENSITY_CHANGE"),
    /**
     * SUBSCRIPTION_GROUP_MESSAGE
     * 
     */
    @SerializedName("SUBSCRIPTION_GROUP_MESSAGE")
    SUBSCRIPTION_GROUP_MESSAGE("SUBSCRIPTION_GROUP_MESSAGE"),
    /**
     * TIME_RULE
     * 
     */
    @SerializedName("TIME_RULE")
    TIME_RULE("TIME_RULE"),
    /**
     * TRIGGER_POINT_MATCH
     * 
     */
    @SerializedName("TRIGGER_POINT_MATCH")
    TRIGGER_POINT_MATCH("TRIGGER_POINT_MATCH"),
    /**
     * UNDEFINED
     * 
     */
    @SerializedName("UNDEFINED")
    UNDEFINED("UNDEFINED"),
    /**
     * USER_INACTIVE_DELETED
     * 
     */
    @SerializedName("USER_INACTIVE_DELETED")
    USER_INACTIVE_DELETED("USER_INACTIVE_DELETED"),
    /**
     * USER_INACTIVE_WARNING_DELETE
     * 
     */
    @SerializedName("USER_INACTIVE_WARNING_DELETE")
    USER_INACTIVE_WARNING_DELETE("USER_INACTIVE_WARNING_DELETE");
    /**
     * The wire string for the constant, used both as its key in constants and as the text toString
     * returns. If two constants shared a value, the later put would overwrite the earlier one,
     * leaving the first unreachable through fromValue.
     */
    public final String value;
    /**
     * Filled during class initialization, after all constants exist. It holds one entry per
     * constant because every current value is distinct.
     */
    public static Map<String, HCISubscrChangeType> constants = new HashMap<String, HCISubscrChangeType>();

    static {
        // The map is filled here rather than in the constructor because Java forbids an enum
        // constructor from referring to a non-constant static field such as constants.
        for (HCISubscrChangeType c: HCISubscrChangeType.values()) {
            // Keys come from value, not name(); here they coincide, so for example the key
            // "NOTABLE_DELAY" maps to NOTABLE_DELAY.
            constants.put(c.value, c);
        }
    }

    /**
     * Runs once per constant while the enum class initializes, before the static block; it only
     * records the string.
     */
    private HCISubscrChangeType(String value) {
        this.value = value;
    }

    /**
     * Converts a received string into a constant by exact, case-sensitive match: "ROUTE_CHANGE"
     * returns ROUTE_CHANGE, while "route_change" throws. A null argument finds no entry, because
     * HashMap.get(null) matches only a stored null key, and so it throws too.
     */
    public static HCISubscrChangeType fromValue(String value) {
        HCISubscrChangeType constant = constants.get(value);
        // An unknown string is not mapped to UNDEFINED or INCOMP. The caller gets an
        // IllegalArgumentException whose message is the rejected string, so any fallback has to
        // come from catching it.
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    /**
     * Returns value rather than the name that Enum.toString would give. Both are equal here, but
     * fromValue keys on value, so renaming a constant's string means changing value and its
     * SerializedName text together to keep the round trip working.
     */
    @Override
    public String toString() {
        return this.value;
    }

}
