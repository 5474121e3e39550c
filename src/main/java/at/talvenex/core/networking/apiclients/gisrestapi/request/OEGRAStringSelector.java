/*
 * Selects by a list of strings under a key the caller gives, written as "talvenex.value" with an
 * optional "@operator" of AND or OR.
 */
package at.talvenex.core.networking.apiclients.gisrestapi.request;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public class OEGRAStringSelector extends OEGRAAbstractSelector {

    @SerializedName("talvenex.value")
    private List<String> values;
    @SerializedName("@operator")
    private Operator operator;

    public OEGRAStringSelector(String key, String[] values) {
        // Arrays.asList wraps the array without copying it, so later changes to the array show up
        // when the selector is serialised. A null array throws here.
        this(key, Arrays.asList(values), null);
    }

    public OEGRAStringSelector(String key, List<String> values) {
        this(key, values, null);
    }

    public OEGRAStringSelector(String key, List<String> values, Operator operator) {
        // The key is used as given; no "talvenex." prefix is added.
        super(key);
        this.values = values;
        // A null operator is left out of the JSON under Gson's default null handling.
        this.operator = operator;
    }

    public static enum Operator {
        AND, OR
    }
}
