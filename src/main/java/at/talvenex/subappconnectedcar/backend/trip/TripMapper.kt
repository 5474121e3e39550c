/*
 * Turns the Gson response objects of the trip API into the app's trip models. A trip is built by
 * `mapTrip`, which calls the small `mapTripX` helpers for its addresses, events, geo data, fuel,
 * score and zones, and hands the route geometry to the injected `PolylineConverter` and the
 * diagnostic codes to a `DtcMapper`. The list and envelope overloads unwrap `DataGsonResponse` and
 * drop every entry whose mapper returns null. A null or missing input is passed on as a null
 * result, never as an empty object, so callers can tell "absent" from "empty". The mapper holds no
 * state between calls.
 */
package at.talvenex.subappconnectedcar.backend.trip

import at.talvenex.subappconnectedcar.backend.category.dto.CategoryGsonResponse
import at.talvenex.subappconnectedcar.backend.gsonresponse.DataGsonResponse
import at.talvenex.subappconnectedcar.backend.trip.model.LocationCoordinate
import at.talvenex.subappconnectedcar.backend.trip.model.Note
import at.talvenex.subappconnectedcar.backend.trip.model.Trip
import at.talvenex.subappconnectedcar.backend.trip.model.TripAddress
import at.talvenex.subappconnectedcar.backend.trip.model.TripEvent
import at.talvenex.subappconnectedcar.backend.trip.model.TripFuel
import at.talvenex.subappconnectedcar.backend.trip.model.TripGeo
import at.talvenex.subappconnectedcar.backend.trip.model.TripScore
import at.talvenex.subappconnectedcar.backend.trip.model.TripZone
import at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse.LocationGsonResponse
import at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse.TripAddressGsonResponse
import at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse.TripEventGsonResponse
import at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse.TripFuelGsonResponse
import at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse.TripGeoGsonResponse
import at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse.TripGsonResponse
import at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse.TripScoreGsonResponse
import at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse.TripZoneGsonResponse
import at.talvenex.subappconnectedcar.backend.trip.routepolyline.PolylineConverter
import at.talvenex.subappconnectedcar.backend.vehiclehealth.DtcMapper

class TripMapper(private val polyLineConverter: PolylineConverter) {

    /**
     * Created here instead of being passed in like the polyline converter, so DTC mapping cannot
     * be replaced through the constructor.
     */
    private val dtcMapper = DtcMapper()

    /**
     * Returns null only when the envelope or its data is null. An empty data list gives an empty
     * list. Trips that `mapTrip` rejects, such as those without an id, are left out, so the result
     * can be shorter than the input: three trips with one missing id give two trips.
     */
    fun mapTrips(tripsGsonResponse: DataGsonResponse<List<TripGsonResponse>>?): List<Trip>? {
        if (tripsGsonResponse?.data != null) {
            val trips = mutableListOf<Trip>()

            for (tripGsonResponse in tripsGsonResponse.data) {
                mapTrip(tripGsonResponse)?.let {
                    trips.add(it)
                }
            }

            return trips
        }
        return null
    }

    fun mapTrip(tripGsonResponse: DataGsonResponse<TripGsonResponse>?): Trip? {
        if (tripGsonResponse?.data != null) {
            return mapTrip(tripGsonResponse.data)
        }
        return null
    }

