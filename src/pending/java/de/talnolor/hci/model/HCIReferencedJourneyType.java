/*
 * Lists the values of HCIReferencedJourney.type: DEFAULT, DEFAULT_R, UNDEF, and eight suffixes
 * that each appear twice, once after HAT_ and once after IST_. Each constant keeps its wire string
 * in value, which its SerializedName repeats. toString returns that string, and fromValue maps it
 * back through the constants map that the static block fills.
 */
package de.talnolor.hci.model;

import java.util.HashMap;
import java.util.Map;

public enum HCIReferencedJourneyType
{

    @de.talnolor.gson.annotations.SerializedName("DEFAULT")
    DEFAULT("DEFAULT"),

    @de.talnolor.gson.annotations.SerializedName("DEFAULT_R")
    DEFAULT_R("DEFAULT_R"),

    /**
     * Every HAT_ constant here has an IST_ constant with the same suffix further down. They are
     * separate values, and fromValue never turns one into the other.
     */
    @de.talnolor.gson.annotations.SerializedName("HAT_ENTLASTUNG")
    HAT_ENTLASTUNG("HAT_ENTLASTUNG"),

    @de.talnolor.gson.annotations.SerializedName("HAT_ERSATZFAHRT")
    HAT_ERSATZFAHRT("HAT_ERSATZFAHRT"),

    @de.talnolor.gson.annotations.SerializedName("HAT_FORTFUEHRUNG")
    HAT_FORTFUEHRUNG("HAT_FORTFUEHRUNG"),

    @de.talnolor.gson.annotations.SerializedName("HAT_FORTFUEHRUNG_DURCH_ZUSAMMENFUEHRUNG")
    HAT_FORTFUEHRUNG_DURCH_ZUSAMMENFUEHRUNG("HAT_FORTFUEHRUNG_DURCH_ZUSAMMENFUEHRUNG"),

    @de.talnolor.gson.annotations.SerializedName("HAT_FORTFUEHRUNG_VON_TRENNUNG")
    HAT_FORTFUEHRUNG_VON_TRENNUNG("HAT_FORTFUEHRUNG_VON_TRENNUNG"),

    @de.talnolor.gson.annotations.SerializedName("HAT_TRENNUNG")
    HAT_TRENNUNG("HAT_TRENNUNG"),

    @de.talnolor.gson.annotations.SerializedName("HAT_VERSTAERKERFAHRT")
    HAT_VERSTAERKERFAHRT("HAT_VERSTAERKERFAHRT"),

    @de.talnolor.gson.annotations.SerializedName("HAT_ZUSAMMENFUEHRUNG")
    HAT_ZUSAMMENFUEHRUNG("HAT_ZUSAMMENFUEHRUNG"),

    @de.talnolor.gson.annotations.SerializedName("IST_ENTLASTUNG")
    IST_ENTLASTUNG("IST_ENTLASTUNG"),

    @de.talnolor.gson.annotations.SerializedName("IST_ERSATZFAHRT")
    IST_ERSATZFAHRT("IST_ERSATZFAHRT"),

    @de.talnolor.gson.annotations.SerializedName("IST_FORTFUEHRUNG")
    IST_FORTFUEHRUNG("IST_FORTFUEHRUNG"),

    @de.talnolor.gson.annotations.SerializedName("IST_FORTFUEHRUNG_DURCH_ZUSAMMENFUEHRUNG")
    IST_FORTFUEHRUNG_DURCH_ZUSAMMENFUEHRUNG("IST_FORTFUEHRUNG_DURCH_ZUSAMMENFUEHRUNG"),

    @de.talnolor.gson.annotations.SerializedName("IST_FORTFUEHRUNG_VON_TRENNUNG")
    IST_FORTFUEHRUNG_VON_TRENNUNG("IST_FORTFUEHRUNG_VON_TRENNUNG"),

    @de.talnolor.gson.annotations.SerializedName("IST_TRENNUNG")
    IST_TRENNUNG("IST_TRENNUNG"),

    @de.talnolor.gson.annotations.SerializedName("IST_VERSTAERKERFAHRT")
    IST_VERSTAERKERFAHRT("IST_VERSTAERKERFAHRT"),

    @de.talnolor.gson.annotations.SerializedName("IST_ZUSAMMENFUEHRUNG")
    IST_ZUSAMMENFUEHRUNG("IST_ZUSAMMENFUEHRUNG"),

    @de.talnolor.gson.annotations.SerializedName("UNDEF")
    UNDEF("UNDEF");

    public final String value;
    /**
     * Keys are the value strings, and each is unique, so no constant overwrites another when the
     * map is filled. The map is public, static and not final, so anything put into it later
     * changes what fromValue accepts.
     */
    public static Map<String, HCIReferencedJourneyType> constants = new HashMap<String, HCIReferencedJourneyType>();

    static {
        // The map is filled in this block because an enum constructor cannot touch a non-constant
        // static field. By the time this runs, values() already holds every constant in
        // declaration order.
        for (HCIReferencedJourneyType c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIReferencedJourneyType(String value) {
        this.value = value;
    }

    /**
     * Returning value instead of the default name() keeps string concatenation and logging in the
     * same form as the wire string. Here both happen to be spelled the same.
     */
    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Looks up by exact key. "IST_TRENNUNG" resolves, but "ist_trennung", an unlisted name or null
     * throws IllegalArgumentException with the rejected string as its message.
     */
    public static HCIReferencedJourneyType fromValue(String value) {
        HCIReferencedJourneyType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
