/*
 * Exposes onboarding content to the UI as read-only LiveData, loaded once from the repository when
 * the view model is constructed.
 */
package at.talvenex.smr.ui.logic

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import at.talvenex.smr.data.onboarding.OnBoarding
import at.talvenex.smr.data.onboarding.OnBoardingRepository
import at.talvenex.smr.ui.base.BaseViewModel

class OnBoardingViewModel(
    private val onBoardingRepository: OnBoardingRepository
) : BaseViewModel() {

    private val mutableOnBoardingContent = MutableLiveData<OnBoarding>()
    val onBoardingContent: LiveData<OnBoarding> = mutableOnBoardingContent

    init {
        // Set synchronously in the constructor, so the first observer already receives the
        // content.
        mutableOnBoardingContent.value = onBoardingRepository.getOnBoardingContent()
    }

}
