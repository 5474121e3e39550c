/*
 * Turns typed search backend responses into map marker data, with one extension function per kind
 * of point of interest. Each function maps the response's `results` one to one and returns an
 * empty list when `results` is null. Most functions take the user's favorites and look up each
 * point's header id with `isFavorite`. The charging variant also uses a separate availability
 * list, matched against the station's charging point ids, to decide between available and unknown.
 */
package at.talvenex.smr.net.extension

import android.app.Application

import at.talvenex.smr.R
import at.talvenex.smr.data.poi.item.MultiPartnerPoiItem
import at.talvenex.smr.data.poi.marker.EFuelMarkerData
import at.talvenex.smr.data.poi.marker.GreenZonesMarkerData
import at.talvenex.smr.data.poi.marker.TalvenexMarkerData
import at.talvenex.smr.data.poi.marker.ParkingMarkerData
import at.talvenex.smr.data.poi.marker.PartnerMarkerData
import at.talvenex.smr.data.poi.marker.PassroadMarkerData
import at.talvenex.smr.data.poi.marker.RoadhouseMarkerData
import at.talvenex.smr.data.poi.marker.ShortTermParkingMarkerData
import at.talvenex.smr.data.poi.marker.SightMarkerData
import at.talvenex.smr.data.poi.marker.TollroadMarkerData
import at.talvenex.smr.data.poi.marker.TrafficMarkerData
import at.talvenex.smr.data.poi.marker.TunnelMarkerData
import at.talvenex.smr.net.SearchBackendResponse
import at.talvenex.smr.net.api.AvailabilityType
import at.talvenex.smr.net.api.Camera
import at.talvenex.smr.net.api.CameraComputed
import at.talvenex.smr.net.api.EFuel
import at.talvenex.smr.net.api.EFuelPoiComputedData
import at.talvenex.smr.net.api.EpwrChargingAvailability
import at.talvenex.smr.net.api.GreenZone
import at.talvenex.smr.net.api.GreenZoneComputedData
import at.talvenex.smr.net.api.NameType
import at.talvenex.smr.net.api.TALVENEXPoi
import at.talvenex.smr.net.api.TALVENEXPoiComputedData
import at.talvenex.smr.net.api.Partner
import at.talvenex.smr.net.api.PartnerPoiCategory
import at.talvenex.smr.net.api.Passroad
import at.talvenex.smr.net.api.PoiComputedData
import at.talvenex.smr.net.api.Roadhouse
import at.talvenex.smr.net.api.Tollroad
import at.talvenex.smr.net.api.TrafficBroadcastType
import at.talvenex.smr.net.api.Tunnel
import at.talvenex.smr.net.model.Parking
import at.talvenex.smr.net.model.ParkingPoiComputedData
import at.talvenex.smr.net.model.ShortTermParking
import at.talvenex.smr.net.model.ShortTermParkingComputedData
import at.talvenex.smr.net.model.Sight
import at.talvenex.smr.util.extensions.isFavorite

/**
 * Builds charging markers. Availability entries are matched to a station by `evseId` against the
 * ids of its charging points, so one shared availability list can serve a whole result page.
 */
fun SearchBackendResponse<EFuel, EFuelPoiComputedData>.mapToChargingMarkerData(
    favorites: List<MultiPartnerPoiItem>,
    availability: List<EpwrChargingAvailability>,
): List<EFuelMarkerData> = results?.map {
    val data = it.data
    // True if at least one AVAILABLE entry matches one of this station's charging point ids. For
    // example, with points [p1, p2] and an AVAILABLE entry for p2, the result is true. A station
    // with null `chargingPoints` never matches, so it is never available.
    val available = availability
        .filter { it.availability == AvailabilityType.AVAILABLE }
        .any { data.chargingPoints?.map { point -> point.id }?.contains(it.evseId) ?: false }

    // Unknown when there is no availability data, a matching entry is unknown, or no entry matches this station
    val unknown = if (availability.isNotEmpty()) {
        // The two flags are independent, so both can be true. For example, p1 AVAILABLE and p2
        // UNKNOWN gives available = true and unknown = true. A list that only holds entries for
        // other stations makes `none` true, so the station counts as unknown.
        availability
            .filter { it.availability == AvailabilityType.UNKNOWN }
            .any { data.chargingPoints?.map { point -> point.id }?.contains(it.evseId) ?: false } ||
            availability.none { data.chargingPoints?.map { point -> point.id }?.contains(it.evseId) ?: false }
    } else {
        // An empty availability list marks every station unknown, and since no entry can match,
        // none of them is available.
        true
    }

    // The name prefers the operator's company name, then the first name of type NAME, then "". A
    // missing `geoData` gives an empty location list.
    EFuelMarkerData(
        id = data.header.id,
        name = data.operator?.companyName
            ?: data.header.names.firstOrNull { it.type == NameType.NAME }?.value ?: "",
        locations = data.geoData?.coordinates ?: emptyList(),
        isPartner = data.rating?.isPartner ?: false,
        isFavorite = favorites.isFavorite(data.header.id),
        isAvailable = available,
        isUnknown = unknown,
        isCpoStation = data.header.isCpoStation(),
        isEmpStation = data.header.isEmpStation(),
    )
} ?: emptyList()

