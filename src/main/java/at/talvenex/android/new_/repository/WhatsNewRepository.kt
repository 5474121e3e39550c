package at.talvenex.android.new_.repository

/**
 * Decides whether "What's new" is shown by comparing both versions against one threshold version
 * held by the implementation.
 */
interface WhatsNewRepository {
    /**
     * Checks if "What's new" dialog has to displayed based on app's given version and
     * last installed version of the app by the user on this device.
     *
     * @param lastInstalledVersion last installed version of the app by the user on this device
     * @param appVersion currently running version of the app
     *
     * @return
     *  true, if app's version is equal or higher than version which requires to show whats new,
     *  lastInstalledVersion represents an app's version which is lower that the version which requires to show whats new
     *  otherwise false is returned
     */
    fun shouldShowWhatsNewForAppVersion(lastInstalledVersion: Long, appVersion: Long): Boolean
}
