package at.talvenex.core.networking.apiclients.gisrestapi.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The images of a GIS REST object ("talvenex.images"): a list of image references.
 */
public class OEGRAImagerefs {
    /**
     * Null when the key is absent from the response; value() then returns that null.
     */
    @SerializedName("talvenex.image")
    private List<OEGRAImageref> _value;

    public List<OEGRAImageref> value() {
        return _value;
    }

    @Override
    public String toString() {
        return getClass().getName().substring(17) + "@" + System.identityHashCode(this) + ": { " + _value + " }";
    }

    @Override
    public int hashCode() {
        return 31 + ((_value == null) ? 0 : _value.hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        OEGRAImagerefs other = (OEGRAImagerefs) obj;
        return _value == null ? other._value == null : _value.equals(other._value);
    }
}