    /**
     * A trip with no id yields null, because the id is the key for its note and is needed by the
     * per-trip endpoints.
     */
    fun mapTrip(tripGsonResponse: TripGsonResponse?): Trip? {
        if (tripGsonResponse != null) {
            tripGsonResponse.id?.let { tripId ->
                var routePoints: List<Array<Double>>? = null
                // Only IllegalArgumentException from the converter is caught. The raw geometry
                // string is still passed on through `mapTripGeo`, so a trip whose WKT can't be
                // parsed keeps its geometry text but has null route points.
                try {
                    routePoints = tripGsonResponse.geo?.routeGeometry?.let {
                        polyLineConverter.convertWktLinestringPolyline(it)
                    }
                } catch (exception: IllegalArgumentException) {
                    // an unparseable route geometry leaves the trip without route points
                }

                // The free-text label becomes a `Note` keyed by the trip id. A trip without a
                // label has no note object at all.
                val note = if (tripGsonResponse.label != null) {
                    Note(
                        tripId,
                        tripGsonResponse.label
                    )
                } else {
                    null
                }

                // Relations come as a flat list of (type, id) pairs. Tags add up, while each
                // single-valued relation keeps the last id seen, so for two "pilot" entries the
                // second one wins. Unlisted relation types are ignored.
                val tags = mutableListOf<String>()
                var driverId: String? = null
                var startZoneId: String? = null
                var endZoneId: String? = null
                var refuelEventId: Int? = null

                tripGsonResponse.relations?.let {
                    for (relation in tripGsonResponse.relations) {
                        // The "refuel" id is parsed with `toInt`, which throws
                        // NumberFormatException on non-numeric text. The try block above covers
                        // only the route conversion, not this parse.
                        when (relation.type) {
                            "tag" -> tags.add(relation.id)
                            "pilot" -> driverId = relation.id
                            "startZone" -> startZoneId = relation.id
                            "endZone" -> endZoneId = relation.id
                            "refuel" -> refuelEventId = relation.id.toInt()
                        }
                    }
                }

                // Any status outside the three known values, including null, is normalised to
                // "unknown". For example, "Complete" with a capital letter maps to "unknown",
                // because the match is case-sensitive.
                val status: String = when(tripGsonResponse.status) {
                    "ongoing" -> "ongoing"
                    "unfinished" -> "unfinished"
                    "complete" -> "complete"
                    else -> "unknown"
                }

                // Start and end addresses are taken from the trip's top-level fields here, while
                // `mapTripGeo` maps the separate pair inside `geo`. The refuel event and fuel cost
                // are always null when they leave this mapper. Only `refuelEventId` comes from the
                // response, and it matches the `refuelId` path parameter of
                // `TripService.fetchRefuelEvent`.
                return Trip(
                    tripId,
                    driverId,
                    tripGsonResponse.vehicleId,
                    status,
                    mapTripAddress(tripGsonResponse.startAddress),
                    mapTripAddress(tripGsonResponse.endAddress),
                    tripGsonResponse.startTimestamp,
                    tripGsonResponse.endTimestamp,
                    tripGsonResponse.startOdometer,
                    tripGsonResponse.endOdometer,
                    tripGsonResponse.parkingTimeBefore,
                    tripGsonResponse.parkingTimeAfter,
                    tripGsonResponse.distance,
                    tripGsonResponse.duration,
                    tripGsonResponse.averageSpeed,
                    tripGsonResponse.maximumSpeed,
                    tripGsonResponse.averageRpm,
                    tripGsonResponse.maxRpm,
                    tripGsonResponse.mostCommonRoadSegment,
                    tripGsonResponse.hasDtcs,
                    note,
                    mapTripEvents(
                        tripGsonResponse.events
                    ),
                    mapTripGeo(tripGsonResponse.geo),
                    mapTripFuel(tripGsonResponse.fuel),
                    mapTripScore(tripGsonResponse.score),
                    routePoints,
                    dtcMapper.mapDtcs(tripGsonResponse.dtcs),
                    tagIds = tags,
                    startPersonalZoneId = startZoneId,
                    endPersonalZoneId = endZoneId,
                    refuelEventId = refuelEventId,
                    refuelEvent = null,
                    fuelCost = null
                )
            }
        }
        return null
    }

    fun mapTripScore(scoreGsonResponse: TripScoreGsonResponse?): TripScore? {
        if (scoreGsonResponse != null ) {
            return TripScore(
                scoreGsonResponse.totalEcoScore,
                scoreGsonResponse.idlingScore,
                scoreGsonResponse.speedingScore,
                scoreGsonResponse.brakingScore,
                scoreGsonResponse.accelerationScore
            )
        }
        return null
    }

    fun mapTripAddress(tripAddressGsonResponse: TripAddressGsonResponse?): TripAddress? {
        if (tripAddressGsonResponse != null) {
            return TripAddress(
                tripAddressGsonResponse.streetLine,
                tripAddressGsonResponse.locality,
                tripAddressGsonResponse.areaCode,
                tripAddressGsonResponse.stateRegion
            )
        }
        return null
    }

