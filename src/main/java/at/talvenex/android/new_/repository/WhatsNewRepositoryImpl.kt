package at.talvenex.android.new_.repository

/**
 * - should_show:
 *  1. If it's a fresh install (no last installed version) -> should not show.
 *  2. If the last installed version is equal or higher than the version which requires to show "What's new" -> should not show.
 *  3. If the last installed version is lower than the version which requires to show "What's new" and the current
 *     app version is equal or higher than that version -> should show.
 */
class WhatsNewRepositoryImpl() : WhatsNewRepository {

    override fun shouldShowWhatsNewForAppVersion(
        lastInstalledVersion: Long,
        appVersion: Long
    ): Boolean {
        // A value of 0 or below is also under the threshold, so without this check a fresh install
        // would be shown "What's new".
        if (isFreshInstallBasedOnLastInstalledVersion(lastInstalledVersion)) {
            return false
        }
        if (!isLastInstalledVersionValid(lastInstalledVersion)) {
            return false
        }
        if (!isAppBeingUpdatedFromVersionWhichRequiresToShowWhatsNew(lastInstalledVersion, appVersion)) {
            return false
        }
        return true
    }

    private fun isLastInstalledVersionValid(lastInstalledVersion: Long): Boolean {
        // version which requires to show "What's new" is the lowest version where "What's new" is available;
        // users who already had that version or a newer one installed have seen it
        return lastInstalledVersion < versionWhichRequiresToShowWhatsNew()
    }

    private fun isAppBeingUpdatedFromVersionWhichRequiresToShowWhatsNew(
        lastInstalledVersion: Long,
        appVersion: Long
    ): Boolean {
        // the update has to come from a version below the one with "What's new"
        // and lead to that version or a newer one
        return (isLastInstalledVersionValid(lastInstalledVersion) && (appVersion >= versionWhichRequiresToShowWhatsNew()))
    }

    /**
     * Zero or negative means no earlier version was recorded on this device.
     */
    private fun isFreshInstallBasedOnLastInstalledVersion(lastInstalledVersion: Long): Boolean {
        return lastInstalledVersion <= 0
    }

    /**
     * Versions are compared as plain numbers. For example, last 60000021 with app 60000022 shows
     * "What's new", and last 60000022 does not.
     */
    private fun versionWhichRequiresToShowWhatsNew() = 60000022L

}
