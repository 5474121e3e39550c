/*
 * Lists the kinds of content an item can carry, such as HTML, several URL kinds and UNDEF. Each
 * constant's wire string equals its name, and the static constants map, filled from values() when
 * the class loads, lets fromValue turn a received string into a constant.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIContentType {

    @SerializedName("APP_CTX")
    APP_CTX("APP_CTX"),
    @SerializedName("HTML")
    HTML("HTML"),
    @SerializedName("LIB_TARIFF")
    LIB_TARIFF("LIB_TARIFF"),
    @SerializedName("TKTLIB_EOS_PRODDATA")
    TKTLIB_EOS_PRODDATA("TKTLIB_EOS_PRODDATA"),
    @SerializedName("TKTLIB_EOS_RELDATA")
    TKTLIB_EOS_RELDATA("TKTLIB_EOS_RELDATA"),
    @SerializedName("TKTLIB_EOS_SERIALDATA")
    TKTLIB_EOS_SERIALDATA("TKTLIB_EOS_SERIALDATA"),
    @SerializedName("UNDEF")
    UNDEF("UNDEF"),
    @SerializedName("URL_APP")
    URL_APP("URL_APP"),
    @SerializedName("URL_EXT")
    URL_EXT("URL_EXT"),
    @SerializedName("URL_INT")
    URL_INT("URL_INT"),
    @SerializedName("URL_UNIVERSAL")
    URL_UNIVERSAL("URL_UNIVERSAL"),
    @SerializedName("WEBVIEW_TARIFF")
    WEBVIEW_TARIFF("WEBVIEW_TARIFF");
    public final String value;
    public static Map<String, HCIContentType> constants = new HashMap<String, HCIContentType>();

    static {
        // Keys are the value strings, which are distinct here, so no entry overwrites another and
        // all twelve constants can be found.
        for (HCIContentType c: HCIContentType.values()) {
            constants.put(c.value, c);
        }
    }

    private HCIContentType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * A string outside the twelve, for example "URL", throws.
     */
    public static HCIContentType fromValue(String value) {
        HCIContentType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
