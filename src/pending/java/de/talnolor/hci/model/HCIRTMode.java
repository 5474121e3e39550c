/*
 * Enumerates the real-time mode strings as enum constants; for each constant the @SerializedName
 * text, the value field and the identifier are identical. Loading the enum fills the constants map
 * from values() in the static block. fromValue uses that map to turn a string back into a
 * constant, while toString returns the string itself, so the two are inverses for every constant.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIRTMode {

    @SerializedName("ATR_DIREKT_RTF")
    ATR_DIREKT_RTF("ATR_DIREKT_RTF"),
    @SerializedName("ATR_RTF_ZZ_VOLL")
    ATR_RTF_ZZ_VOLL("ATR_RTF_ZZ_VOLL"),
    @SerializedName("ATR_VOLL")
    ATR_VOLL("ATR_VOLL"),
    @SerializedName("ATR_VOLL_IMMER")
    ATR_VOLL_IMMER("ATR_VOLL_IMMER"),
    @SerializedName("ATR_VOLL_IMMER_OW")
    ATR_VOLL_IMMER_OW("ATR_VOLL_IMMER_OW"),
    @SerializedName("ATR_ZZ_VOLL_OW")
    ATR_ZZ_VOLL_OW("ATR_ZZ_VOLL_OW"),
    @SerializedName("DIREKT")
    DIREKT("DIREKT"),
    @SerializedName("DIREKT_RTF")
    DIREKT_RTF("DIREKT_RTF"),
    @SerializedName("FULL")
    FULL("FULL"),
    @SerializedName("HYBRID")
    HYBRID("HYBRID"),
    @SerializedName("INFOS")
    INFOS("INFOS"),
    @SerializedName("INFOS_FT")
    INFOS_FT("INFOS_FT"),
    @SerializedName("INFOS_NO_DLIMIT")
    INFOS_NO_DLIMIT("INFOS_NO_DLIMIT"),
    @SerializedName("INFOS_OHNE_RTF")
    INFOS_OHNE_RTF("INFOS_OHNE_RTF"),
    @SerializedName("INFOS_REF")
    INFOS_REF("INFOS_REF"),
    @SerializedName("NUR_RTF")
    NUR_RTF("NUR_RTF"),
    @SerializedName("OFF")
    OFF("OFF"),
    @SerializedName("OHNE_AKT_DEAKT")
    OHNE_AKT_DEAKT("OHNE_AKT_DEAKT"),
    @SerializedName("REALTIME")
    REALTIME("REALTIME"),
    @SerializedName("REF_IST")
    REF_IST("REF_IST"),
    @SerializedName("REF_VOLL")
    REF_VOLL("REF_VOLL"),
    @SerializedName("REF_VOLL_IMMER")
    REF_VOLL_IMMER("REF_VOLL_IMMER"),
    @SerializedName("REKONSTRUKTION")
    REKONSTRUKTION("REKONSTRUKTION"),
    @SerializedName("RTF_ZZ_DIREKT")
    RTF_ZZ_DIREKT("RTF_ZZ_DIREKT"),
    @SerializedName("SERVER_DEFAULT")
    SERVER_DEFAULT("SERVER_DEFAULT"),
    @SerializedName("TEIL")
    TEIL("TEIL"),
    @SerializedName("VOLL_IMMER")
    VOLL_IMMER("VOLL_IMMER"),
    @SerializedName("VOLL_OHNE_W")
    VOLL_OHNE_W("VOLL_OHNE_W"),
    @SerializedName("ZZ_DIREKT")
    ZZ_DIREKT("ZZ_DIREKT"),
    @SerializedName("ZZ_DIREKT_RTF")
    ZZ_DIREKT_RTF("ZZ_DIREKT_RTF"),
    @SerializedName("ZZ_VOLL")
    ZZ_VOLL("ZZ_VOLL"),
    @SerializedName("ZZ_VOLL_OHNE_W")
    ZZ_VOLL_OHNE_W("ZZ_VOLL_OHNE_W");
    /**
     * Both toString and fromValue use this field, so renaming a constant without its string, or
     * the other way round, separates those two from the identifier.
     */
    public final String value;
    public static Map<String, HCIRTMode> constants = new HashMap<String, HCIRTMode>();

    static {
        // The map is keyed by value string; all the strings are distinct, so no entry overwrites
        // another.
        for (HCIRTMode c : HCIRTMode.values()) {
            HCIRTMode.constants.put(c.value, c);
        }
    }

    /**
     * Only the constant declarations call this constructor, each passing its own name as a string.
     */
    private HCIRTMode(String value) {
        this.value = value;
    }

    /**
     * String concatenation and logging therefore show the value, for example "SERVER_DEFAULT",
     * which fromValue maps back to SERVER_DEFAULT.
     */
    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Exact, case-sensitive lookup: fromValue("ZZ_VOLL") gives ZZ_VOLL, while "zz_voll", a string
     * with spaces around it, or null finds no key and throws IllegalArgumentException carrying the
     * input.
     */
    public static HCIRTMode fromValue(String value) {
        HCIRTMode constant = HCIRTMode.constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
