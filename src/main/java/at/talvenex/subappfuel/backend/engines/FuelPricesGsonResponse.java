package at.talvenex.subappfuel.backend.engines;

import java.util.HashMap;

/**
 * A FuelPricesGsonResponse is used to map the server-response
 * for requests to the prices API.
 */
public class FuelPricesGsonResponse {

    // Meta
    public FuelMetaDataGsonResponse meta;

    /**
     * Holds the settings and the fuel property list sent along with the prices.
     */
    public static class FuelMetaDataGsonResponse {
        public FuelGsonResponse.Settings settings;
        public FuelGsonResponse.FuelList fuel_properties;
    }

    // Prices
    public HashMap<String, PricesGsonResponse> prices;

    /**
     * The named subclass gives Gson a concrete value type for the nested map. Generic parameters
     * on a field alone are erased at runtime.
     */
    public static class PricesGsonResponse extends HashMap<String, FuelGsonResponse.FuelStationGsonResponse.Price> {
        // Keys are fuel type ids, values are the price structures
    }

}
