package at.talvenex.android.application

import android.content.Context

/**
 * Versions are Long version codes. lastInstalledVersion returns 0 when nothing is stored, and
 * StartActivity and AppVersionMigratorImpl treat that as a fresh install.
 * saveIsAppUpdatedFromV5ToV6 returns the value it was given, not whether saving succeeded.
 */
interface AppVersionRepository {
    /**
     * Reads current application version.
     *
     * @param context Any context.
     * @return Application version which has been extracted using [PackageManager].
     * @throws RuntimeException If version number could not be read successfully.
     */
    @Throws(RuntimeException::class)
    fun currentApplicationVersion(context: Context): Long

    /**
     * Reads the version number of the last installed application.
     *
     * @return Last installed version number
     * or 0, the app was never installed successfully on the device so far.
     */
    fun lastInstalledVersion(): Long

    /**
     * Saves last installed version in application preferences.
     *
     * @param lastInstalledVersion Version of last installed application that should be stored.
     * @return Whether the entry had been successfully saved.
     */
    fun saveLastInstalledVersion(lastInstalledVersion: Long): Boolean

    /**
     * Saves previous installed version in application preferences.
     * The previous installed version is the last installed version if it is older than current application version.
     * In other words, we only remember the last installed version number if it has actually been changed at the last app-upgrade.
     *
     * @param previousInstalledVersion Version of previous installed application that should be stored.
     * @return Whether the entry had been successfully saved.
     */
    fun savePreviousInstalledVersion(previousInstalledVersion: Long): Boolean

    /**
     * Saves whether the app has been updated from V5 to V6.
     *
     * @return The saved value.
     */
    fun saveIsAppUpdatedFromV5ToV6(isAppUpdatedFromV5ToV6: Boolean): Boolean
}
