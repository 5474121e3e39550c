package at.talvenex.android.application

import android.content.Context

/**
 * Migrations decided by comparing the stored last installed version with the current version.
 */
interface AppVersionMigrator {
    /**
     * handles app version migrations (e.g. from version 5 to 6).
     *
     * @param applicationContext Application context (not activity!).
     * @return Whether the migrated has been successfully handled.
     */
    fun handleVersionMigrations(applicationContext: Context): Boolean
}