/**
 * Parking reads `geoData.coordinates` without a null check. The category is only the first header
 * category, or null when the list is null or empty.
 */
fun SearchBackendResponse<Parking, ParkingPoiComputedData>.mapToParkingMarkerData(
    favorites: List<MultiPartnerPoiItem>
): List<ParkingMarkerData> = results?.map {
    val data = it.data
    // The name uses the first NAME-typed entry, not simply the first name, so a point with only
    // other name types gets "".
    ParkingMarkerData(
        id = data.header.id,
        name = data.header.names.firstOrNull { it.type == NameType.NAME }?.value ?: "",
        locations = data.geoData.coordinates,
        allPrices = data.prices,
        parkingCategory = data.header.categories?.firstOrNull(),
        isPartner = data.rating?.isPartner ?: false,
        isFavorite = favorites.isFavorite(data.header.id)
    )
} ?: emptyList()

/**
 * The marker position comes only from the computed center point, so the location list has zero or
 * one element. The outline polygon comes from the WKT locations and is paired with drawing info
 * chosen by the parking type.
 */
fun SearchBackendResponse<ShortTermParking, ShortTermParkingComputedData>.mapToShortTermParkingMarkerData(
    favorites: List<MultiPartnerPoiItem>,
): List<ShortTermParkingMarkerData> = results?.map {
    val data = it.data
    ShortTermParkingMarkerData(
        id = data.header.id,
        name = data.header.names.firstOrNull { it.type == NameType.NAME }?.value ?: "",
        locations = listOfNotNull(it.computed.centerPoint),
        polygonDrawingInfos = listOf(
            ShortTermParkingMarkerData.polygonDrawingInfo(data.type) to (data.geoData.wkt?.locations ?: emptyList())
        ),
        type = data.type,
        allPrices = data.prices,
        isFavorite = favorites.isFavorite(data.header.id)
    )
} ?: emptyList()

/**
 * This mapping and the ones below take the first name of any type rather than filtering by NAME.
 */
fun SearchBackendResponse<TALVENEXPoi, TALVENEXPoiComputedData>.mapToTalvenexMarkerData(
    favorites: List<MultiPartnerPoiItem>
): List<TalvenexMarkerData> = results?.map {
    val data = it.data
    TalvenexMarkerData(
        id = data.header.id,
        name = data.header.names.firstOrNull()?.value ?: "",
        locations = data.geoData?.coordinates ?: emptyList(),
        talvenexCategory = data.header.categories?.firstOrNull(),
        isFavorite = favorites.isFavorite(data.header.id)
    )
} ?: emptyList()

/**
 * When the header has no categories, or an empty list, the marker falls back to the caller's
 * `partnerPoiCategory`. Every partner marker therefore gets a category.
 */
fun SearchBackendResponse<Partner, PoiComputedData>.mapToPartnerMarkerData(
    partnerPoiCategory: PartnerPoiCategory,
    favorites: List<MultiPartnerPoiItem>
): List<PartnerMarkerData> = results?.map {
    val data = it.data
    PartnerMarkerData(
        id = data.header.id,
        name = data.header.names.firstOrNull()?.value ?: "",
        locations = data.geoData?.coordinates ?: emptyList(),
        partnerCategory = data.header.categories?.firstOrNull() ?: partnerPoiCategory,
        isPartner = data.rating?.isPartner ?: false,
        isFavorite = favorites.isFavorite(data.header.id)
    )
} ?: emptyList()

/**
 * Green zones carry no favorite or partner flags. The marker uses the computed center point as a
 * single location when present, otherwise all of the `geoData` coordinates. The polygon comes from
 * the WKT locations, or is empty without WKT.
 */
