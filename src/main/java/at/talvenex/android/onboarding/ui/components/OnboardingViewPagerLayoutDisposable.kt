/*
 * As a DisposableEffectResult, Compose calls dispose when the effect leaves composition or
 * restarts, which stops the given TimerController.
 */
package at.talvenex.android.onboarding.ui.components

import androidx.compose.runtime.DisposableEffectResult
import at.talvenex.android.onboarding.helper.TimerController

class OnboardingViewPagerLayoutDisposable(
    private val timerController: TimerController
) : DisposableEffectResult {

    override fun dispose() {
        timerController.stop()
    }
}
