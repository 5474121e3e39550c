/*
 * Adapts a (Float) -> Unit progress callback by writing each reported value into MutableState, so
 * composables reading it recompose.
 */
package at.talvenex.android.onboarding.ui.components

import androidx.compose.runtime.MutableState

class OnboardingViewPagerLayoutProgressListener(private val currentProgressState: MutableState<Float>) : (Float) -> Unit {

    override operator fun invoke(progress: Float) {
        currentProgressState.value = progress
    }
}
