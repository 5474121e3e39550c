package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.legacy.graphview;

/**
 * A point holding its x&y location and the y value it represents.
 */
public class TimedPoint {
    public float x;
    public float y;
    public float yvalue;

    public TimedPoint set(float x, float y, float yvalue) {
        this.x = x;
        this.y = y;
        this.yvalue = yvalue;
        return this;
    }
    /**
     * Leaves yvalue unchanged, so a reused point keeps its old value.
     */
    public TimedPoint set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }
}
