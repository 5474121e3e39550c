/*
 * Builds a cubic Bezier easing interpolator running from (0,0) to (1,1) with control points (0.5,
 * 0) and (0.18, 1).
 */
package at.talvenex.android.common.animation;

import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

public class EaseInOutQuintInterpolatorCreator {

    public static Interpolator create() {
        return PathInterpolatorCompat.create(0.5f, 0f, 0.18f, 1f);
    }
}
