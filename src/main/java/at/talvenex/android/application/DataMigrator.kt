/*
 * Reports whether a data migration is pending, and runs that migration as a suspending call that
 * returns whether it succeeded.
 */
package at.talvenex.android.application

interface DataMigrator {
    fun shouldRunDataMigration(): Boolean

    suspend fun migrateData(): Boolean
}
