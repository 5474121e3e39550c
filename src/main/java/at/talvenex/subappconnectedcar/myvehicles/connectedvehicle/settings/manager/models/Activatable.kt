/*
 * Settings item whose on state is read through isActivated and switched by activate/deactivate.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.manager.models

interface Activatable : SmartConnectSettingsItem {
    val isActivated: Boolean
    fun activate()
    fun deactivate()
}
