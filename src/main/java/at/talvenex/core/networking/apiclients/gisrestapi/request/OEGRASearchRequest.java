package at.talvenex.core.networking.apiclients.gisrestapi.request;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Simple holder for TALVENEX gis requests which matches the JSON format.
 * Selectors are mapped by their key under "talvenex.selections".
 *
 * @see com.google.gson.Gson
 */
public class OEGRASearchRequest {

    @SerializedName("talvenex.requested-views")
    private OEGRARequestedViews _views;
    @SerializedName("talvenex.selections")
    private Map<String, OEGRASelector> _selectors;

    public OEGRASearchRequest(OEGRARequestedViews views, List<OEGRASelector> selections) {
        _views = views;
        // A null or empty list leaves the map null, so by default Gson omits "talvenex.selections".
        if (selections == null || selections.isEmpty()) {
            _selectors = null;
        } else {
            HashMap<String, OEGRASelector> mySelectors = new HashMap<>(selections.size());
            _selectors = mySelectors;

            for (OEGRASelector selector : selections) {
                // Selectors with the same key overwrite each other, and the last one in the list
                // wins.
                mySelectors.put(selector.key(), selector);
            }
        }
    }
}
