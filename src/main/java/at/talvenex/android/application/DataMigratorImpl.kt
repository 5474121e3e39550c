/*
 * Decides whether data left by an older install needs migrating, and runs those migrations.
 * shouldRunDataMigration compares the last installed version with the current version to decide on
 * the user move to the account manager, then asks the preferences migrator about the fuel type and
 * parking price settings. migrateData runs the user migration and both preference migrations, and
 * reports success only if all three succeed. Both methods return false when the weakly held
 * context has already been collected.
 */
package at.talvenex.android.application

import android.content.Context
import android.util.Log
import at.talvenex.android.user.migration.createUserMigrator
import java.lang.ref.WeakReference

internal class DataMigratorImpl(
    private val context: WeakReference<Context?>,
    private val appVersionRepository: AppVersionRepository,
    private val preferencesMigratorToSmr: PreferencesMigratorToSmr,
) : DataMigrator {

    override fun shouldRunDataMigration(): Boolean {
        val safeContext = context.get() ?: return false
        val lastInstalledAppVersion = appVersionRepository.lastInstalledVersion()
        // If reading the current version throws, no migration is reported, so a failed lookup
        // never starts a migration.
        val currentAppVersion = try {
            appVersionRepository.currentApplicationVersion(safeContext.applicationContext)
        } catch (_: RuntimeException) {
            Log.e(this::class.simpleName, "Could not read current application version")
            return false
        }

        // The when stops at the first true branch, so the preference checks are only called when
        // no user migration is needed.
        return when {
            isUserMigrationNecessary(lastInstalledAppVersion, currentAppVersion) -> {
                true
            }
            preferencesMigratorToSmr.shouldMigrateFuelType() -> {
                true
            }
            preferencesMigratorToSmr.shouldMigrateParkingPriceType() -> {
                true
            }
            else -> {
                false
            }
        }
    }

    override suspend fun migrateData(): Boolean {
        val safeContext = context.get() ?: return false
        val userMigrator = createUserMigrator(safeContext)
        // every migration runs, even if an earlier one failed
        val userMigrated = userMigrator.migrateUserAndAuthTokenToAccountManager()
        val fuelTypeMigrated = preferencesMigratorToSmr.handleFuelTypePreferencesMigratorToSmr()
        val parkingPriceTypeMigrated = preferencesMigratorToSmr.handleParkingPriceTypePreferencesMigratorToSmr()
        // This is combined only after all three calls have run, so false means at least one failed
        // but none was skipped.
        return userMigrated && fuelTypeMigrated && parkingPriceTypeMigrated
    }

    /**
     * Example: last 60000010 and current 60000022 give true. Last 60000022 fails the validity
     * check and gives false. Last 0 counts as a fresh install and gives false.
     */
    private fun isUserMigrationNecessary(
        lastInstalledAppVersion: Long,
        currentAppVersion: Long,
    ): Boolean = when {
        isFreshInstallBasedOnLastInstalledVersion(lastInstalledAppVersion) -> false // fresh install
        !isLastInstalledVersionValid(lastInstalledAppVersion) -> false // something went wrong here, should not be the case
        !isAppBeingUpdatedFromVersionWhichRequiresUserMigration(lastInstalledAppVersion, currentAppVersion) -> false // user has already been migrated, OR is fresh installation, OR is installing even older version (should not be possible)
        else -> true
    }

    private fun isLastInstalledVersionValid(lastInstalledVersion: Long) = lastInstalledVersion < versionWhichRequiresUserMigrationFromKeyChainToAccountManager()

    /**
     * True only when the stored version is below the threshold and the running version has reached
     * it.
     */
    private fun isAppBeingUpdatedFromVersionWhichRequiresUserMigration(
        lastInstalledAppVersion: Long,
        appVersion: Long,
    ) = isLastInstalledVersionValid(lastInstalledAppVersion) && appVersion >= versionWhichRequiresUserMigrationFromKeyChainToAccountManager()

    private fun isFreshInstallBasedOnLastInstalledVersion(lastInstalledAppVersion: Long) =
        lastInstalledAppVersion <= 0

    // installations older than this version still need the user migrated to the account manager
    private fun versionWhichRequiresUserMigrationFromKeyChainToAccountManager(): Long = 60000022
}
