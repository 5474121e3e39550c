/*
 * Chooses a changelog JSON asset based on whether a previous version code is stored. It records
 * the current version code and then parses the asset with Moshi. Each call changes stored state,
 * so a second call after a first install loads the update asset.
 */
package at.talvenex.smr.data.onboarding

import android.app.Application

import at.talvenex.smr.BuildConfig
import at.talvenex.smr.util.sharedprefs.ApplicationPrefDelegate

import com.squareup.moshi.Moshi

class OnBoardingRepositoryImpl(
    private val sharedPreferences: ApplicationPrefDelegate,
    private val app: Application,
    private val moshi: Moshi
) : OnBoardingRepository {

    override fun getOnBoardingContent(): OnBoarding? {
        // A stored 0 and a missing key both count as a first installation.
        val isInitialInstallation =
            sharedPreferences.getPreferences().getLong(PREVIOUS_INSTALLED_VERSION, 0L) == 0L

        // This is saved before the asset is opened, so the version is recorded even if reading or
        // parsing fails.
        sharedPreferences.saveLongAtomic(PREVIOUS_INSTALLED_VERSION to BuildConfig.VERSION_CODE.toLong())

        val assetToOpen = if (isInitialInstallation) {
            "onboarding/changelog_de.json"
        } else {
            "onboarding/changelog_update_de.json"
        }

        val onBoardingJson = app.assets.open(assetToOpen).bufferedReader().use { br ->
            br.readText()
        }

        val adapter = moshi.adapter(OnBoarding::class.java)
        return adapter.fromJson(onBoardingJson)
    }

    private companion object {
        private const val PREVIOUS_INSTALLED_VERSION = "TALVENEX_APP_ANDROID_PREVIOUS_INSTALLED_VERSION"
    }
}
