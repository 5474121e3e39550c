/*
 * Routes each launch to the what's-new screen, onboarding or MainActivity, and finishes itself
 * after starting the chosen one. The what's-new check runs first: it needs the data migrator to
 * report a pending migration and the what's-new repository to accept the stored and current
 * versions. The onboarding check runs next and fires when onboarding was never flagged as shown or
 * no earlier version is stored. Every repository is built fresh on each call over the same
 * "<package>_preferences" file, so they share state only through that file and not through
 * AppVersionRepositoryImpl's per-instance cache.
 */
package at.talvenex.android

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import at.talvenex.android.application.AppVersionRepository
import at.talvenex.android.application.AppVersionRepositoryImpl
import at.talvenex.android.application.DataMigrator
import at.talvenex.android.application.DataMigratorImpl
import at.talvenex.android.application.PreferencesMigratorToSmrImpl
import at.talvenex.android.new_.WhatsNewActivity
import at.talvenex.android.new_.repository.WhatsNewRepository
import at.talvenex.android.new_.repository.WhatsNewRepositoryImpl
import at.talvenex.android.onboard.repository.OnBoardingRepository
import at.talvenex.android.onboard.repository.OnBoardingRepositoryImpl
import at.talvenex.android.onboarding.OnboardingScreenActivity

import java.lang.ref.WeakReference

class StartActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start_screen)
        if (shouldShowWhatsNew()) {
            // Marks onboarding as shown so that a later launch does not take the onboarding
            // branch.
            onBoardingRepository().setIsOnBoardingShown(true)
            startActivity(Intent(this, WhatsNewActivity::class.java))
            finish()
            return
        }
        if (shouldShowOnBoarding()) {
            // Stores the current version before leaving, so the next launch reads a positive last
            // installed version and the fresh-install test fails. A failure to read the version is
            // only logged.
            updateLastInstalledVersionWithCurrentAppVersion()
            startActivity(Intent(this, OnboardingScreenActivity::class.java))
            finish()
            return
        }
        updateLastInstalledVersionWithCurrentAppVersion()
        val mainActivityIntent = Intent(this, MainActivity::class.java)
        // Passes the launch intent's data URI on to MainActivity; it is null when none was given.
        mainActivityIntent.data = intent.data
        startActivity(mainActivityIntent)
        finish()
    }

    private fun shouldShowOnBoarding(): Boolean {
        if (!onBoardingRepository().isOnBoardingShown()) {
            return true
        } else if (isFreshInstallBasedOnLastInstalledVersion(appVersionRepository().lastInstalledVersion()) == true) {
            return true
        }
        return false
    }

    private fun shouldShowWhatsNew(): Boolean {
        // Without a pending data migration, what's-new never shows, whatever the versions are.
        if (!dataMigrator().shouldRunDataMigration()) {
            return false
        }
        val lastInstalledVersion = appVersionRepository().lastInstalledVersion()
        val currentApplicationVersion = try {
            appVersionRepository().currentApplicationVersion(applicationContext)
        } catch (e: RuntimeException) {
            Log.e(this::class.simpleName, e.toString())
            return false
        }
        if (!whatsNewRepository().shouldShowWhatsNewForAppVersion(lastInstalledVersion, currentApplicationVersion)) {
            return false
        }
        // A positive answer also marks onboarding as shown.
        onBoardingRepository().setIsOnBoardingShown(true)
        return true
    }

    /**
     * Returns the result of saveLastInstalledVersion, or false when the version cannot be read;
     * onCreate ignores the result.
     */
    private fun updateLastInstalledVersionWithCurrentAppVersion(): Boolean {
        val currentApplicationVersion = try {
            appVersionRepository().currentApplicationVersion(applicationContext)
        } catch (e: RuntimeException) {
            Log.e(this::class.simpleName, "Could not read current application version")
            return false
        }
        return appVersionRepository().saveLastInstalledVersion(currentApplicationVersion)
    }

    private fun onBoardingRepository(): OnBoardingRepository =
        OnBoardingRepositoryImpl(
            createApplicationSharedPreferences()
        )

    private fun whatsNewRepository(): WhatsNewRepository = WhatsNewRepositoryImpl()

    /**
     * The migrator gets two separate AppVersionRepository instances, one directly and one through
     * PreferencesMigratorToSmrImpl.
     */
    private fun dataMigrator(): DataMigrator {
        return DataMigratorImpl(
            WeakReference(applicationContext),
            appVersionRepository(),
            PreferencesMigratorToSmrImpl(appVersionRepository())
        )
    }

    private fun appVersionRepository(): AppVersionRepository {
        val packageManager: PackageManager = applicationContext.packageManager
        val appVersionPreferences = createApplicationSharedPreferences()
        return AppVersionRepositoryImpl(appVersionPreferences, packageManager)
    }

    /**
     * Both repositories read and write this single private file, named
     * "<packageName>_preferences".
     */
    private fun createApplicationSharedPreferences(): SharedPreferences {
        return applicationContext
            .getSharedPreferences(applicationContext.packageName + "_preferences", Context.MODE_PRIVATE)
    }

    /**
     * The repository returns 0 when nothing is stored, which counts as fresh; a stored 60000028
     * does not.
     */
    private fun isFreshInstallBasedOnLastInstalledVersion(lastInstalledVersion: Long): Boolean =
        lastInstalledVersion <= 0

}
