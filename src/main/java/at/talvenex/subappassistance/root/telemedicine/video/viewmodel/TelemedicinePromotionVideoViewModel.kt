/*
 * Contract for the promotion video screen: fixed content to show, an observable playing flag, and
 * the two events that change it.
 */
package at.talvenex.subappassistance.root.telemedicine.video.viewmodel

import at.talvenex.subappassistance.root.telemedicine.video.viewmodel.content.PromotionVideoContent
import at.talvenex.subappassistance.root.telemedicine.video.viewmodel.state.PromotionVideoState

interface TelemedicinePromotionVideoViewModel {
    val content: PromotionVideoContent
    val state: PromotionVideoState
    fun playVideo()
    fun videoEnded()
}
