package at.talvenex.subappconnectedcar.backend.statistics.legacy;

/**
 * Container class for vehicle statistics fetched with backend engine (used for deserialization)
 */
public class VehicleStatisticsGsonResponse {

    /**
     * Null when the response lacks a "statistics" key; the engine then calls no callback.
     */
    private VehicleStatistics statistics;

    public VehicleStatistics getStatistics() {
        return statistics;
    }

}
