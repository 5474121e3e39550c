/*
 * Gives read access to the configured settings items as a list.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.manager

import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.manager.models.SmartConnectSettingsItem

interface SmartConnectSettingsManager {

    val settingsItems: MutableList<SmartConnectSettingsItem>

}
