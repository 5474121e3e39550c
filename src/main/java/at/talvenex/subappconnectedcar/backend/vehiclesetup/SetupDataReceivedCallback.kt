/*
 * Callback for verifyDataReceived; the engine casts null to Throwable so the call does not clash
 * with this String failure.
 */
package at.talvenex.subappconnectedcar.backend.vehiclesetup

import at.talvenex.core.networking.apiclients.ContentModifiedCallback

interface SetupDataReceivedCallback : VehicleSetupEngineCallback, ContentModifiedCallback {
    fun failure(error: String?)
}
