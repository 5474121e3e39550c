/*
 * Declares a source that supplies onboarding content, or null.
 */
package at.talvenex.smr.data.onboarding

interface OnBoardingRepository {
    fun getOnBoardingContent(): OnBoarding?
}
