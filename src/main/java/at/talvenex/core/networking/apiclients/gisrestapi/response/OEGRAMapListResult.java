package at.talvenex.core.networking.apiclients.gisrestapi.response;

import at.talvenex.core.networking.apiclients.gisrestapi.request.OEGRARequestType;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The search result of a GIS REST map-list request, filled by Gson: the number of hits the server
 * found and the listed items. The request type is set by the client after decoding.
 */
public class OEGRAMapListResult<T> {

    @SerializedName("@found")
    private Integer _found;

    @SerializedName("talvenex.list-item")
    private List<T> _list;

    /**
     * The map pins (single places and clusters) of the geo-cluster view; null when the response
     * has no map.
     */
    @SerializedName("talvenex.pin")
    private List<OEGRAPin> _map;

    private transient OEGRARequestType mRequestType;

    public Integer found() {
        return _found;
    }

    public List<T> list() {
        return _list;
    }

    public List<OEGRAPin> map() {
        return _map;
    }

    public OEGRARequestType getRequestType() {
        return mRequestType;
    }

    public void setRequestType(OEGRARequestType requestType) {
        mRequestType = requestType;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + ": { found: " + _found + ", list: " + _list + " }";
    }
}