fun SearchBackendResponse<GreenZone, GreenZoneComputedData>.mapToGreenZoneMarkerData(): List<GreenZonesMarkerData> = results?.map {
    val data = it.data
    GreenZonesMarkerData(
        id = data.header.id,
        name = data.header.names.firstOrNull()?.value ?: "",
        locations = it.computed.centerPoint?.run(::listOf) ?: data.geoData.coordinates,
        polygonDrawingInfos = listOf(
            GreenZonesMarkerData.polygonDrawingInfo to (data.geoData.wkt?.locations ?: emptyList())
        ),
    )
} ?: emptyList()

/**
 * Passroad, tunnel and roadhouse markers share the same shape: first name, all coordinates,
 * partner flag defaulting to false, and the favorite lookup.
 */
fun SearchBackendResponse<Passroad, PoiComputedData>.mapToPassroadMarkerData(
    favorites: List<MultiPartnerPoiItem>
): List<PassroadMarkerData> = results?.map {
    val data = it.data
    PassroadMarkerData(
        id = data.header.id,
        name = data.header.names.firstOrNull()?.value ?: "",
        locations = data.geoData?.coordinates ?: emptyList(),
        isPartner = data.rating?.isPartner ?: false,
        isFavorite = favorites.isFavorite(data.header.id)
    )
} ?: emptyList()

/**
 * A toll road gets a single nullable location: the first coordinate, or null when `geoData` or its
 * coordinates are missing or empty.
 */
fun SearchBackendResponse<Tollroad, PoiComputedData>.mapToTollroadMarkerData(
    favorites: List<MultiPartnerPoiItem>
): List<TollroadMarkerData> = results?.map {
    val data = it.data
    TollroadMarkerData(
        id = data.header.id,
        name = data.header.names.firstOrNull()?.value ?: "",
        location = data.geoData?.coordinates?.firstOrNull(),
        isPartner = data.rating?.isPartner ?: false,
        isFavorite = favorites.isFavorite(data.header.id)
    )
} ?: emptyList()

fun SearchBackendResponse<Tunnel, PoiComputedData>.mapToTunnelMarkerData(
    favorites: List<MultiPartnerPoiItem>
): List<TunnelMarkerData> = results?.map {
    val data = it.data
    TunnelMarkerData(
        id = data.header.id,
        name = data.header.names.firstOrNull()?.value ?: "",
        locations = data.geoData?.coordinates ?: emptyList(),
        isPartner = data.rating?.isPartner ?: false,
        isFavorite = favorites.isFavorite(data.header.id)
    )
} ?: emptyList()

fun SearchBackendResponse<Roadhouse, PoiComputedData>.mapToRoadhouseMarkerData(
    favorites: List<MultiPartnerPoiItem>
): List<RoadhouseMarkerData> = results?.map {
    val data = it.data
    RoadhouseMarkerData(
        id = data.header.id,
        name = data.header.names.firstOrNull()?.value ?: "",
        locations = data.geoData?.coordinates ?: emptyList(),
        isPartner = data.rating?.isPartner ?: false,
        isFavorite = favorites.isFavorite(data.header.id)
    )
} ?: emptyList()

/**
 * Sights are locked for every marker whenever the user is not logged in, independent of the
 * point's own data.
 */
fun SearchBackendResponse<Sight, PoiComputedData>.mapToSightMarkerData(
    favorites: List<MultiPartnerPoiItem>,
    isUserLoggedIn: Boolean,
): List<SightMarkerData> = results?.map {
    val data = it.data
    SightMarkerData(
        id = data.header.id,
        name = data.header.names.firstOrNull()?.value ?: "",
        locations = data.geoData?.coordinates ?: emptyList(),
        sightCategory = data.header.categories?.firstOrNull(),
        isFavorite = favorites.isFavorite(data.header.id),
        isPartner = data.rating?.isPartner ?: false,
        isLocked = !isUserLoggedIn
    )
} ?: emptyList()

/**
 * Every webcam gets the same localized label from resources rather than its own name. Each marker
 * is typed WEBCAM and starts with `resolved` set to false, so cameras appear as traffic markers
 * alongside other traffic broadcasts.
 */
fun SearchBackendResponse<Camera, CameraComputed>.mapToCameraMarkerData(
    favorites: List<MultiPartnerPoiItem>,
    app: Application,
): List<TrafficMarkerData> = results?.map {
    val data = it.data
    TrafficMarkerData(
        id = data.header.id,
        locations = data.geoData.coordinates,
        name = app.getString(R.string.poi_traffic_webcam),
        type = TrafficBroadcastType.WEBCAM,
        resolved = false,
        isFavorite = favorites.isFavorite(data.header.id)
    )
} ?: emptyList()
