/*
 * Gson fills two private fields from the response keys. The class offers read-only accessors and
 * value-based equality over phone and email, and both comparisons allow null.
 */
package at.talvenex.core.networking.apiclients.gisrestapi.response;

import com.google.gson.annotations.SerializedName;

/**
 * Contact data of a GIS REST object ("talvenex.contact"): phone number and e-mail address, each
 * null when absent.
 */
public class OEGRAContact {
    @SerializedName("talvenex.phone")
    private String _phone;

    @SerializedName("talvenex.email")
    private String _email;

    public String phone() {
        return _phone;
    }

    public String email() {
        return _email;
    }

    @Override
    public String toString() {
        // substring(17) drops the first 17 characters of the class name, "at.talvenex.core.",
        // leaving "networking.apiclients.gisrestapi.response.OEGRAContact".
        return getClass().getName().substring(17) + "@" + System.identityHashCode(this) + ": { phone: " + _phone + ", email: " + _email + " }";
    }

    @Override
    public int hashCode() {
        // Matches equals: 31 times the phone hash plus the email hash, with null counted as 0, so
        // a contact with neither field set hashes to 0.
        int result = _phone != null ? _phone.hashCode() : 0;
        result = 31 * result + (_email != null ? _email.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Comparing getClass() means an instance of a subclass is never equal to a plain
        // OEGRAContact.
        if (obj == null || getClass() != obj.getClass())
            return false;
        OEGRAContact other = (OEGRAContact) obj;
        return (_phone == null ? other._phone == null : _phone.equals(other._phone))
                && (_email == null ? other._email == null : _email.equals(other._email));
    }
}
