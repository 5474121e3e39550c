/*
 * Contract for reading and storing whether onboarding was already shown; the setter returns the
 * flag it was given.
 */
package at.talvenex.android.onboard.repository

interface OnBoardingRepository {
    fun isOnBoardingShown(): Boolean
    /**
     * returns isOnBoardingShown
     */
    fun setIsOnBoardingShown(isOnBoardingShown: Boolean): Boolean
}