    /**
     * The `return` inside the nested `let` blocks leaves the function itself. A coordinate is
     * produced only when both lat and lon are present, so a location with only lat gives null
     * instead of a half-filled point.
     */
    fun mapTripLocation(locationGsonResponse: LocationGsonResponse?): LocationCoordinate? {
        if (locationGsonResponse != null) {
            locationGsonResponse.lat?.let { lat ->
                locationGsonResponse.lon?.let { lon ->
                    return LocationCoordinate(
                        lat.toDouble(),
                        lon.toDouble()
                    )
                }
            }
        }
        return null
    }

    /**
     * Same filtering as the list overload below, applied to the enveloped events that
     * `TripService.fetchTripEvents` returns.
     */
    fun mapTripEvents(tripEventsGsonResponse: DataGsonResponse<List<TripEventGsonResponse>>?): List<TripEvent>? {
        if (tripEventsGsonResponse?.data != null) {
            val tripEvents = mutableListOf<TripEvent>()
            for (tripEvent in tripEventsGsonResponse.data) {
                mapTripEvent(tripEvent)?.let {
                    tripEvents.add(it)
                }
            }
            return tripEvents
        }
        return null
    }

    fun mapTripEvents(tripEventsList: List<TripEventGsonResponse>?): List<TripEvent>? {
        if (tripEventsList != null) {
            val tripEvents = mutableListOf<TripEvent>()
            for (tripEvent in tripEventsList) {
                mapTripEvent(tripEvent)?.let {
                    tripEvents.add(it)
                }
            }
            return tripEvents
        }
        return null
    }

    /**
     * An event is kept only if it has a type and a location with both lat and lon. Otherwise null
     * is returned and the list overloads skip it, so events never carry a partial coordinate.
     */
    fun mapTripEvent(tripEventGsonResponse: TripEventGsonResponse?): TripEvent? {
        if (tripEventGsonResponse?.location == null ||
            tripEventGsonResponse.location.lat == null ||
            tripEventGsonResponse.location.lon == null
        ) {
            return null
        }
        return tripEventGsonResponse.type?.let {
            TripEvent(
                it,
                LocationCoordinate(
                    tripEventGsonResponse.location.lat.toDouble(),
                    tripEventGsonResponse.location.lon.toDouble()
                )
            )
        }
    }

    /**
     * `map` is inline, so `return null` inside the lambda returns from the whole function. A
     * single category without an id makes the entire result null, not a shorter list. For example,
     * ids ["a", null, "c"] give null.
     */
    fun mapTripCategoryIds(categoriesGsonResponse: List<CategoryGsonResponse>?): List<String>? {
        if (categoriesGsonResponse != null) {
            return categoriesGsonResponse.map { it.id ?: return null }
        }
        return null
    }

    /**
     * The raw `routeGeometry` string is copied unchanged, next to the points that `mapTrip`
     * decodes from the same field.
     */
    fun mapTripGeo(tripGeoGsonResponse: TripGeoGsonResponse?): TripGeo? {
        if (tripGeoGsonResponse != null) {
            return TripGeo(
                mapTripAddress(tripGeoGsonResponse.startAddress),
                mapTripAddress(tripGeoGsonResponse.endAddress),
                mapTripZone(tripGeoGsonResponse.startZone),
                mapTripZone(tripGeoGsonResponse.endZone),
                mapTripLocation(tripGeoGsonResponse.startLocation),
                mapTripLocation(tripGeoGsonResponse.endLocation),
                tripGeoGsonResponse.routeGeometry
            )
        }
        return null
    }

    /**
     * A plain field-by-field copy. A null input gives a null `TripFuel`, and null fields inside
     * the response stay null.
     */
    fun mapTripFuel(tripFuelGsonResponse: TripFuelGsonResponse?): TripFuel? {
        if (tripFuelGsonResponse != null) {
            return TripFuel(
                tripFuelGsonResponse.averageFuelConsumption,
                tripFuelGsonResponse.fuelConsumption,
                tripFuelGsonResponse.emissions,
                tripFuelGsonResponse.startFuelLevel,
                tripFuelGsonResponse.endFuelLevel,
            )
        }
        return null
    }

    fun mapTripZone(tripZoneGsonResponse: TripZoneGsonResponse?): TripZone? {
        if (tripZoneGsonResponse != null) {
            return TripZone(
                tripZoneGsonResponse.id, tripZoneGsonResponse.name
            )
        }
        return null
    }
}
