/*
 * Driver-score section of the statistics response, holding five StatsData entries: eco, harsh
 * braking, idling, speeding and harsh acceleration. For eco, harsh braking and harsh acceleration
 * it offers null-safe getters for the headline value, the graph's max, min and bounds, the graph's
 * y values and its x labels; each returns null when the entry is missing. Idling and speeding are
 * exposed only as raw StatsData. Values pass through unscaled.
 */
package at.talvenex.subappconnectedcar.backend.statistics.legacy;

import java.util.List;

public class DriverScore {

    private StatsData eco_score;
    private StatsData harsh_braking_score;
    private StatsData idling_score;
    private StatsData speeding_score;
    private StatsData harsh_acceleration_score;

    /**
     * Checking getData for null gives the same result as the harsh-braking style getters: a
     * missing entry and missing data both yield null.
     */
    public Double getEcoScore() {
        if (eco_score != null && eco_score.getData() != null) {
            return eco_score.getData();
        } else {
            return null;
        }
    }

    /**
     * Unlike getEcoScore it does not check the data separately, but the outcome is the same: null
     * when either the entry or its data is missing.
     */
    public Double getHarshBraking() {
        if (harsh_braking_score != null) {
            return harsh_braking_score.getData();
        } else {
            return null;
        }
    }

    /**
     * Returns the entry itself, which may be null, so callers must null-check it before reading
     * its data, graph or bounds.
     */
    public StatsData getIdlingScore() {
        return idling_score;
    }

    public StatsData getSpeedingScore() {
        return speeding_score;
    }

    public Double getHarshAcceleration() {
        if (harsh_acceleration_score != null) {
            return harsh_acceleration_score.getData();
        } else {
            return null;
        }
    }

    // eco score min / max
    public Double getEcoScoreMax() {
        if (eco_score != null) {
            return eco_score.getMax();
        } else {
            return null;
        }
    }

    public Double getEcoScoreMin() {
        if (eco_score != null) {
            return eco_score.getMin();
        } else {
            return null;
        }
    }

    // eco score bounds
    public Double getEcoScoreLowerBound() {
        if (eco_score != null) {
            return eco_score.getLowerBound();
        } else {
            return null;
        }
    }

    public Double getEcoScoreUpperBound() {
        if (eco_score != null) {
            return eco_score.getUpperBound();
        } else {
            return null;
        }
    }

    // harsh braking min / max
    public Double getHarshBrakingMax() {
        if (harsh_braking_score != null) {
            return harsh_braking_score.getMax();
        } else {
            return null;
        }
    }

    public Double getHarshBrakingMin() {
        if (harsh_braking_score != null) {
            return harsh_braking_score.getMin();
        } else {
            return null;
        }
    }

    // harsh braking bounds
    public Double getHarshBrakingLowerBound() {
        if (harsh_braking_score != null) {
            return harsh_braking_score.getLowerBound();
        } else {
            return null;
        }
    }

    public Double getHarshBrakingUpperBound() {
        if (harsh_braking_score != null) {
            return harsh_braking_score.getUpperBound();
        } else {
            return null;
        }
    }

    // harsh acceleration min / max
    public Double getHarshAccelerationMax() {
        if (harsh_acceleration_score != null) {
            return harsh_acceleration_score.getMax();
        } else {
            return null;
        }
    }

    public Double getHarshAccelerationMin() {
        if (harsh_acceleration_score != null) {
            return harsh_acceleration_score.getMin();
        } else {
            return null;
        }
    }

    // harsh acceleration bounds
    public Double getHarshAccelerationLowerBound() {
        if (harsh_acceleration_score != null) {
            return harsh_acceleration_score.getLowerBound();
        } else {
            return null;
        }
    }

    public Double getHarshAccelerationUpperBound() {
        if (harsh_acceleration_score != null) {
            return harsh_acceleration_score.getUpperBound();
        } else {
            return null;
        }
    }

    // graphs

    public List<Double> getEcoScoreGraph() {
        if (eco_score != null) {
            return eco_score.getGraph();
        } else {
            return null;
        }
    }

    public List<Double> getHarshBrakingGraph() {
        if (harsh_braking_score != null) {
            return harsh_braking_score.getGraph();
        } else {
            return null;
        }
    }

    public List<Double> getHarshAccelerationGraph() {
        if (harsh_acceleration_score != null) {
            return harsh_acceleration_score.getGraph();
        } else {
            return null;
        }
    }

    // date graphs

    public List<String> getEcoScoreDateGraph() {
        if (eco_score != null) {
            return eco_score.getDateGraph();
        } else {
            return null;
        }
    }

    public List<String> getHarshBrakingDateGraph() {
        if (harsh_braking_score != null) {
            return harsh_braking_score.getDateGraph();
        } else {
            return null;
        }
    }

    public List<String> getHarshAccelerationDateGraph() {
        if (harsh_acceleration_score != null) {
            return harsh_acceleration_score.getDateGraph();
        } else {
            return null;
        }
    }

}
