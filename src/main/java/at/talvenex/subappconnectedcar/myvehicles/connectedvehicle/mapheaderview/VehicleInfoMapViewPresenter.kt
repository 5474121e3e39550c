/*
 * Callback for an implementer to be told when the map is ready.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.mapheaderview

interface VehicleInfoMapViewPresenter {
    fun onMapReady()
}
