package at.talvenex.core.networking.apiclients.gisrestapi.request;

import com.google.gson.annotations.SerializedName;

public class OEGRAValueSelector extends OEGRAAbstractSelector {

    @SerializedName("@value")
    private String value;

    public OEGRAValueSelector(String key, String value) {
        // The key is used as given; no "talvenex." prefix is added.
        super(key);
        this.value = value;
    }
}
