/*
 * Draws one onboarding pager page's image, picked by index from the painter list, scaled to fit
 * inside a full-size white rectangle.
 */
package at.talvenex.android.onboarding.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale

@Composable
internal fun OnboardingImagesPagerImage(
    onboardingScreens: List<Painter>,
    page: Int
) {
    // page must be a valid index into onboardingScreens or the lookup throws; the null
    // contentDescription gives the image no spoken label for accessibility services.
    Image(
        painter = onboardingScreens[page],
        contentDescription = null,
        modifier = Modifier
            .fillMaxSize()
            .background(
                Color.White,
                shape = RectangleShape
            ),
        contentScale = ContentScale.Fit
    )
}
