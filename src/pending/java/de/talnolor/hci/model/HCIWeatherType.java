/*
 * Enumerates weather condition strings for the gson annotations, pairing each constant with an
 * identical string. It converts between a string and its constant the same way HCIVersion does,
 * throwing on unknown input.
 */
package de.talnolor.hci.model;

import java.util.HashMap;
import java.util.Map;

public enum HCIWeatherType {

    /**
     * Constant names equal their strings here, so name() and toString() give the same text, e.g.
     * HEAVY_RAIN.
     */
    @de.talnolor.gson.annotations.SerializedName("CLEAR")
    CLEAR("CLEAR"),
    @de.talnolor.gson.annotations.SerializedName("CLOUDY")
    CLOUDY("CLOUDY"),
    @de.talnolor.gson.annotations.SerializedName("DRIZZLE")
    DRIZZLE("DRIZZLE"),
    @de.talnolor.gson.annotations.SerializedName("DRY")
    DRY("DRY"),
    @de.talnolor.gson.annotations.SerializedName("FOG")
    FOG("FOG"),
    @de.talnolor.gson.annotations.SerializedName("HAIL")
    HAIL("HAIL"),
    @de.talnolor.gson.annotations.SerializedName("HEAVY_FOG")
    HEAVY_FOG("HEAVY_FOG"),
    @de.talnolor.gson.annotations.SerializedName("HEAVY_HAIL")
    HEAVY_HAIL("HEAVY_HAIL"),
    @de.talnolor.gson.annotations.SerializedName("HEAVY_RAIN")
    HEAVY_RAIN("HEAVY_RAIN"),
    @de.talnolor.gson.annotations.SerializedName("HEAVY_SNOW")
    HEAVY_SNOW("HEAVY_SNOW"),
    @de.talnolor.gson.annotations.SerializedName("PARTIALLY_CLOUDY")
    PARTIALLY_CLOUDY("PARTIALLY_CLOUDY"),
    @de.talnolor.gson.annotations.SerializedName("RAIN")
    RAIN("RAIN"),
    @de.talnolor.gson.annotations.SerializedName("RAIN_SHOWER")
    RAIN_SHOWER("RAIN_SHOWER"),
    @de.talnolor.gson.annotations.SerializedName("SLEET")
    SLEET("SLEET"),
    @de.talnolor.gson.annotations.SerializedName("SLEET_SHOWER")
    SLEET_SHOWER("SLEET_SHOWER"),
    @de.talnolor.gson.annotations.SerializedName("SLIGHTLY_CLOUDY")
    SLIGHTLY_CLOUDY("SLIGHTLY_CLOUDY"),
    @de.talnolor.gson.annotations.SerializedName("SLIPPERY_ROAD")
    SLIPPERY_ROAD("SLIPPERY_ROAD"),
    @de.talnolor.gson.annotations.SerializedName("SNOW")
    SNOW("SNOW"),
    @de.talnolor.gson.annotations.SerializedName("SNOW_SHOWER")
    SNOW_SHOWER("SNOW_SHOWER"),
    @de.talnolor.gson.annotations.SerializedName("STORM")
    STORM("STORM"),
    @de.talnolor.gson.annotations.SerializedName("THUNDERSTORM")
    THUNDERSTORM("THUNDERSTORM"),
    @de.talnolor.gson.annotations.SerializedName("UNDEF")
    UNDEF("UNDEF"),
    @de.talnolor.gson.annotations.SerializedName("WET_AND_COLD")
    WET_AND_COLD("WET_AND_COLD");

    public final String value;
    /**
     * Built once by the static block after all constants exist, so every constant can be found by
     * its string.
     */
    public static Map<String, HCIWeatherType> constants = new HashMap<String, HCIWeatherType>();

    static {
        for (HCIWeatherType c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIWeatherType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Case-sensitive: CLEAR maps to CLEAR, while clear or an unlisted condition throws
     * IllegalArgumentException with the string as its message. UNDEF is an ordinary entry,
     * returned only for the exact string UNDEF.
     */
    public static HCIWeatherType fromValue(String value) {
        HCIWeatherType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
