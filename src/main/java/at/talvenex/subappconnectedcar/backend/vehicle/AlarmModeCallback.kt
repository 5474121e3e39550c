package at.talvenex.subappconnectedcar.backend.vehicle

/**
 * Extends the marker interface so it can be passed to ConnectedVehicleEngine.register.
 */
interface AlarmModeCallback : ConnectedVehicleEngineCallback {

    /* callbacks to activate and deactivate alarm mode */
    fun onEnableAlarmModeSuccess(vehicleId: Int, enabled: Boolean)
    fun onEnableAlarmModeFailure(vehicleId: Int, error: Throwable?)
}
