/*
 * Supplies three icon-only RowScope lambdas for the onboarding pager: a left arrow, a right arrow
 * and an autoplay icon. Each reads its drawable and tint from resources at composition time. None
 * has a content description, so screen readers get no label from these icons.
 */
package at.talvenex.android.onboarding.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import at.talvenex.android.R

internal object ComposableSingletonsOnboardingViewPagerLayout {
    /**
     * Uses the same tint resource as rightArrowIcon, so changing that colour changes both arrows
     * together.
     */
    internal val leftArrowIcon: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(R.drawable.onboarding_image_arrow_left),
            contentDescription = null,
            tint = colorResource(R.color.talvenex__button_transparent10),
        )
    }

    internal val rightArrowIcon: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(R.drawable.onboarding_image_arrow_right),
            contentDescription = null,
            tint = colorResource(R.color.talvenex__button_transparent10),
        )
    }

    /**
     * Tinted with a different colour resource from the arrows, so the autoplay control looks
     * different from them.
     */
    internal val autoplayIcon: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(R.drawable.onboarding_autoplay_icon),
            contentDescription = null,
            tint = colorResource(R.color.talvenex_yellow),
        )
    }
}
/* ktlint-enable */
