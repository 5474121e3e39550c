/*
 * Assembles the root screen view model from several parts: a navigation controller injected
 * through the sub-app's component, a promotion video view model passed in by the caller, a
 * nullable analytics helper and fixed app bar content. Injection runs in init, so the controller
 * is set once the factory is constructed and before any create call. The same video view model
 * instance goes to every root view model this factory creates.
 */
package at.talvenex.subappassistance.root.telemedicine.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import at.talvenex.android.analytics.AnalyticsManager
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.subappassistance.AssistanceSubApp
import at.talvenex.subappassistance.R
import at.talvenex.subappassistance.root.telemedicine.analytics.TelemedicineAnalyticsHelper
import at.talvenex.subappassistance.root.telemedicine.analytics.TelemedicineAnalyticsHelperImpl
import at.talvenex.subappassistance.root.telemedicine.video.viewmodel.TelemedicinePromotionVideoViewModel
import at.talvenex.subappassistance.root.telemedicine.viewmodel.content.TelemedicineAppBarConfigInfo
import at.talvenex.subappassistance.root.telemedicine.viewmodel.content.TelemedicineRootViewContent

import javax.inject.Inject

class TelemedicineRootViewModelFactory(
    private val telemedicinePromotionVideoViewModel: TelemedicinePromotionVideoViewModel,
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * Filled by the component in init; reading it before injection would throw
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var navigationController: SharedNavigationController

    init {
        AssistanceSubApp.getComponent().inject(this)
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A null lookup result is allowed; the view model then skips tracking.
        val analyticsHelper =
            AnalyticsManager.getInstance()
                .getAnalyticsHelper(TelemedicineAnalyticsHelperImpl::class.java) as TelemedicineAnalyticsHelper?
        return TelemedicineRootViewModelImpl(
            navigationController = navigationController,
            rootViewContent = createRootViewContent(),
            telemedicinePromotionVideoViewModel = telemedicinePromotionVideoViewModel,
            analyticsHelper = analyticsHelper,
        ) as T
    }

    /**
     * Fixed title string and yellow background color resources for the app bar.
     */
    private fun createRootViewContent(): TelemedicineRootViewContent {
        return TelemedicineRootViewContent(
            appBarConfigInfo =
                TelemedicineAppBarConfigInfo(
                    titleResourceId = R.string.assistance_telemedicine__root_screen_title,
                    backgroundColorResourceId = R.color.talvenex_yellow,
                ),
        )
    }
}
