/*
 * Builds the promotion video view model with fixed content, a drawable overlay and a video
 * address. It also passes in the telemedicine analytics helper looked up from the shared analytics
 * manager. The factory takes no arguments, so every view model it creates gets the same content.
 */
package at.talvenex.subappassistance.root.telemedicine.video.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import at.talvenex.android.analytics.AnalyticsManager
import at.talvenex.subappassistance.R
import at.talvenex.subappassistance.root.telemedicine.analytics.TelemedicineAnalyticsHelper
import at.talvenex.subappassistance.root.telemedicine.analytics.TelemedicineAnalyticsHelperImpl
import at.talvenex.subappassistance.root.telemedicine.video.viewmodel.content.PromotionVideoContent

class TelemedicinePromotionVideoViewModelFactory() : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The lookup is cast to a nullable helper. When it yields null, the view model still works
        // and its tracking calls are skipped.
        val analyticsHelper =
            AnalyticsManager.getInstance()
                .getAnalyticsHelper(TelemedicineAnalyticsHelperImpl::class.java) as TelemedicineAnalyticsHelper?
        return TelemedicinePromotionVideoViewModelImp(
            PromotionVideoContent(
                overlayImageResourceId = R.drawable.talvenex_telemedicine__promotion_video_image,
                videoUrl = "https://media.example/aux/app/telemedizin/Herovideo_1920x1080_14mbit.mp4",
            ),
            analyticsHelper,
        ) as T
    }
}
