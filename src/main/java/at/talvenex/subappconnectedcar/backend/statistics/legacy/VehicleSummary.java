/*
 * Vehicle summary for the reporting period, holding four metric sections (emissions, distance,
 * fuel and time), each a StatsData with a headline value and a graph. Every getter returns null
 * when its section is absent; otherwise it delegates to StatsData, which returns null when the
 * section has no graph. Distance is the only metric rescaled here: its headline, max and min come
 * back in kilometres, while its graph values and bounds stay in metres as received.
 */
package at.talvenex.subappconnectedcar.backend.statistics.legacy;

import java.util.List;

public class VehicleSummary {

    private StatsData emissions;
    private StatsData meters_driven;
    private StatsData fuel_consumed;
    private StatsData time_driven;

    // emissions
    public Double getEmissions() {
        if (emissions != null) {
            return emissions.getData();
        } else {
            return null;
        }
    }

    // km driven
    public Double getKMDriven() {
        if (meters_driven != null && meters_driven.getData() != null) {
            return (meters_driven.getData() / 1000.00);
        } else {
            return null;
        }
    }

    // m driven
    public List<Double> getMetresDrivenGraph() {
        if (meters_driven != null) {
            return meters_driven.getGraph();
        } else {
            return null;
        }
    }

    /**
     * These are the labels for the same graph, taken from its x values.
     */
    public List<String> getMetresDrivenDateGraph() {
        if (meters_driven != null) {
            return meters_driven.getDateGraph();
        } else {
            return null;
        }
    }

    // km driven min / max
    public Double getKMDrivenMax() {
        if (meters_driven != null && meters_driven.getMax() != null) {
            return (meters_driven.getMax() / 1000.00);
        } else {
            return null;
        }
    }

    public Double getKMDrivenMin() {
        if (meters_driven != null && meters_driven.getMin() != null) {
            return (meters_driven.getMin() / 1000.00);
        } else {
            return null;
        }
    }

    // metres driven bounds
    public Double getMetresDrivenLowerBound() {
        if (meters_driven != null) {
            return meters_driven.getLowerBound();
        } else {
            return null;
        }
    }

    public Double getMetresDrivenUpperBound() {
        if (meters_driven != null) {
            return meters_driven.getUpperBound();
        } else {
            return null;
        }
    }


    // fuel consumed
    public Double getFuelConsumed() {
        if (fuel_consumed != null) {
            return fuel_consumed.getData();
        } else {
            return null;
        }
    }

    public List<Double> getFuelConsumedGraph() {
        if (fuel_consumed != null) {
            return fuel_consumed.getGraph();
        } else {
            return null;
        }
    }

    public List<String> getFuelConsumedDateGraph() {
        if (fuel_consumed != null) {
            return fuel_consumed.getDateGraph();
        } else {
            return null;
        }
    }

    // fuel consumed min / max
    public Double getFuelConsumedMax() {
        if (fuel_consumed != null) {
            return fuel_consumed.getMax();
        } else {
            return null;
        }
    }

    public Double getFuelConsumedMin() {
        if (fuel_consumed != null) {
            return fuel_consumed.getMin();
        } else {
            return null;
        }
    }

    public Double getFuelConsumedLowerBound() {
        if (fuel_consumed != null) {
            return fuel_consumed.getLowerBound();
        } else {
            return null;
        }
    }

    public Double getFuelConsumedUpperBound() {
        if (fuel_consumed != null) {
            return fuel_consumed.getUpperBound();
        } else {
            return null;
        }
    }


    // emissions
    public List<Double> getEmissionsGraph() {
        if (emissions != null) {
            return emissions.getGraph();
        } else {
            return null;
        }
    }

    public List<String> getEmissionsDateGraph() {
        if (emissions != null) {
            return emissions.getDateGraph();
        } else {
            return null;
        }
    }

    // emission min / max
    public Double getEmissionsMax() {
        if (emissions != null) {
            return emissions.getMax();
        } else {
            return null;
        }
    }

    public Double getEmissionsMin() {
        if (emissions != null) {
            return emissions.getMin();
        } else {
            return null;
        }
    }

    public Double getEmissionsLowerBound() {
        if (emissions != null) {
            return emissions.getLowerBound();
        } else {
            return null;
        }
    }

    public Double getEmissionsUpperBound() {
        if (emissions != null) {
            return emissions.getUpperBound();
        } else {
            return null;
        }
    }


    // time driven
    public List<Double> getTimeDrivenGraph(){
        if (time_driven != null) {
            return time_driven.getGraph();
        } else {
            return null;
        }
    }

    public List<String> getTimeDrivenDateGraph(){
        if (time_driven != null) {
            return time_driven.getDateGraph();
        } else {
            return null;
        }
    }

    public Double getTimeDrivenMax() {
        if (time_driven != null) {
            return time_driven.getMax();
        } else {
            return null;
        }
    }

    public Double getTimeDrivenMin() {
        if (time_driven != null) {
            return time_driven.getMin();
        } else {
            return null;
        }
    }

    public Double getTimeDrivenLowerBound() {
        if (time_driven != null) {
            return time_driven.getLowerBound();
        } else {
            return null;
        }
    }

    public Double getTimeDrivenUpperBound() {
        if (time_driven != null) {
            return time_driven.getUpperBound();
        } else {
            return null;
        }
    }

    /**
     * Headline value of the time section, unscaled; null when the section is missing.
     */
    public Double getTimeDriven() {
        if (time_driven != null) {
            return time_driven.getData();
        } else {
            return null;
        }
    }
}
