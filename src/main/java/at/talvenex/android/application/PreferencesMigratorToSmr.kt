/*
 * Copies fuel and parking price preferences into smr settings, with checks for whether each copy
 * is needed.
 */
package at.talvenex.android.application

interface PreferencesMigratorToSmr {
    suspend fun handleFuelTypePreferencesMigratorToSmr(): Boolean

    suspend fun handleParkingPriceTypePreferencesMigratorToSmr(): Boolean

    fun shouldMigrateFuelType(): Boolean

    fun shouldMigrateParkingPriceType(): Boolean
}
