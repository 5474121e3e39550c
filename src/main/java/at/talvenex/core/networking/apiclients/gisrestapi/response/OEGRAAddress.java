/*
 * Holds a postal address that Gson can fill from either of two JSON key styles, such as "city" or
 * "talvenex.city", each kept in its own field. Each accessor prefers the "talvenex." field ("hnr"
 * for the house number) and falls back to the other one. All the display methods build their
 * strings only through these accessors. toHumanReadableString caches its first result, and equals
 * and hashCode compare every raw field plus that cached string.
 */
package at.talvenex.core.networking.apiclients.gisrestapi.response;

import com.google.gson.annotations.SerializedName;

public class OEGRAAddress {

    /**
     * Null means the display string has not been built yet. Once set, it is never cleared, so
     * later field changes do not reach it.
     */
    private String _humanReadableString = null;

    /**
     * Fills only the preferred fields. The fallback fields and _county stay null, so county()
     * returns null for objects built here.
     */
    public OEGRAAddress(String _city, String _country, String _hnr, String _plz, String _street) {
        this._city = _city;
        this._country = _country;
        this._hnr = _hnr;
        this._plz = _plz;
        this._street = _street;
    }

    @SerializedName("city")
    private String mCity;

    @SerializedName("talvenex.city")
    private String _city;

    /**
     * For example, with "talvenex.city" null and "city" set to Wien, this returns Wien. The same
     * preference rule holds for country, plz and street.
     */
    public String city() {
        if (_city != null) {
            return _city;
        } else {
            return mCity;
        }
    }

    @SerializedName("talvenex.county")
    private String _county;

    public String county() {
        return _county;
    }

    @SerializedName("country")
    private String mCountry;

    @SerializedName("talvenex.country")
    private String _country;

    public String country() {
        if (_country != null) {
            return _country;
        } else {
            return mCountry;
        }
    }

    @SerializedName("plz")
    private String mPlz;

    @SerializedName("talvenex.plz")
    private String _plz;

    public String plz() {
        if (_plz != null) {
            return _plz;
        } else {
            return mPlz;
        }
    }

    @SerializedName("houseNumber")
    private String mHouseNumber;

    @SerializedName("hnr")
    private String _hnr;

    /**
     * Here the preferred key is "hnr" and the fallback key is "houseNumber".
     */
    public String hnr() {
        if (_hnr != null) {
            return _hnr;
        } else {
            return mHouseNumber;
        }
    }

    @SerializedName("street")
    private String mStreet;

    @SerializedName("talvenex.street")
    private String _street;

    public String street() {
        if (_street != null) {
            return _street;
        } else {
            return mStreet;
        }
    }

    public String toHumanReadableString() {
        // Built once. For example, street Hauptstraße, plz 5700 and a null city give "Hauptstraße,
        // 5700", with no trailing space because no city follows.
        if (_humanReadableString == null) {
            StringBuilder builder = new StringBuilder();

            if (street() != null) {
                builder.append(street());
                if (plz() != null || city() != null) {
                    builder.append(", ");
                }
            }

            if (plz() != null) {
                builder.append(plz());
                if (city() != null) {
                    builder.append(" ");
                }
            }

            if (city() != null) {
                builder.append(city());
            }

            // An address with no parts caches the empty string. That value is non-null, so it is
            // not rebuilt on later calls.
            _humanReadableString = builder.toString();
        }

        return _humanReadableString;
    }

    /**
     * Returns an address as two line string representation,
     * like Hauptstraße 1
     * 2340 Zell am See
     *
     * @return The two line address string
     */
    public String getTwoLineFormattedAddress() {
        StringBuilder builder = new StringBuilder();
        if (street() != null) {
            builder.append(street());
        }

        // The second line is added only when both plz and city are present. If either is missing,
        // just the street, or an empty string, is returned.
        if (plz() != null && city() != null) {
            if (builder.length() > 0) {
                builder.append("\n");
            }

            builder.append(plz())
                    .append(" ")
                    .append(city());
        }

        return builder.toString();
    }

