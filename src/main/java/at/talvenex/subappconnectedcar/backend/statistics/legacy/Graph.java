package at.talvenex.subappconnectedcar.backend.statistics.legacy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the "graph" of the older vehicle statistics answer: the dates (x) and the values
 * (y) of one statistic, index by index, with the value range the server gives for drawing.
 */
public class Graph {

    @Expose
    @SerializedName("x")
    private List<String> x;

    @Expose
    @SerializedName("y")
    private List<Double> y;

    @Expose
    @SerializedName("lower_bound")
    private Double lowerBound;

    @Expose
    @SerializedName("upper_bound")
    private Double upperBound;

    @Expose
    @SerializedName("max")
    private Double max;

    @Expose
    @SerializedName("min")
    private Double min;

    public List<String> getX() {
        return x;
    }

    public List<Double> getY() {
        return y;
    }

    public void setY(List<Double> y) {
        this.y = y;
    }

    public Double getLowerBound() {
        return lowerBound;
    }

    public Double getUpperBound() {
        return upperBound;
    }

    public Double getMax() {
        return max;
    }

    public Double getMin() {
        return min;
    }
}
