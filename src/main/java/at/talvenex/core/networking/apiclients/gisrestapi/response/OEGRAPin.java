/*
 * Holds one map pin as Gson reads it from a GIS response, with JSON keys such as "@lat" and
 * "@category" bound to private fields through @SerializedName. Accessors return the raw values,
 * while tooltip(), logo() and locationLatLng() derive values on each call or on first use. The
 * category string is mapped to an InterpretedType for callers that handle pins through
 * OEGRATypedObject. toString() prints identifier, logo and tooltip when the count is 1 and a
 * "count x type" summary otherwise. Equality and hashing use the eight serialized scalar fields,
 * so pins read from identical JSON compare equal.
 */
package at.talvenex.core.networking.apiclients.gisrestapi.response;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OEGRAPin implements OEGRATypedObject {

    @SerializedName("@count")
    private int _count; //int

    @SerializedName("@icon-hint")
    private String _icon_hint; //string

    @SerializedName("@id")
    private String _identifier; //string

    @SerializedName("@lat")
    private float _lat; //float

    /**
     * Returns the raw float; locationLatLng() widens the same pair to double for the map type.
     */
    public float lat() {
        return _lat;
    }

    public float lon() {
        return _lon;
    }

    @SerializedName("@logo")
    private String _logo; //string

    /**
     * Passes the stored logo string through OEGRAImageref.getProtocolExtendedURL on each call
     * rather than returning it unchanged.
     */
    public String logo() {
        return OEGRAImageref.getProtocolExtendedURL(_logo);
    }

    @SerializedName("@lon")
    private float _lon; //float

    @SerializedName("@tooltip-structured")
    private String _tooltip; // this gets parsed to Tooltip at tooltip() call

    /**
     * Nested object under its own key; it stays null when the response omits it, and it takes no
     * part in equals() or hashCode().
     */
    @SerializedName("talvenex.structured-information")
    public StructuredPinInformation mStructuredPinInformation;

    /**
     * Parses the raw tooltip anew on every call: the text is split on "|", empty entries are
     * skipped, and each entry is split at its first ":" only. An entry with a colon goes into map,
     * one without goes into list. Example: "Name:Shop||Open|Hours:8:00-18" gives map {Name=Shop,
     * Hours=8:00-18} and list [Open]. A repeated key keeps the last value, and "k:" stores an
     * empty value. Returns null, not an empty Tooltip, when no tooltip was sent.
     */
    public Tooltip tooltip() {
        if (_tooltip == null) {
            return null;
        }
        Tooltip tooltip = new Tooltip();
        for (String kv : _tooltip.split("\\|")) {
            if (kv.length() > 0) {
                final String[] keyValue = kv.split(":", 2);
                if (keyValue.length == 1) {
                    tooltip.list.add(keyValue[0]);
                } else {
                    tooltip.map.put(keyValue[0], keyValue[1]);
                }
            }
        }
        return tooltip;
    }

    /**
     * Read from a key without the "@" prefix, unlike the other scalar fields, and not part of
     * equals() or hashCode().
     */
    @SerializedName("talvenex.tooltip")
    private String _name;

    public String name() {
        return _name;
    }

    @SerializedName("@category")
    private String _type; //string

    public String type() {
        return _type;
    }

    /**
     * Transient, so Gson neither reads nor writes it; locationLatLng() fills it on first use.
     */
    private transient LatLng mCache_locationLatLng;

    /**
     * Builds the LatLng once and returns the same instance afterwards; the class has no setters
     * for lat or lon, so the cached value keeps matching them.
     */
    public LatLng locationLatLng() {

        if (mCache_locationLatLng == null) {
            mCache_locationLatLng = new LatLng(_lat, _lon);
        }

        return mCache_locationLatLng;
    }

    /**
     * Result of tooltip(): bare entries in list in their original order, key/value entries in map.
     * The private constructor means only OEGRAPin can create one.
     */
    public static class Tooltip {
        public final List<String> list = new ArrayList<String>(2);
        public final Map<String, String> map = new HashMap<String, String>(2);

        private Tooltip() {
        }

        @Override
        public String toString() {
            // Drops the first 17 characters of the fully qualified class name before appending the
            // identity hash.
            return getClass().getName().substring(17) + "@" + System.identityHashCode(this) + ": { " + map + ", " + Arrays.toString(list.toArray()) + " }";
        }
    }

    /**
     * Matches the category case-sensitively; "PARKPLATZ" maps to PARKGARAGE and "TANKSTELLEN" to
     * TANKSTELLE, while null and any other string, including a different letter case, give
     * UNKNOWN.
     */
    @Override
    public InterpretedType interpretedType() {
        final String type = type();
        if (type == null) {
            return InterpretedType.UNKNOWN;
        } else if (type.equals("PARTNER")) {
            return InterpretedType.PARTNER;
        } else if (type.equals("PARKPLATZ")) {
            return InterpretedType.PARKGARAGE;
        } else if (type.equals("TANKSTELLEN")) {
            return InterpretedType.TANKSTELLE;
        } else {
            return InterpretedType.UNKNOWN;
        }
    }

    @Override
    public String toString() {
        // A count of 1 prints identifier, logo, icon and the parsed tooltip; any other count,
        // including 0, prints only the count, category and icon.
        if (_count == 1) {
            return getClass().getName().substring(17) + "@" + System.identityHashCode(this) + ": { " +
                " partner " + _identifier + " (" + _type + "), " +
                " logo: " + _logo + ", " +
                " icon: " + _icon_hint + ", " +
                " tooltip: " + tooltip() +
                " }";
        } else {
            return getClass().getName().substring(17) + "@" + System.identityHashCode(this) + ": { " +
                " " + _count + " x " + _type + ", " +
                " icon: " + _icon_hint +
                " }";
        }
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + _count;
        result = prime * result + ((_icon_hint == null) ? 0 : _icon_hint.hashCode());
        result = prime * result + ((_identifier == null) ? 0 : _identifier.hashCode());
        // Float bits are hashed so hashCode stays consistent with equals, which compares the
        // floats the same way.
        result = prime * result + Float.floatToIntBits(_lat);
        result = prime * result + ((_logo == null) ? 0 : _logo.hashCode());
        result = prime * result + Float.floatToIntBits(_lon);
        result = prime * result + ((_tooltip == null) ? 0 : _tooltip.hashCode());
        result = prime * result + ((_type == null) ? 0 : _type.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        OEGRAPin other = (OEGRAPin) obj;
        if (_count != other._count)
            return false;
        if (_icon_hint == null) {
            if (other._icon_hint != null)
                return false;
        } else if (!_icon_hint.equals(other._icon_hint))
            return false;
        if (_identifier == null) {
            if (other._identifier != null)
                return false;
        } else if (!_identifier.equals(other._identifier))
            return false;
        // Comparing float bits makes NaN equal to NaN and tells 0.0 from -0.0, unlike ==.
        if (Float.floatToIntBits(_lat) != Float.floatToIntBits(other._lat))
            return false;
        if (_logo == null) {
            if (other._logo != null)
                return false;
        } else if (!_logo.equals(other._logo))
            return false;
        if (Float.floatToIntBits(_lon) != Float.floatToIntBits(other._lon))
            return false;
        if (_tooltip == null) {
            if (other._tooltip != null)
                return false;
        } else if (!_tooltip.equals(other._tooltip))
            return false;
        if (_type == null) {
            if (other._type != null)
                return false;
        } else if (!_type.equals(other._type))
            return false;
        return true;
    }

    public int count() {
        return _count;
    }

    public String iconHint() {
        return _icon_hint;
    }

    public String identifier() {
        return _identifier;
    }

    /**
     * Boolean rather than boolean, so an absent key stays null instead of reading as false.
     */
    public static class PinPartnerInformation {
        @SerializedName("talvenex.isPartner")
        public Boolean isPartner;

        @SerializedName("talvenex.comment")
        public String comment;

    }

    public static class StructuredPinInformation {
        @SerializedName("talvenex.partner")
        public PinPartnerInformation mPinPartnerInformation;
    }


}