    /**
     * Returns the formatted address - street and house number only, like
     * Hauptstraße, 1
     *
     * @return The formatted address
     */
    public String getFormattedAddress() {
        StringBuilder builder = new StringBuilder();
        if (street() != null) {
            builder.append(street());
        }

        // The house number gets a leading comma even when the street is null, so a lone hnr of 1
        // gives ", 1".
        if (hnr() != null) {
            builder.append(", ");
            builder.append(hnr());
        }

        return builder.toString();
    }

    /**
     * Returns the formatted postal code and city only, like
     * 2340 Zell am See
     *
     * @return The formatted postal code and city
     */
    public String getPostalCodeAndCity() {
        StringBuilder builder = new StringBuilder();

        // If either part is missing, the result is the empty string, not a partial value.
        if (plz() != null && city() != null) {
            builder.append(plz())
                    .append(" ")
                    .append(city());
        }

        return builder.toString();
    }

    @Override
    public String toString() {
        // Prints the accessor results, so missing parts appear as "null". The house number is not
        // included.
        return getClass().getName().substring(17) +
                "@" + System.identityHashCode(this) + ": { " +
                street() + ", " + plz() + " " + city() + ", " + _county + ", " + country() +
                " }";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OEGRAAddress address = (OEGRAAddress) o;

        // Compares the raw fields, not the accessor results. "city" and "talvenex.city" with the
        // same text are therefore not equal.
        if (_city != null ? !_city.equals(address._city) : address._city != null) return false;
        if (mCity != null ? !mCity.equals(address.mCity) : address.mCity != null) return false;
        if (_county != null ? !_county.equals(address._county) : address._county != null)
            return false;
        if (_country != null ? !_country.equals(address._country) : address._country != null)
            return false;
        if (mCountry != null ? !mCountry.equals(address.mCountry) : address.mCountry != null)
            return false;
        if (_plz != null ? !_plz.equals(address._plz) : address._plz != null) return false;
        if (mPlz != null ? !mPlz.equals(address.mPlz) : address.mPlz != null) return false;
        if (_street != null ? !_street.equals(address._street) : address._street != null)
            return false;
        if (mStreet != null ? !mStreet.equals(address.mStreet) : address.mStreet != null)
            return false;
        if (_hnr != null ? !_hnr.equals(address._hnr) : address._hnr != null) return false;
        if (mHouseNumber != null ? !mHouseNumber.equals(address.mHouseNumber) : address.mHouseNumber != null)
            return false;
        // Calls toHumanReadableString on both objects, which fills each cache as a side effect.
        return toHumanReadableString().equals(address.toHumanReadableString());
    }

    @Override
    public int hashCode() {
        int result = _city != null ? _city.hashCode() : 0;
        result = 31 * result + (mCity != null ? mCity.hashCode() : 0);
        result = 31 * result + (_county != null ? _county.hashCode() : 0);
        result = 31 * result + (_country != null ? _country.hashCode() : 0);
        result = 31 * result + (mCountry != null ? mCountry.hashCode() : 0);
        result = 31 * result + (_plz != null ? _plz.hashCode() : 0);
        result = 31 * result + (mPlz != null ? mPlz.hashCode() : 0);
        result = 31 * result + (_street != null ? _street.hashCode() : 0);
        result = 31 * result + (mStreet != null ? mStreet.hashCode() : 0);
        result = 31 * result + (_hnr != null ? _hnr.hashCode() : 0);
        result = 31 * result + (mHouseNumber != null ? mHouseNumber.hashCode() : 0);
        // Also fills the cache. It covers the same fields and string as equals, so equal objects
        // get equal hashes.
        result = 31 * result + toHumanReadableString().hashCode();
        return result;
    }
}
