/*
 * Holds one category, decoded by Gson or built through the constructor and read through
 * identifier() and name(). Equality and the hash cover both fields, and null is allowed in each.
 */
package at.talvenex.core.networking.apiclients.gisrestapi.response;

import com.google.gson.annotations.SerializedName;

/**
 * A partner category as the categories call lists it: its identifier and display name. Used to
 * limit a map-list search to one category (by name).
 */
public class OEGRAFacetCategory {
    @SerializedName(value = "identifier", alternate = {"@id", "id"})
    private String _identifier;

    @SerializedName(value = "name", alternate = {"@name"})
    private String _name;

    public OEGRAFacetCategory(String identifier, String name) {
        _identifier = identifier;
        _name = name;
    }

    public String identifier() {
        return _identifier;
    }

    public String name() {
        return _name;
    }

    @Override
    public String toString() {
        // substring(17) strips "at.talvenex.core." from the class name, leaving
        // "networking.apiclients.gisrestapi.response.OEGRAFacetCategory".
        return getClass().getName().substring(17) + "@" + System.identityHashCode(this) + ": { " + _identifier + ", " + _name + " }";
    }

    @Override
    public int hashCode() {
        // Matches equals: 31 times the identifier hash plus the name hash, with null as 0. For
        // example, new OEGRAFacetCategory(null, null) hashes to 0.
        int result = _identifier != null ? _identifier.hashCode() : 0;
        result = 31 * result + (_name != null ? _name.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        // The getClass() check above makes a subclass instance unequal even when both fields
        // match.
        OEGRAFacetCategory other = (OEGRAFacetCategory) obj;
        return (_identifier == null ? other._identifier == null : _identifier.equals(other._identifier))
                && (_name == null ? other._name == null : _name.equals(other._name));
    }
}
