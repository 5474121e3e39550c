/*
 * Wraps the "talvenex.category" string list that Gson fills and turns it, lazily, into shared
 * OEGRACategory objects. The first value() call passes each identifier to
 * OEGRACategory.getInstance as both identifier and name, and later calls return the same list.
 * equals and hashCode call value() first, so both sides are parsed before haveParsed and
 * _parsedValue are compared.
 */
package at.talvenex.core.networking.apiclients.gisrestapi.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OEGRACategories {

    @SerializedName("talvenex.category")
    private List<String> _gsonValue;

    private boolean haveParsed = false;
    /**
     * value() returns this list directly, so callers share it and can change it.
     */
    private ArrayList<OEGRACategory> _parsedValue = new ArrayList<OEGRACategory>();

    public List<OEGRACategory> value() {
        if (!haveParsed) {
            parseValues();
        }

        return _parsedValue;
    }

    private void parseValues() {
        // Set before the null check, so a missing category list is handled only once and yields an
        // empty list.
        haveParsed = true;

        if (_gsonValue == null) {
            return;
        }

        _parsedValue.ensureCapacity(_gsonValue.size());
        for (String identifier : _gsonValue) {
            OEGRACategory category = OEGRACategory.getInstance(identifier, identifier);
            _parsedValue.add(category);
        }
        // Drops the spare capacity once the list is filled.
        _parsedValue.trimToSize();
    }

    @Override
    public String toString() {
        return "OEGRACategories [haveParsed=" + haveParsed + ", _gsonValue="
                + _gsonValue + ", _parsedValue=" + _parsedValue + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Forces parsing, so the hash does not depend on whether value() was called earlier.
        value();
        result = prime * result
                + ((_gsonValue == null) ? 0 : _gsonValue.hashCode());
        result = prime * result
                + ((_parsedValue == null) ? 0 : _parsedValue.hashCode());
        result = prime * result + (haveParsed ? 1231 : 1237);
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
        OEGRACategories other = (OEGRACategories) obj;
        // Parses both sides before comparing, so an unparsed object and a parsed copy of it still
        // compare equal.
        value();
        other.value();
        if (_gsonValue == null) {
            if (other._gsonValue != null)
                return false;
        } else if (!_gsonValue.equals(other._gsonValue))
            return false;
        if (_parsedValue == null) {
            if (other._parsedValue != null)
                return false;
        } else if (!_parsedValue.equals(other._parsedValue))
            return false;
        if (haveParsed != other.haveParsed)
            return false;
        return true;
    }
}
