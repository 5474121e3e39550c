/*
 * Static inputs for the promotion video: the overlay drawable resource and the video's address.
 */
package at.talvenex.subappassistance.root.telemedicine.video.viewmodel.content

data class PromotionVideoContent(
    val overlayImageResourceId: Int,
    val videoUrl: String,
)
