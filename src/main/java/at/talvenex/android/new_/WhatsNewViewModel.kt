/*
 * Drives the What's New screen. It checks for and runs data migrations through DataMigrator, and
 * reads and saves installed app versions through AppVersionRepository. Migration results arrive
 * asynchronously through LiveData.
 */
package at.talvenex.android.new_

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import at.talvenex.android.R
import at.talvenex.android.application.AppVersionRepository
import at.talvenex.android.application.DataMigrator

import kotlinx.coroutines.launch

class WhatsNewViewModel(
    private val dataMigrator: DataMigrator,
    private val appVersionRepository: AppVersionRepository
) : ViewModel() {

    fun shouldRunMigration() =
        dataMigrator.shouldRunDataMigration()

    /**
     * Each call starts a new migration in viewModelScope and returns a new LiveData that stays
     * empty until migrateData finishes. The job is cancelled if the ViewModel is cleared first.
     */
    fun runMigrations(): LiveData<Boolean> {
        val liveData = MutableLiveData<Boolean>()
        viewModelScope.launch {
            liveData.postValue(
                dataMigrator.migrateData()
            )
        }
        return liveData
    }

    fun versionMigrationInfo(context: Context): String {
        val lastVersion = appVersionRepository.lastInstalledVersion()
        // A RuntimeException while reading the current version is shown as 0 instead of failing
        // the screen.
        val currentVersion = try {
            appVersionRepository.currentApplicationVersion(context.applicationContext)
        } catch (e: RuntimeException) {
            0L
        }
        return String.format(
            context.getString(R.string.whats_new_app_migration_title),
            lastVersion,
            currentVersion
        )
    }

    /**
     * Unlike versionMigrationInfo, this lets any exception from reading the current version
     * propagate.
     */
    fun updateLastInstalledVersionWithCurrentAppVersion(applicationContext: Context) =
        appVersionRepository.saveLastInstalledVersion(
            appVersionRepository.currentApplicationVersion(applicationContext)
        )
}
