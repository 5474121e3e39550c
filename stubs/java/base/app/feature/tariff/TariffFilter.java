// Stand-in for the public transport SDK (not served by any registry): base.app.feature.tariff.TariffFilter, a tariff search filter given as JSON ({"directSearch", "complete", "requestData"}).
package base.app.feature.tariff;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class TariffFilter {
    public boolean directSearch;
    public boolean complete;
    public String requestData;

    public TariffFilter(String json) {
        if (json == null || json.isEmpty()) {
            return;
        }
        try {
            JsonObject object = JsonParser.parseString(json).getAsJsonObject();
            directSearch = object.has("directSearch") && object.get("directSearch").getAsBoolean();
            complete = object.has("complete") && object.get("complete").getAsBoolean();
            requestData = object.has("requestData") ? object.get("requestData").getAsString() : null;
        } catch (RuntimeException e) {
            requestData = json;
        }
    }
}
