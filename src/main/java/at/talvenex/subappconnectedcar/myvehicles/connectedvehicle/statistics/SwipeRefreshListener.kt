/*
 * Single-method callback through which a vehicle refresh is requested.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics

interface SwipeRefreshListener {
    fun onVehicleRefresh()
}
