/*
 * Callback for announcing that the tab navigation has changed.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog

interface TabNavigationChanged {
    fun notifyTabNavigationChanged()
}
