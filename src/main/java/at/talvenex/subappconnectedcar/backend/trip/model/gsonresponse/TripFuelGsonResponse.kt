package at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse

/**
 * Trip fuel data as sent by backend via json.
 */
data class TripFuelGsonResponse(
        val averageFuelConsumption: Double?,
        val fuelConsumption: Double?,
        val emissions: Double?,
        val startFuelLevel: Double?,
        val endFuelLevel: Double?
)
