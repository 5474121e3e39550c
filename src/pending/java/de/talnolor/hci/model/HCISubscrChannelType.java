package de.talnolor.hci.model;

import de.talnolor.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Subscription channel type and message format
 * 
 */

public enum HCISubscrChannelType {


    /**
     * Push to Android devices
     * 
     */
    @SerializedName("ANDROID")
    ANDROID("ANDROID"),
    /**
     * Message to mail address
     * 
     */
    @SerializedName("EMAIL")
    EMAIL("EMAIL"),
    /**
     * Channel for sending message to a messenger bot
     * 
     */
    @SerializedName("FBBOT")
    FBBOT("FBBOT"),
    /**
     * INCOMP
     * 
     */
    @SerializedName("INCOMP")
    INCOMP("INCOMP"),
    /**
     * Push to iPhone devices
     * 
     */
    @SerializedName("IPHONE")
    IPHONE("IPHONE"),
    /**
     * Alert message in JSON format
     * 
     */
    @SerializedName("JSON")
    JSON("JSON"),
    /**
     * NOTIFY
     * 
     */
    @SerializedName("NOTIFY")
    NOTIFY("NOTIFY"),
    /**
     * Message via SMS
     * 
     */
    @SerializedName("SMS")
    SMS("SMS"),
    /**
     * UNDEF
     * 
     */
    @SerializedName("UNDEF")
    UNDEF("UNDEF"),
    /**
     * VTT
     * 
     */
    @SerializedName("VTT")
    VTT("VTT"),
    /**
     * Message to Web push
     * 
     */
    @SerializedName("WEBPUSH")
    WEBPUSH("WEBPUSH"),
    /**
     * Channel for sending message to WhatsApp
     * 
     */
    @SerializedName("WHATSAPP")
    WHATSAPP("WHATSAPP"),
    /**
     * Push to Windows devices
     * 
     */
    @SerializedName("WINDOWS")
    WINDOWS("WINDOWS"),
    /**
     * Alert message in XML format
     * 
     */
    @SerializedName("XML")
    XML("XML");
    public final String value;
    /**
     * Public and not final, so it can be changed from outside. It is filled once in the static
     * block below, keyed by value.
     */
    public static Map<String, HCISubscrChannelType> constants = new HashMap<String, HCISubscrChannelType>();

    static {
        for (HCISubscrChannelType c: HCISubscrChannelType.values()) {
            // Runs after every constant exists. A duplicated value would make the later constant
            // replace the earlier one.
            constants.put(c.value, c);
        }
    }

    private HCISubscrChannelType(String value) {
        this.value = value;
    }

    /**
     * Exact, case-sensitive match. Unknown strings and null throw IllegalArgumentException rather
     * than mapping to UNDEF or INCOMP.
     */
    public static HCISubscrChannelType fromValue(String value) {
        HCISubscrChannelType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    @Override
    public String toString() {
        return this.value;
    }

}
