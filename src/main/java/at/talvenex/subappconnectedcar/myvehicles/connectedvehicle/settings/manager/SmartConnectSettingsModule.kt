/*
 * Builds the fixed list of settings items once, when the module is constructed, and provides it to
 * Dagger wrapped in a SettingsContainer. Titles are read from string resources through the
 * application context, so they use the locale active at construction and do not follow later
 * locale changes. The provider returns the same container instance on every call.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.manager

import android.content.Context
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.manager.models.SettingsContainer
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.manager.models.SmartConnectSettingsItem
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.manager.models.SmartConnectSettingsItemImpl
import dagger.Module
import dagger.Provides

@Module
class SmartConnectSettingsModule(
    private val applicationContext: Context
) {

    /**
     * Set in init before any provider call can happen, so provideSettingsContainer never sees it
     * unset.
     */
    private val settingsContainer: SettingsContainer

    init {
        val settingsItems = setupSettingsItems()
        settingsContainer = SettingsContainer(settingsItems)
    }

    /**
     * Adds seven items in a fixed order, which the list keeps. Each item passes the same constant
     * string as its first and fourth argument, a localized title as its second, and null as its
     * third.
     */
    private fun setupSettingsItems(): MutableList<SmartConnectSettingsItem> {
        val items = mutableListOf<SmartConnectSettingsItem>()

        // Alarm Mode
        items.add(
            SmartConnectSettingsItemImpl(
                "ALARM_MODE",
                applicationContext.resources.getString(R.string.smartconnect__settings_alarm_mode),
                null,
                "ALARM_MODE"
            )
        )

        // Notifications
        items.add(
            SmartConnectSettingsItemImpl(
                "NOTIFICATIONS",
                applicationContext.resources.getString(R.string.smartconnect__settings_notifications),
                null,
                "NOTIFICATIONS"
            )
        )

        // Drivers
        items.add(
            SmartConnectSettingsItemImpl(
                "DRIVERS",
                applicationContext.resources.getString(R.string.smartconnect__settings_drivers),
                null,
                "DRIVERS"
            )
        )

        // Information and Fitment
        items.add(
            SmartConnectSettingsItemImpl(
                "INFORMATION_AND_FITMENT_GUIDE",
                applicationContext.resources.getString(R.string.smartconnect__settings_information_and_fitment_guide),
                null,
                "INFORMATION_AND_FITMENT_GUIDE"
            )
        )

        // Categories
        items.add(
            SmartConnectSettingsItemImpl(
                "CATEGORIES",
                applicationContext.resources.getString(R.string.smartconnect__settings_categories),
                null,
                "CATEGORIES"
            )
        )

        // Personal Zones
        items.add(
            SmartConnectSettingsItemImpl(
                "PERSONAL_ZONES",
                applicationContext.resources.getString(R.string.smartconnect__settings_personal_zones),
                null,
                "PERSONAL_ZONES"
            )
        )

        // Rules
        items.add(
            SmartConnectSettingsItemImpl(
                "RULES",
                applicationContext.resources.getString(R.string.smartconnect__settings_rules),
                null,
                "RULES"
            )
        )

        // Returns a new mutable list on each call; init calls this only once, so the container
        // holds that single list.
        return items
    }

    @Provides
    fun provideSettingsContainer(): SettingsContainer {
        // There is no scope annotation here, so the sharing comes from the module holding one
        // instance, not from Dagger scoping.
        return settingsContainer
    }
}
