/*
 * Declares read and write access to the onboarding, tracking notification and price info flags,
 * plus a nullable app name.
 */
package at.talvenex.smr.util.sharedprefs

interface SmrSettingsRepository {
    fun enableOnboarding(enable: Boolean)
    fun showOnboarding(): Boolean
    fun getTrackingNotificationSetting(): Boolean
    fun saveTrackingNotificationSetting(enabled: Boolean)
    fun showPriceInfo(enable : Boolean)
    fun showPriceInfo(): Boolean

    var appName: String?
}
