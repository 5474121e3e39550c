/*
 * Read-only holder for the "@isAccessible" flag that Gson fills, with equals and hashCode based on
 * that one field.
 */
package at.talvenex.core.networking.apiclients.gisrestapi.response;

import com.google.gson.annotations.SerializedName;

public class OEGRAAccessibleInformation {

    @SerializedName("@isAccessible")
    private boolean _isAccessible;

    public boolean isAccessible() {
        return _isAccessible;
    }

    @Override
    public String toString() {
        // Starts at index 17 of the fully qualified class name, then appends the identity hash and
        // the flag.
        return getClass().getName().substring(17) +
                "@" + System.identityHashCode(this) + ": { " +
                _isAccessible +
                " }";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // 1231 and 1237 are the constants Boolean.hashCode uses. The result is 31 + 1231 = 1262
        // for true and 31 + 1237 = 1268 for false.
        result = prime * result + (_isAccessible ? 1231 : 1237);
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
        OEGRAAccessibleInformation other = (OEGRAAccessibleInformation) obj;
        if (_isAccessible != other._isAccessible)
            return false;
        return true;
    }
}
