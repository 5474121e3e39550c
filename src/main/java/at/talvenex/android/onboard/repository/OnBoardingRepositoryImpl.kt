/*
 * Persists the onboarding-shown flag as a boolean in the injected SharedPreferences under one
 * fixed key, so reads and writes always refer to the same entry.
 */
package at.talvenex.android.onboard.repository

import android.content.SharedPreferences
import androidx.core.content.edit

class OnBoardingRepositoryImpl(private val sharedPreferences: SharedPreferences) :
    OnBoardingRepository {
    /**
     * Defaults to false when the key was never written, so a fresh install reports onboarding as
     * not shown.
     */
    override fun isOnBoardingShown(): Boolean =
        sharedPreferences.getBoolean(SHARED_PREFERENCES_ON_BOARD_KEY, false)

    override fun setIsOnBoardingShown(isOnBoardingShown: Boolean): Boolean {
        // The edit extension applies the change without committing synchronously, and the method
        // returns the given value without waiting for the write.
        sharedPreferences.edit {
            putBoolean(SHARED_PREFERENCES_ON_BOARD_KEY, isOnBoardingShown)
        }
        return isOnBoardingShown
    }

    companion object {
        /**
         * {@link String} Identifies shared preferences key
         */
        const val SHARED_PREFERENCES_ON_BOARD_KEY = "talvenex__is_on_boarding_shown"
    }
}
