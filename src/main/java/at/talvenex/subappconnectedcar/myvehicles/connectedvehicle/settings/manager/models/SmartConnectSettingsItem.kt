/*
 * Common contract for settings entries: each one gives a type string plus an optional id, title
 * and subtitle. The Type annotation limits the type to the companion constants.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.manager.models

import androidx.annotation.StringDef

interface SmartConnectSettingsItem {

    /** @see Type */
    val type: @Type String
    fun getId(): String?
    fun getTitle(): String?
    fun getSubtitle(): String?

    @Retention(AnnotationRetention.RUNTIME)
    @StringDef(
        NOTIFICATIONS,
        ALARM_MODE,
        PERSONAL_ZONES,
        RULES,
        CATEGORIES,
        DRIVERS,
        PERSONAL_ZONE_SUGGESTIONS,
        INFORMATION_AND_FITMENT_GUIDE
    )
    /**
     * Targeting TYPE lets the annotation mark the String in the type property, so lint can flag
     * values that are not among the listed constants.
     */
    @Target(AnnotationTarget.TYPE)
    annotation class Type

    companion object {
        const val NOTIFICATIONS = "NOTIFICATIONS"
        const val ALARM_MODE = "ALARM_MODE"
        const val PERSONAL_ZONES = "PERSONAL_ZONES"
        const val RULES = "RULES"
        const val CATEGORIES = "CATEGORIES"
        const val DRIVERS = "DRIVERS"
        const val PERSONAL_ZONE_SUGGESTIONS = "PERSONAL_ZONE_SUGGESTIONS"
        const val INFORMATION_AND_FITMENT_GUIDE = "INFORMATION_AND_FITMENT_GUIDE"
    }
}
