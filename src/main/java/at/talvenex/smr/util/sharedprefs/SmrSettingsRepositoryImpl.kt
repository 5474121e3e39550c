/*
 * Reads and writes app settings through PrefDelegate under fixed string keys: tracking
 * notifications, onboarding, price info and a nullable app name. Each getter reads the key its
 * matching setter writes.
 */
package at.talvenex.smr.util.sharedprefs

class SmrSettingsRepositoryImpl(private val sharedPreferences: PrefDelegate) : SmrSettingsRepository {

    override fun getTrackingNotificationSetting(): Boolean {
        return sharedPreferences.getBoolean(TRACKING_NOTIFICATION_SETTINGS_KEY)
    }

    override fun saveTrackingNotificationSetting(enabled: Boolean) {
        sharedPreferences.saveBoolean(TRACKING_NOTIFICATION_SETTINGS_KEY to enabled)
    }

    override fun enableOnboarding(enable: Boolean) {
        sharedPreferences.saveBoolean(SHOW_ONBOARDING_KEY to enable)
    }

    override fun showOnboarding(): Boolean {
        // Passes true as the second argument, unlike the tracking setting read, which passes none.
        return sharedPreferences.getBoolean(SHOW_ONBOARDING_KEY, true)
    }

    override fun showPriceInfo(enable: Boolean) {
        sharedPreferences.saveBoolean(SHOW_PRICE_INFO_KEY to enable)
    }

    override fun showPriceInfo(): Boolean {
        return sharedPreferences.getBoolean(SHOW_PRICE_INFO_KEY, true)
    }

    override var appName: String?
        get() {
            return sharedPreferences.getString(APP_NAME_KEY, null)
        }
        set(appName) {
            sharedPreferences.saveString(APP_NAME_KEY to appName)
        }

    companion object {

        private const val APP_NAME_KEY = "APP_NAME_KEY"
        private const val SHOW_ONBOARDING_KEY = "SHOW_ONBOARDING_KEY"
        private const val SHOW_PRICE_INFO_KEY = "SHOW_PRICE_INFO_KEY"
        /**
         * The stored string has no _KEY suffix; changing any of these values stops earlier saved
         * settings from being read back.
         */
        private const val TRACKING_NOTIFICATION_SETTINGS_KEY = "TRACKING_NOTIFICATION_SETTINGS"

    }

}
