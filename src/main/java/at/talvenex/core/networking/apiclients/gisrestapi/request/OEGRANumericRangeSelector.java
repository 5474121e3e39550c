package at.talvenex.core.networking.apiclients.gisrestapi.request;

import com.google.gson.annotations.SerializedName;

public class OEGRANumericRangeSelector extends OEGRAAbstractSelector {

    @SerializedName("@from")
    private String from;
    @SerializedName("@to")
    private String to;

    public OEGRANumericRangeSelector(String key, double from, double to) {
        // The "talvenex." prefix is added here, so callers pass the bare key.
        super("talvenex." + key);
        // Sent as strings: 5 becomes "5.0".
        this.from = Double.toString(from);
        this.to = Double.toString(to);
    }
}
