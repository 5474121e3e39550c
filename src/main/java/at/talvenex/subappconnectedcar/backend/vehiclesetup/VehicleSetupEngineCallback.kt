/*
 * Marker type for observers; the engine dispatches by casting to subinterfaces.
 */
package at.talvenex.subappconnectedcar.backend.vehiclesetup

interface VehicleSetupEngineCallback
