/*
 * Wraps the list of text blocks that Gson reads from the "talvenex.text-block" key. textblocks()
 * hands back that list as stored, which is null when the key is absent. Equality and hashing
 * delegate to the list, so two wrappers match when their blocks are equal element by element and
 * in the same order.
 */
package at.talvenex.core.networking.apiclients.gisrestapi.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OEGRATextblocks {

    @SerializedName("talvenex.text-block")
    private List<OEGRATextblock> _textblocks;

    public List<OEGRATextblock> textblocks() {
        return _textblocks;
    }

    @Override
    public String toString() {
        return getClass().getName().substring(17) + "@" + System.identityHashCode(this) + ": { " + _textblocks + " }";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((_textblocks == null) ? 0 : _textblocks.hashCode());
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
        OEGRATextblocks other = (OEGRATextblocks) obj;
        if (_textblocks == null) {
            if (other._textblocks != null)
                return false;
        } else if (!_textblocks.equals(other._textblocks))
            return false;
        return true;
    }

}
