/*
 * Enumerates extension identifiers as they appear in serialized data and converts between those
 * strings and constants. Each constant stores its string in value, the same one its
 * @SerializedName carries. When the class loads, the static block copies every constant into the
 * constants map keyed by that string. fromValue reads the map and toString returns the string, so
 * turning a constant into text and back yields the same constant. Constant names cannot hold dots
 * or dashes, so they differ from the strings, and fromValue accepts only the strings.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIExtension {

    /**
     * The string "*" is not a legal Java identifier, so this constant carries a separate name;
     * fromValue("*") returns it and toString gives "*" back.
     */
    @SerializedName("*")
    _EMPTY_("*"),
    /**
     * Dots in the string become underscores in the name: ARRIVA_1.value is "ARRIVA.1", and
     * fromValue("ARRIVA_1") throws because the map holds only the strings.
     */
    @SerializedName("ARRIVA.1")
    ARRIVA_1("ARRIVA.1"),
    @SerializedName("AUSTIN.1")
    AUSTIN_1("AUSTIN.1"),
    @SerializedName("AVV.AACHEN.1")
    AVV_AACHEN_1("AVV.AACHEN.1"),
    @SerializedName("BENE.1")
    BENE_1("BENE.1"),
    @SerializedName("BVG.1")
    BVG_1("BVG.1"),
    /**
     * Dashes are replaced by underscores too, so DB_UK_WEBTIS_1 maps to "DB-UK-WEBTIS.1".
     */
    @SerializedName("DB-UK-WEBTIS.1")
    DB_UK_WEBTIS_1("DB-UK-WEBTIS.1"),
    /**
     * Here the name also splits letters from digits and upper-cases the last letter, while the
     * string keeps it lowercase: fromValue("DB.R15.04.a") returns DB_R_15_04_A, but "DB.R15.04.A"
     * throws because lookup is case-sensitive.
     */
    @SerializedName("DB.R15.04.a")
    DB_R_15_04_A("DB.R15.04.a"),
    @SerializedName("DB.R15.06.a")
    DB_R_15_06_A("DB.R15.06.a"),
    @SerializedName("DB.R15.12.a")
    DB_R_15_12_A("DB.R15.12.a"),
    /**
     * The a and b suffixes make separate keys, so DB_R_15_12_A and DB_R_15_12_B each resolve on
     * their own.
     */
    @SerializedName("DB.R15.12.b")
    DB_R_15_12_B("DB.R15.12.b"),
    @SerializedName("DB.R16.06.a")
    DB_R_16_06_A("DB.R16.06.a"),
    @SerializedName("DB.R16.08.a")
    DB_R_16_08_A("DB.R16.08.a"),
    @SerializedName("DB.R16.10.a")
    DB_R_16_10_A("DB.R16.10.a"),
    @SerializedName("DB.R16.12.a")
    DB_R_16_12_A("DB.R16.12.a"),
    @SerializedName("DB.R17.08.a")
    DB_R_17_08_A("DB.R17.08.a"),
    @SerializedName("DB.R17.10.a")
    DB_R_17_10_A("DB.R17.10.a"),
    @SerializedName("DB.R18.04.a")
    DB_R_18_04_A("DB.R18.04.a"),
    @SerializedName("DB.R18.04.b")
    DB_R_18_04_B("DB.R18.04.b"),
    @SerializedName("DB.R18.06.a")
    DB_R_18_06_A("DB.R18.06.a"),
    @SerializedName("DB.R18.06.b")
    DB_R_18_06_B("DB.R18.06.b"),
    @SerializedName("DB.R19.04.a")
    DB_R_19_04_A("DB.R19.04.a"),
    @SerializedName("DB.R19.06.a")
    DB_R_19_06_A("DB.R19.06.a"),
    @SerializedName("DB.R19.12.a")
    DB_R_19_12_A("DB.R19.12.a"),
    @SerializedName("DB.REGIO.1")
    DB_REGIO_1("DB.REGIO.1"),
    @SerializedName("DB.VD.1")
    DB_VD_1("DB.VD.1"),
    @SerializedName("DB.VD.2")
    DB_VD_2("DB.VD.2"),
    @SerializedName("DB.VD.3")
    DB_VD_3("DB.VD.3"),
    @SerializedName("DB.VD.4")
    DB_VD_4("DB.VD.4"),
    @SerializedName("DB.VD.5")
    DB_VD_5("DB.VD.5"),
    @SerializedName("DBNETZZUGRADAR.1")
    DBNETZZUGRADAR_1("DBNETZZUGRADAR.1"),
    @SerializedName("DBNETZZUGRADAR.2")
    DBNETZZUGRADAR_2("DBNETZZUGRADAR.2"),
    @SerializedName("DIMIS.1")
    DIMIS_1("DIMIS.1"),
    @SerializedName("DK.1")
    DK_1("DK.1"),
    /**
     * Constants are declared in character order of their strings, not numeric order: "DK.10" sorts
     * before "DK.2", so DK_10 has the lower ordinal and compareTo ranks it first.
     */
    @SerializedName("DK.10")
    DK_10("DK.10"),
    @SerializedName("DK.2")
    DK_2("DK.2"),
    @SerializedName("DK.3")
    DK_3("DK.3"),
    @SerializedName("DK.4")
    DK_4("DK.4"),
    @SerializedName("DK.5")
    DK_5("DK.5"),
    @SerializedName("DK.6")
    DK_6("DK.6"),
    @SerializedName("DK.7")
    DK_7("DK.7"),
    @SerializedName("DK.8")
    DK_8("DK.8"),
    @SerializedName("DK.9")
    DK_9("DK.9"),
    @SerializedName("DUBAI.1")
    DUBAI_1("DUBAI.1"),
    @SerializedName("DUBAI.2")
    DUBAI_2("DUBAI.2"),
    @SerializedName("DYNAMO.1")
    DYNAMO_1("DYNAMO.1"),
    @SerializedName("EMMA.1")
    EMMA_1("EMMA.1"),
    @SerializedName("EOS.1")
    EOS_1("EOS.1"),
    @SerializedName("HAPAG.1")
    HAPAG_1("HAPAG.1"),
    @SerializedName("HAPP.1")
    HAPP_1("HAPP.1"),
    @SerializedName("HCI.EXP")
    HCI_EXP("HCI.EXP"),
    @SerializedName("HCI.RC")
    HCI_RC("HCI.RC"),
    @SerializedName("HCSS.1.10")
    HCSS_1_10("HCSS.1.10"),
    @SerializedName("HCSS.1.11")
    HCSS_1_11("HCSS.1.11"),
    /**
     * The same ordering puts HCSS_1_9 after HCSS_1_10 and HCSS_1_11.
     */
    @SerializedName("HCSS.1.9")
    HCSS_1_9("HCSS.1.9"),
    @SerializedName("HVV.1")
    HVV_1("HVV.1"),
    @SerializedName("INNO.16")
    INNO_16("INNO.16"),
    @SerializedName("INNO.20")
    INNO_20("INNO.20"),
    @SerializedName("IR.1")
    IR_1("IR.1"),
    @SerializedName("JAVA.API.1")
    JAVA_API_1("JAVA.API.1"),
    @SerializedName("JAVA.API.2")
    JAVA_API_2("JAVA.API.2"),
    @SerializedName("JAVA.API.3")
    JAVA_API_3("JAVA.API.3"),
    @SerializedName("JAVA.API.4")
    JAVA_API_4("JAVA.API.4"),
    @SerializedName("LOGMOBILE.1")
    LOGMOBILE_1("LOGMOBILE.1"),
    @SerializedName("LOROL.1")
    LOROL_1("LOROL.1"),
    @SerializedName("MMILUX.1")
    MMILUX_1("MMILUX.1"),
    @SerializedName("MMILUX.2")
    MMILUX_2("MMILUX.2"),
    @SerializedName("MMILUX.3")
    MMILUX_3("MMILUX.3"),
    @SerializedName("MMILUX.4")
    MMILUX_4("MMILUX.4"),
    @SerializedName("MMILUX.5")
    MMILUX_5("MMILUX.5"),
    @SerializedName("MOOBILPLUS")
    MOOBILPLUS("MOOBILPLUS"),
    @SerializedName("NASA.1")
    NASA_1("NASA.1"),
    @SerializedName("NASA.2")
    NASA_2("NASA.2"),
    @SerializedName("NASA.3")
    NASA_3("NASA.3"),
    @SerializedName("NASA.4")
    NASA_4("NASA.4"),
    @SerializedName("NOKIA.1")
    NOKIA_1("NOKIA.1"),
    @SerializedName("NSB.1")
    NSB_1("NSB.1"),
    @SerializedName("NT.1")
    NT_1("NT.1"),
    @SerializedName("NT.2")
    NT_2("NT.2"),
    @SerializedName("NT.3")
    NT_3("NT.3"),
    @SerializedName("NVV.6.0")
    NVV_6_0("NVV.6.0"),
    @SerializedName("OEBB.1")
    OEBB_1("OEBB.1"),
    @SerializedName("POSTAUTO.1")
    POSTAUTO_1("POSTAUTO.1"),
    @SerializedName("POSTAUTO.2")
    POSTAUTO_2("POSTAUTO.2"),
    @SerializedName("POSTAUTO.3")
    POSTAUTO_3("POSTAUTO.3"),
    @SerializedName("POSTAUTO.4")
    POSTAUTO_4("POSTAUTO.4"),
    @SerializedName("POSTAUTO.5")
    POSTAUTO_5("POSTAUTO.5"),
    @SerializedName("POSTAUTO.6")
    POSTAUTO_6("POSTAUTO.6"),
    @SerializedName("POSTAUTO.7")
    POSTAUTO_7("POSTAUTO.7"),
    @SerializedName("POSTAUTO.8")
    POSTAUTO_8("POSTAUTO.8"),
    @SerializedName("POSTAUTO.9")
    POSTAUTO_9("POSTAUTO.9"),
    @SerializedName("RMV.1")
    RMV_1("RMV.1"),
    @SerializedName("RMV.2")
    RMV_2("RMV.2"),
    @SerializedName("RMV.3")
    RMV_3("RMV.3"),
    @SerializedName("RMV.4")
    RMV_4("RMV.4"),
    /**
     * A digit between letters is split off by underscores on both sides: "S2R.1" becomes S_2_R_1.
     */
    @SerializedName("S2R.1")
    S_2_R_1("S2R.1"),
    @SerializedName("SAM.3.0")
    SAM_3_0("SAM.3.0"),
    @SerializedName("SBB.1")
    SBB_1("SBB.1"),
    @SerializedName("SBB.2")
    SBB_2("SBB.2"),
    @SerializedName("SBB.3")
    SBB_3("SBB.3"),
    @SerializedName("SBB.4")
    SBB_4("SBB.4"),
    @SerializedName("SBB.5")
    SBB_5("SBB.5"),
    @SerializedName("SBB.6")
    SBB_6("SBB.6"),
    @SerializedName("SBB.7")
    SBB_7("SBB.7"),
    @SerializedName("SBB.8")
    SBB_8("SBB.8"),
    @SerializedName("SBB.9")
    SBB_9("SBB.9"),
    @SerializedName("SBB.TZT.1")
    SBB_TZT_1("SBB.TZT.1"),
    @SerializedName("SBB.ZPS.1")
    SBB_ZPS_1("SBB.ZPS.1"),
    @SerializedName("SITKOL.1")
    SITKOL_1("SITKOL.1"),
    /**
     * The dot rule applies to each part, so "SMARTRBL.ZAM.1.18" becomes SMARTRBL_ZAM_1_18.
     */
    @SerializedName("SMARTRBL.ZAM.1.18")
    SMARTRBL_ZAM_1_18("SMARTRBL.ZAM.1.18"),
    @SerializedName("SMARTVMS.1")
    SMARTVMS_1("SMARTVMS.1"),
    @SerializedName("SNCB.1")
    SNCB_1("SNCB.1"),
    @SerializedName("SNCB.2")
    SNCB_2("SNCB.2"),
    @SerializedName("SNCF.1")
    SNCF_1("SNCF.1"),
    @SerializedName("SWITCHH.1")
    SWITCHH_1("SWITCHH.1"),
    @SerializedName("UK.TTL.1")
    UK_TTL_1("UK.TTL.1"),
    @SerializedName("UK.TTL.2")
    UK_TTL_2("UK.TTL.2"),
    @SerializedName("VAO.1")
    VAO_1("VAO.1"),
    @SerializedName("VAO.10")
    VAO_10("VAO.10"),
    @SerializedName("VAO.11")
    VAO_11("VAO.11"),
    @SerializedName("VAO.2")
    VAO_2("VAO.2"),
    @SerializedName("VAO.3")
    VAO_3("VAO.3"),
    @SerializedName("VAO.4")
    VAO_4("VAO.4"),
    @SerializedName("VAO.5")
    VAO_5("VAO.5"),
    @SerializedName("VAO.6")
    VAO_6("VAO.6"),
    @SerializedName("VAO.7")
    VAO_7("VAO.7"),
    @SerializedName("VAO.8")
    VAO_8("VAO.8"),
    @SerializedName("VAO.9")
    VAO_9("VAO.9"),
    @SerializedName("VBB.1")
    VBB_1("VBB.1"),
    @SerializedName("VBB.2")
    VBB_2("VBB.2"),
    @SerializedName("VBB.3")
    VBB_3("VBB.3"),
    @SerializedName("VBB.4")
    VBB_4("VBB.4"),
    @SerializedName("VBB.5")
    VBB_5("VBB.5"),
    @SerializedName("VBN.1")
    VBN_1("VBN.1"),
    @SerializedName("VBN.2")
    VBN_2("VBN.2"),
    @SerializedName("VBN.3")
    VBN_3("VBN.3"),
    @SerializedName("VBN.4")
    VBN_4("VBN.4"),
    @SerializedName("VBN.5")
    VBN_5("VBN.5"),
    @SerializedName("VOR.1")
    VOR_1("VOR.1"),
    @SerializedName("VRR.1")
    VRR_1("VRR.1"),
    @SerializedName("WEBAPP.1")
    WEBAPP_1("WEBAPP.1"),
    @SerializedName("ZVV.1")
    ZVV_1("ZVV.1"),
    @SerializedName("ZVV.2")
    ZVV_2("ZVV.2");
    /**
     * Holds the exact string from the annotation above each constant; fromValue, toString and the
     * map key all use it.
     */
    public final String value;
    /**
     * Filled by the static block below, one entry per constant, keyed by value; each string must
     * stay unique, because put on a repeated key would leave the earlier constant unreachable
     * through fromValue.
     */
    public static Map<String, HCIExtension> constants = new HashMap<>();

    static {
        // Registration runs here rather than in the constructor because an enum constructor may
        // not read this static map; by the time the block runs, all constants and the map exist.
        // values() yields them in declaration order.
        for(HCIExtension c : values()) {
            constants.put(c.value, c);
        }
    }

    HCIExtension(String value) {
        this.value = value;
    }

    /**
     * Example: "VAO.10" returns VAO_10. An unknown string, or null (HashMap.get returns null for
     * it), ends in an IllegalArgumentException whose message is the input, so a missing key never
     * comes back as null.
     */
    public static HCIExtension fromValue(String value) {
        HCIExtension constant = constants.get(value);
        if(constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    /**
     * Returning value instead of name() means string concatenation and String.valueOf show
     * "DB.R15.04.a" rather than "DB_R_15_04_A"; name() still gives the Java name.
     */
    @Override
    public String toString() {
        return this.value;
    }
}
