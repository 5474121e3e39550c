/*
 * Holds the promotion video's playing flag in Compose state and reports play and end events to
 * analytics when a helper is present. playVideo turns the flag on and videoEnded turns it off,
 * each by assigning a copied state object.
 */
package at.talvenex.subappassistance.root.telemedicine.video.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

import at.talvenex.subappassistance.root.telemedicine.analytics.TelemedicineAnalyticsHelper
import at.talvenex.subappassistance.root.telemedicine.video.viewmodel.content.PromotionVideoContent
import at.talvenex.subappassistance.root.telemedicine.video.viewmodel.state.PromotionVideoState

class TelemedicinePromotionVideoViewModelImp(
    override val content: PromotionVideoContent,
    private val analyticsHelper: TelemedicineAnalyticsHelper?,
) : TelemedicinePromotionVideoViewModel, ViewModel() {
    override var state by mutableStateOf(PromotionVideoState())

    override fun playVideo() {
        // Tracked on every tap, even when the video is already playing.
        analyticsHelper?.trackPlayVideoButtonClick()
        // A repeated tap while playing writes nothing to state.
        if (!state.isVideoPlaying) {
            state = state.copy(isVideoPlaying = true)
        }
    }

    override fun videoEnded() {
        analyticsHelper?.trackPlayVideoStoppedPlaying()
        // Always resets to not playing, whatever the previous value was.
        state = state.copy(isVideoPlaying = false)
    }
}
