/*
 * Holds one text block from a GIS response, binding the JSON "@id" key to the title and "@text" to
 * the body. Instances are compared and hashed by both strings, with nulls handled, so blocks read
 * from identical JSON are equal and can be found in lists or sets that hold another copy.
 */
package at.talvenex.core.networking.apiclients.gisrestapi.response;

import com.google.gson.annotations.SerializedName;

public class OEGRATextblock {

    @SerializedName("@id")
    private String _title; //string

    public String title() {
        return _title;
    }

    @SerializedName("@text")
    private String _text; //string

    public String text() {
        return _text;
    }

    @Override
    public String toString() {
        // Drops the first 17 characters of the fully qualified class name and prints title and
        // text as stored.
        return getClass().getName().substring(17) + "@" + System.identityHashCode(this) + ": { " + _title + ", " + _text + " }";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((_text == null) ? 0 : _text.hashCode());
        result = prime * result + ((_title == null) ? 0 : _title.hashCode());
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
        OEGRATextblock other = (OEGRATextblock) obj;
        if (_text == null) {
            if (other._text != null)
                return false;
        } else if (!_text.equals(other._text))
            return false;
        if (_title == null) {
            if (other._title != null)
                return false;
        } else if (!_title.equals(other._title))
            return false;
        return true;
    }

}
