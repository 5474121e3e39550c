/*
 * Defines a fixed set of service error codes as enum constants. Each constant carries the exact
 * string used in serialized data, and a lookup turns that string back into its constant. When the
 * class loads, the enum constants are created first. The static block then copies every constant
 * into the constants map, keyed by its value, and fromValue reads only that map. toString returns
 * the same string, so printing or concatenating a constant gives the wire text rather than the
 * Java name.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIServiceError {

    @SerializedName("ARRIVAL")
    ARRIVAL("ARRIVAL"),
    @SerializedName("CGI_CON_REQUEST_FAILED")
    CGI_CON_REQUEST_FAILED("CGI_CON_REQUEST_FAILED"),
    @SerializedName("CGI_NO_RESPONSE")
    CGI_NO_RESPONSE("CGI_NO_RESPONSE"),
    @SerializedName("CGI_NO_SERVER")
    CGI_NO_SERVER("CGI_NO_SERVER"),
    @SerializedName("CGI_READ_FAILED")
    CGI_READ_FAILED("CGI_READ_FAILED"),
    @SerializedName("CGI_SEND_FAILED")
    CGI_SEND_FAILED("CGI_SEND_FAILED"),
    @SerializedName("CGI_SERVER_OVERLOAD")
    CGI_SERVER_OVERLOAD("CGI_SERVER_OVERLOAD"),
    @SerializedName("CONTEXT")
    CONTEXT("CONTEXT"),
    @SerializedName("COORDSYSTEM")
    COORDSYSTEM("COORDSYSTEM"),
    @SerializedName("DATE_TIME")
    DATE_TIME("DATE_TIME"),
    @SerializedName("DELFI_REDIRECT")
    DELFI_REDIRECT("DELFI_REDIRECT"),
    @SerializedName("DEPARTURE")
    DEPARTURE("DEPARTURE"),
    @SerializedName("FAIL")
    FAIL("FAIL"),
    /**
     * The Java name inserts an underscore the wire string lacks: H_390 is written as "H390", so
     * Enum.valueOf("H390") throws while fromValue("H390") returns this constant.
     */
    @SerializedName("H390")
    H_390("H390"),
    @SerializedName("H410")
    H_410("H410"),
    @SerializedName("H455")
    H_455("H455"),
    @SerializedName("H456")
    H_456("H456"),
    @SerializedName("H460")
    H_460("H460"),
    @SerializedName("H480")
    H_480("H480"),
    @SerializedName("H481")
    H_481("H481"),
    @SerializedName("H482")
    H_482("H482"),
    @SerializedName("H500")
    H_500("H500"),
    @SerializedName("H510")
    H_510("H510"),
    @SerializedName("H886")
    H_886("H886"),
    @SerializedName("H887")
    H_887("H887"),
    @SerializedName("H888")
    H_888("H888"),
    @SerializedName("H889")
    H_889("H889"),
    @SerializedName("H890")
    H_890("H890"),
    /**
     * Suffixes carry over unchanged: H_890_1 maps to "H890_1" and H_890_R to "H890_R"; only the
     * underscore after the leading H is added to the name.
     */
    @SerializedName("H890_1")
    H_890_1("H890_1"),
    @SerializedName("H890_2")
    H_890_2("H890_2"),
    @SerializedName("H890_R")
    H_890_R("H890_R"),
    @SerializedName("H891")
    H_891("H891"),
    @SerializedName("H892")
    H_892("H892"),
    @SerializedName("H895")
    H_895("H895"),
    @SerializedName("H899")
    H_899("H899"),
    @SerializedName("H900")
    H_900("H900"),
    @SerializedName("H900_1")
    H_900_1("H900_1"),
    @SerializedName("H900_2")
    H_900_2("H900_2"),
    @SerializedName("H901")
    H_901("H901"),
    @SerializedName("H9220")
    H_9220("H9220"),
    @SerializedName("H9230")
    H_9230("H9230"),
    @SerializedName("H9240")
    H_9240("H9240"),
    @SerializedName("H9250")
    H_9250("H9250"),
    @SerializedName("H9260")
    H_9260("H9260"),
    @SerializedName("H9280")
    H_9280("H9280"),
    @SerializedName("H9300")
    H_9300("H9300"),
    @SerializedName("H9320")
    H_9320("H9320"),
    @SerializedName("H9360")
    H_9360("H9360"),
    @SerializedName("H9380")
    H_9380("H9380"),
    @SerializedName("H9400")
    H_9400("H9400"),
    /**
     * Unlike the numbered codes, H_UNKNOWN keeps its underscore in the wire string, so its name
     * and value are identical.
     */
    @SerializedName("H_UNKNOWN")
    H_UNKNOWN("H_UNKNOWN"),
    @SerializedName("INVALID_CAPTCHA_TOKEN")
    INVALID_CAPTCHA_TOKEN("INVALID_CAPTCHA_TOKEN"),
    @SerializedName("INVALID_GROUP_FILTER")
    INVALID_GROUP_FILTER("INVALID_GROUP_FILTER"),
    @SerializedName("LANGUAGE")
    LANGUAGE("LANGUAGE"),
    @SerializedName("LAYER")
    LAYER("LAYER"),
    @SerializedName("LINE_NO_MATCH")
    LINE_NO_MATCH("LINE_NO_MATCH"),
    @SerializedName("LOCATION")
    LOCATION("LOCATION"),
    @SerializedName("LOCATIONS_TOO_CLOSE")
    LOCATIONS_TOO_CLOSE("LOCATIONS_TOO_CLOSE"),
    @SerializedName("LS_EARLY")
    LS_EARLY("LS_EARLY"),
    @SerializedName("LS_LATE")
    LS_LATE("LS_LATE"),
    @SerializedName("MAIL_RECEIVER")
    MAIL_RECEIVER("MAIL_RECEIVER"),
    @SerializedName("MAIL_SENDER")
    MAIL_SENDER("MAIL_SENDER"),
    @SerializedName("MAIL_TRANSFER")
    MAIL_TRANSFER("MAIL_TRANSFER"),
    @SerializedName("MEMORY")
    MEMORY("MEMORY"),
    @SerializedName("METHOD")
    METHOD("METHOD"),
    @SerializedName("METHOD_NA")
    METHOD_NA("METHOD_NA"),
    @SerializedName("NETWORK")
    NETWORK("NETWORK"),
    @SerializedName("NO_MATCH")
    NO_MATCH("NO_MATCH"),
    @SerializedName("NULLPTR")
    NULLPTR("NULLPTR"),
    @SerializedName("OK")
    OK("OK"),
    @SerializedName("OUT_OF_REGION")
    OUT_OF_REGION("OUT_OF_REGION"),
    @SerializedName("PARAMETER")
    PARAMETER("PARAMETER"),
    @SerializedName("PLANRT_TOO_OLD")
    PLANRT_TOO_OLD("PLANRT_TOO_OLD"),
    @SerializedName("PROBLEMS")
    PROBLEMS("PROBLEMS"),
    @SerializedName("P_BITFIELD")
    P_BITFIELD("P_BITFIELD"),
    @SerializedName("SEINT")
    SEINT("SEINT"),
    @SerializedName("SEJC")
    SEJC("SEJC"),
    @SerializedName("SEJPE")
    SEJPE("SEJPE"),
    @SerializedName("SEJPL")
    SEJPL("SEJPL"),
    @SerializedName("SEML")
    SEML("SEML"),
    @SerializedName("SEPREBOOK")
    SEPREBOOK("SEPREBOOK"),
    @SerializedName("SESPE")
    SESPE("SESPE"),
    @SerializedName("SESPL")
    SESPL("SESPL"),
    @SerializedName("SMS_NUMBER")
    SMS_NUMBER("SMS_NUMBER"),
    @SerializedName("SMS_TRANSFER")
    SMS_TRANSFER("SMS_TRANSFER"),
    @SerializedName("SOT_ALL_TRAINS_FILTERED")
    SOT_ALL_TRAINS_FILTERED("SOT_ALL_TRAINS_FILTERED"),
    @SerializedName("SOT_AT_DEST")
    SOT_AT_DEST("SOT_AT_DEST"),
    @SerializedName("SOT_BEFORE_START")
    SOT_BEFORE_START("SOT_BEFORE_START"),
    @SerializedName("SOT_CANCELLED")
    SOT_CANCELLED("SOT_CANCELLED"),
    @SerializedName("SOT_STAY_IN_CURRENT_CONNECTION")
    SOT_STAY_IN_CURRENT_CONNECTION("SOT_STAY_IN_CURRENT_CONNECTION"),
    @SerializedName("TARIFF")
    TARIFF("TARIFF"),
    @SerializedName("TOO_MANY")
    TOO_MANY("TOO_MANY"),
    @SerializedName("UNDEF")
    UNDEF("UNDEF");
    /**
     * Wire text for this constant, set once in the constructor and used both as the map key and as
     * the toString result.
     */
    public final String value;
    /**
     * Filled only by the static block below; because it is declared before that block, the map
     * already exists when the block runs. Lookup is exact and case-sensitive, so "ok" does not
     * find OK.
     */
    public static Map<String, HCIServiceError> constants = new HashMap<String, HCIServiceError>();

    static {
        // values() returns constants in declaration order; if two ever shared a value, put would
        // keep the later one and fromValue could never return the earlier.
        for (HCIServiceError c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIServiceError(String value) {
        this.value = value;
    }

    /**
     * Returns the constant whose value equals the argument; for example, fromValue("H890_2")
     * yields H_890_2.
     */
    public static HCIServiceError fromValue(String value) {
        HCIServiceError constant = constants.get(value);
        // An unknown string ends in IllegalArgumentException with the argument as its message,
        // rather than a null return. This includes null, since the initializer stores no null key.
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    /**
     * Overrides the default, which would return the constant name; here H_9220 prints as "H9220".
     */
    @Override
    public String toString() {
        return this.value;
    }

}
