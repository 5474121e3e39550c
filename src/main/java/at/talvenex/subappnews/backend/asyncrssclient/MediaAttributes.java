package at.talvenex.subappnews.backend.asyncrssclient;

import org.xml.sax.Attributes;

public class MediaAttributes {
    /**
     * Static helpers only; not meant to be instantiated.
     */
    private MediaAttributes() {
    }

    static String stringValue(Attributes attributes, String key) {
        return attributes.getValue(key);
    }

    /**
     * Get Attribute value as integer
     * @param attributes sax xml attributes to extract attribute from
     * @param key key of the attribute value to extract
     * @param defaultValue result value if the attribute is missing
     * @return extracted value
     */
    static int intValue(Attributes attributes, String key, int defaultValue) {
        String value = stringValue(attributes, key);
        if (value == null) {
            return defaultValue;
        }
        // A present but non-numeric value throws NumberFormatException; the default applies only
        // when the attribute is missing.
        return Integer.parseInt(value);
    }

    /**
     * Get Attribute value as integer
     * @param attributes sax xml attributes to extract attribute from
     * @param key key of the attribute value to extract
     * @return extracted value or null if no value
     */
    static Integer intValue(Attributes attributes, String key) {
        String value = stringValue(attributes, key);
        if (value == null) {
            return null;
        }
        // Same rule here: a missing attribute gives null, while a malformed one throws.
        return Integer.parseInt(value);
    }
}
