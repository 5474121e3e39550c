package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.legacy.graphview;

/**
 * A bezier curve
 */
public class Bezier {
    /**
     * Public, mutable fields, so one cached instance can be refilled via set.
     */
    public TimedPoint startPoint;
    public TimedPoint control1;
    public TimedPoint control2;
    public TimedPoint endPoint;

    /**
     * @param s start point.
     * @param c1 first control point.
     * @param c2 second control point.
     * @param e end point.
     */
    public Bezier set(TimedPoint s, TimedPoint c1, TimedPoint c2, TimedPoint e) {
        startPoint = s;
        control1 = c1;
        control2 = c2;
        endPoint = e;
        return this;
    }

    /**
     * Approximately compute how long it is.
     *
     * @return length.
     */
    public float length() {
        // Approximates the length by summing 10 straight chords between 11 samples (t = 0, 0.1,
        // ..., 1). A chord sum never exceeds the true arc length.
        final int steps = 10;
        float length = 0;
        double px = 0, py = 0;
        for (int i = 0; i<=steps; i++) {
            float t = (float) i / steps;
            double cx = point(t, startPoint.x, control1.x, control2.x, endPoint.x); //calculate future x
            double cy = point(t, startPoint.y, control1.y, control2.y, endPoint.y); //calculate future y
            if (i > 0) {
                double xdiff = cx - px;
                double ydiff = cy - py;
                length += Math.sqrt(xdiff * xdiff + ydiff * ydiff);
            }
            px = cx;
            py = cy;
        }
        return length;
    }

    /**
     * Cubic Bernstein form for one coordinate. t = 0 returns start and t = 1 returns end.
     */
    public double point(float t, float start, float c1, float c2, float end) {
        return start * (1.0 - t) * (1.0 - t) * (1.0 - t)
                + 3.0 * c1 * (1.0 - t) * (1.0 - t) * t + 3.0 * c2 * (1.0 - t) * t
                * t + end * t * t * t;
    }
}
