/*
 * Handles upgrades in two steps. It flags an update when the stored last installed version is
 * below the v6 threshold, then saves that version as the previous one when it is older than the
 * current one. Both steps read the last installed version and neither step changes it.
 */
package at.talvenex.android.application

import android.content.Context
import android.util.Log

class AppVersionMigratorImpl(private val appVersionRepository: AppVersionRepository) : AppVersionMigrator {
    /**
     * @inheritDoc
     */
    override fun handleVersionMigrations(applicationContext: Context): Boolean {
        // The results of both steps are discarded, so the method always reports true.
        handleAppVersionMigration()
        savePreviousInstalledVersion(applicationContext)
        return true;
    }

    private fun handleAppVersionMigration(): Boolean {
        val lastInstalledVersion = appVersionRepository.lastInstalledVersion()
        // The lower bound excludes 0, which means nothing is stored, so a fresh install is not
        // flagged. A stored 5 is flagged; a stored 60000028 is not.
        if (lastInstalledVersion > 0 && lastInstalledVersion < releaseOfV6()) {
            return appVersionRepository.saveIsAppUpdatedFromV5ToV6(true)
        }
        return false
    }

    private fun savePreviousInstalledVersion(context: Context): Boolean {
        val lastInstalledVersion = appVersionRepository.lastInstalledVersion()
        val currentApplicationVersion = try {
            // Uses the application context of whatever context is passed in.
            appVersionRepository.currentApplicationVersion(context.applicationContext);
        } catch (e: RuntimeException) {
            Log.e(this::class.simpleName, "Could not read current application version")
            return false
        }

        // remember last version, but only if the last installed version is older than current application version
        return if (lastInstalledVersion < currentApplicationVersion) {
            appVersionRepository.savePreviousInstalledVersion(lastInstalledVersion)
        } else {
            false
        }
    }

    private fun releaseOfV6(): Long {
        // Exclusive upper bound; only stored versions below this value count as older than v6.
        return 60_00_00_28
    }
}
