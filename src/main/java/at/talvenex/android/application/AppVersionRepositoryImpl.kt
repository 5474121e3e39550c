package at.talvenex.android.application

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build

/**
 * Repository for managing application's version numbers.
 *
 * @property appVersionPreferences Shared preferences to store app version data into.
 * @property packageManager Used to read the application's version number.
 */
class AppVersionRepositoryImpl(private val appVersionPreferences: SharedPreferences, private val packageManager: PackageManager) : AppVersionRepository {
    /**
     * @inheritDoc
     */
    override fun currentApplicationVersion(context: Context): Long {
        // Flags 0 request no extra package data; only the version fields are used.
        val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
                ?: // just to be sure this exception never occurs
                throw RuntimeException("Could not read app version. Package info is null")
        // longVersionCode exists only from API 28. Below that, the Int versionCode is widened to
        // Long.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo.longVersionCode
        } else {
            packageInfo.versionCode.toLong()
        }
    }

    /**
     * Per-instance cache, filled by the first read or by a save. Later reads on this instance skip
     * preferences.
     */
    private var lastInstalledVersion: Long? = null

    /**
     * @inheritDoc
     */
    override fun lastInstalledVersion(): Long {
        return if (lastInstalledVersion != null) {
            lastInstalledVersion!!
        } else {
            readLastInstalledVersion();
        }
    }

    private fun readLastInstalledVersion(): Long {
        // we cannot know which data type we have been stored, so try out Int's first, and then Long's
        val lastInstalledVersionAsInt: Long? = try {
            // The key may hold an Int or a Long, and saveLastInstalledVersion writes a Long.
            // getInt throws ClassCastException for a stored Long. A missing key yields 0 either
            // way.
            appVersionPreferences.getInt("talvenex__last_installed_version", 0).toLong()
        } catch (_: ClassCastException) {
            null
        }

        if (lastInstalledVersionAsInt != null) {
            lastInstalledVersion = lastInstalledVersionAsInt
            return lastInstalledVersion as Long
        }

        lastInstalledVersion = appVersionPreferences.getLong("talvenex__last_installed_version", 0L)
        return lastInstalledVersion as Long
    }

    /**
     * @inheritDoc
     */
    override fun saveLastInstalledVersion(lastInstalledVersion: Long): Boolean {
        // The cache is set first, so reads on this instance see the new value before apply() has
        // written it to disk.
        this.lastInstalledVersion = lastInstalledVersion
        val editor = appVersionPreferences.edit()
        editor.putLong("talvenex__last_installed_version", lastInstalledVersion)
        // apply() writes asynchronously and reports no failure, so this always returns true.
        editor.apply()
        return true
    }

    /**
     * @inheritDoc
     */
    override fun savePreviousInstalledVersion(previousInstalledVersion: Long): Boolean {
        val editor = appVersionPreferences.edit()
        editor.putLong("talvenex_app_android_previous_installed_version", previousInstalledVersion)
        editor.apply()
        return true
    }

    /**
     * @inheritDoc
     */
    override fun saveIsAppUpdatedFromV5ToV6(isAppUpdatedFromV5ToV6: Boolean): Boolean {
        val editor = appVersionPreferences.edit()
        editor.putBoolean("talvenex_app_android_is_app_updated_from_v5_to_v6", isAppUpdatedFromV5ToV6)
        // commit() writes synchronously, unlike apply()
        editor.commit()
        // Returns the input value, not the result of commit().
        return isAppUpdatedFromV5ToV6
    }
}
