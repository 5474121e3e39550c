/*
 * Immutable UI state; a new instance starts with the video not playing.
 */
package at.talvenex.subappassistance.root.telemedicine.video.viewmodel.state

data class PromotionVideoState(
    val isVideoPlaying: Boolean = false,
)
