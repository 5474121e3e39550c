/*
 * Draws the onboarding screen edge to edge: the system bar insets are converted to dp, then
 * painted as a yellow strip at the top and a black strip at the bottom of a red full-screen box. A
 * column padded by the same heights stacks the pager, which gets all leftover height, above the
 * login view, which takes only the height it needs. The analytics helper is only passed on to the
 * pager.
 */
package at.talvenex.android.onboarding.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource

import at.talvenex.android.R
import at.talvenex.android.analytics.AppAnalyticsHelper
import at.talvenex.android.onboarding.ui.components.OnboardingLoginView
import at.talvenex.android.onboarding.ui.components.OnboardingViewPagerLayout

@Composable
fun OnboardingScreen(
    analyticsHelper: AppAnalyticsHelper
) {
    // These insets cover both the status and navigation bars, so one value gives both the top and
    // bottom heights.
    val statusBarHeightInsets = WindowInsets.systemBars
    // getTop returns pixels, and toDp divides by the current density; for example, 63 px at
    // density 2.625 gives 24 dp.
    val statusBarHeight = with(LocalDensity.current) { statusBarHeightInsets.getTop(this).toDp() }
    val navigationBarHeight = with(LocalDensity.current) { statusBarHeightInsets.getBottom(this).toDp() }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Red),
    ) {
        // This strip sits behind the status bar because the outer box is not padded.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(statusBarHeight)
                .background(colorResource(id = R.color.talvenex_yellow))
                .align(Alignment.TopCenter),
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(navigationBarHeight)
                .background(Color.Black)
                .align(Alignment.BottomCenter),
        )
        // The padding uses the same heights as the two strips, so the content starts and ends
        // where they do and never overlaps them.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    top = statusBarHeight,
                    bottom = navigationBarHeight,
                ),
        ) {

            // Weight 1f is measured after the login box, so in an 800 dp column with a 200 dp
            // login view the pager gets 600 dp.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(weight = 1f),
            ) {
                Surface(
                    modifier = Modifier
                        .fillMaxSize(),
                    color = Color.Green
                ) {
                    OnboardingViewPagerLayout(
                        analyticsHelper = analyticsHelper
                    )
                }
            }

            Box(
                modifier = Modifier.fillMaxWidth().wrapContentHeight()
            ) {
                Surface(
                    color = Color.White,

                ) {
                    OnboardingLoginView()
                }
            }
        }
    }
}
