/*
 * One statistic from the statistics response: a headline number plus an optional graph object,
 * whose y values, x labels, max, min and bounds are exposed through getters. Every graph getter
 * returns null when no graph was deserialized, and the DriverScore and VehicleSummary getters rely
 * on that.
 */
package at.talvenex.subappconnectedcar.backend.statistics.legacy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StatsData implements Serializable {

    @Expose
    @SerializedName("data")
    private Double data;

    public Double getData() {
        return data;
    }

    public void setData(Double data) {
        this.data = data;
    }

    @Expose
    @SerializedName("graph")
    private Graph graph;

    public List<Double> getGraph() {
        if (graph != null) {
            return graph.getY();
        } else {
            return null;
        }
    }

    public List<String> getDateGraph() {
        if (graph != null) {
            return graph.getX();
        } else {
            return null;
        }
    }

    /**
     * Replaces only the y values of the existing graph. Unlike the getters it has no null guard,
     * so a graph must already be present.
     */
    public void setGraph(List<Double> y) {
        graph.setY(y);
    }

    // min max graph values
    public Double getLowerBound() {
        if (graph != null) {
            return graph.getLowerBound();
        } else {
            return null;
        }
    }
    public Double getUpperBound() {
        if (graph != null) {
            return graph.getUpperBound();
        } else {
            return null;
        }
    }

    public Double getMax() {
        if (graph != null) {
            return graph.getMax();
        } else {
            return null;
        }
    }

    public Double getMin() {
        if (graph != null) {
            return graph.getMin();
        } else {
            return null;
        }
    }

}
