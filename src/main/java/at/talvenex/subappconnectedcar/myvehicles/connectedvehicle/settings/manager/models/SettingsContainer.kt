/*
 * Value holder for a list of settings items, compared by content.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.manager.models

data class SettingsContainer(val settingsItems: List<SmartConnectSettingsItem>)
