/*
 * Converts between short manoeuvre codes and enum constants. At class load the static block puts
 * every constant into the constants map under its code. fromValue resolves codes through that map
 * and toString returns the code. Names and codes are identical here, so name() and value agree.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIGisManoeuvre {

    @SerializedName("CH")
    CH("CH"),
    @SerializedName("CIF")
    CIF("CIF"),
    @SerializedName("COF")
    COF("COF"),
    @SerializedName("EF")
    EF("EF"),
    @SerializedName("EL")
    EL("EL"),
    @SerializedName("ELD")
    ELD("ELD"),
    @SerializedName("ELU")
    ELU("ELU"),
    @SerializedName("EN")
    EN("EN"),
    @SerializedName("ER")
    ER("ER"),
    @SerializedName("ES")
    ES("ES"),
    @SerializedName("ESD")
    ESD("ESD"),
    @SerializedName("ESU")
    ESU("ESU"),
    @SerializedName("FOC")
    FOC("FOC"),
    @SerializedName("FOL")
    FOL("FOL"),
    /**
     * FOR is a legal constant name because Java keywords are lowercase and case-sensitive.
     */
    @SerializedName("FOR")
    FOR("FOR"),
    @SerializedName("FR")
    FR("FR"),
    @SerializedName("HL")
    HL("HL"),
    @SerializedName("HR")
    HR("HR"),
    @SerializedName("KHL")
    KHL("KHL"),
    @SerializedName("KHR")
    KHR("KHR"),
    @SerializedName("KL")
    KL("KL"),
    @SerializedName("KR")
    KR("KR"),
    @SerializedName("KSL")
    KSL("KSL"),
    @SerializedName("KSR")
    KSR("KSR"),
    @SerializedName("LE")
    LE("LE"),
    @SerializedName("LF")
    LF("LF"),
    @SerializedName("LR")
    LR("LR"),
    @SerializedName("LV")
    LV("LV"),
    @SerializedName("NO")
    NO("NO"),
    @SerializedName("ON")
    ON("ON"),
    @SerializedName("RI")
    RI("RI"),
    @SerializedName("RL")
    RL("RL"),
    @SerializedName("RR")
    RR("RR"),
    @SerializedName("SIR")
    SIR("SIR"),
    @SerializedName("SL")
    SL("SL"),
    @SerializedName("SR")
    SR("SR"),
    @SerializedName("ST")
    ST("ST"),
    @SerializedName("STA")
    STA("STA"),
    @SerializedName("STD")
    STD("STD"),
    @SerializedName("STU")
    STU("STU"),
    @SerializedName("TLL")
    TLL("TLL"),
    @SerializedName("TLR")
    TLR("TLR"),
    @SerializedName("TO")
    TO("TO"),
    @SerializedName("TRL")
    TRL("TRL"),
    @SerializedName("TRR")
    TRR("TRR"),
    @SerializedName("UT")
    UT("UT");
    public final String value;
    /**
     * Keyed by code, so lookup matches whole codes only: "ES", "ESD" and "ESU" are three separate
     * entries.
     */
    public static Map<String, HCIGisManoeuvre> constants = new HashMap<>();

    static {
        // Runs after every constant exists, because an enum constructor may not touch this static
        // map; a repeated code would overwrite the earlier entry.
        for(HCIGisManoeuvre c : values()) {
            constants.put(c.value, c);
        }
    }

    HCIGisManoeuvre(String value) {
        this.value = value;
    }

    /**
     * Unlike Enum.valueOf, which throws NullPointerException for null, this throws
     * IllegalArgumentException for null as well as for unknown codes such as "XX", because
     * HashMap.get(null) just returns null.
     */
    public static HCIGisManoeuvre fromValue(String value) {
        HCIGisManoeuvre constant = constants.get(value);
        if(constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    @Override
    public String toString() {
        return value;
    }
}
