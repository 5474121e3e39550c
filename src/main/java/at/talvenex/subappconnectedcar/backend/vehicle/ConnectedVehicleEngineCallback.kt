/*
 * Empty marker type; the alarm mode callback extends it so it can be registered with the engine.
 */
package at.talvenex.subappconnectedcar.backend.vehicle

interface ConnectedVehicleEngineCallback
