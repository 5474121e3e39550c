/*
 * Animates a ContinueButton's angle from its value at construction to a target, writing each
 * frame's interpolated angle back to the button and requesting a new layout.
 */
package at.talvenex.android.onboard.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class CircleAnimation extends Animation {
    private ContinueButton circle;

    private float oldAngle;
    private float newAngle;

    public CircleAnimation(ContinueButton circle, int newAngle) {
        this.oldAngle = circle.getAngle();
        this.newAngle = newAngle;
        this.circle = circle;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Linear blend: with old 90, new 270 and time 0.25, the angle is 90 + 180 × 0.25 = 135.
        float angle = oldAngle + ((newAngle - oldAngle) * interpolatedTime);

        circle.setAngle(angle);
        circle.requestLayout();
    }
}
