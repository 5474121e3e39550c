package at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse

/**
 * Geographic trip data as sent by backend via json.
 */
data class TripGeoGsonResponse(
        val startAddress: TripAddressGsonResponse?,
        val endAddress: TripAddressGsonResponse?,
        val startZone: TripZoneGsonResponse?,
        val endZone: TripZoneGsonResponse?,
        val startLocation: LocationGsonResponse?,
        val endLocation: LocationGsonResponse?,
        val routeGeometry: String
)
