// Stand-in for the circular-reveal library io.codetail.animation (not served by any registry): ViewAnimationUtils.createCircularReveal, run on Android's own circular reveal.
package io.codetail.animation;

import android.view.View;

public final class ViewAnimationUtils {

    private ViewAnimationUtils() {
    }

    public static SupportAnimator createCircularReveal(View view, int centerX, int centerY, float startRadius, float endRadius) {
        return new SupportAnimator(android.view.ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius));
    }
}
