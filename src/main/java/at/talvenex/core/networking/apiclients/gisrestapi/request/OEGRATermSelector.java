package at.talvenex.core.networking.apiclients.gisrestapi.request;

import com.google.gson.annotations.SerializedName;

public class OEGRATermSelector extends OEGRAAbstractSelector {

    @SerializedName("talvenex.value")
    private String value;

    /**
     * Free-text value, sent as "talvenex.value" under the key "talvenex.term".
     */
    public OEGRATermSelector(String value) {
        super("talvenex.term");
        this.value = value;
    }
}
