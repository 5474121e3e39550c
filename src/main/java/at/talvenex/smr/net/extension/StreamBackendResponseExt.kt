/*
 * Extension functions turn stream backend results into camping and gas station map markers,
 * returning an empty list when results is null. Each marker is matched against the given favorites
 * by header id, and missing optional fields fall back to an empty name, no locations and false
 * partner flags.
 */
package at.talvenex.smr.net.extension

import at.talvenex.smr.UrlConfiguration
import at.talvenex.smr.data.poi.item.MultiPartnerPoiItem
import at.talvenex.smr.data.poi.marker.CampingMarkerData
import at.talvenex.smr.data.poi.marker.GasStationMarkerData
import at.talvenex.smr.net.StreamBackendResponse
import at.talvenex.smr.net.api.Camping
import at.talvenex.smr.net.api.CampingCategory
import at.talvenex.smr.net.api.Fuel
import at.talvenex.smr.net.api.FuelPoiComputedData
import at.talvenex.smr.net.api.NameType
import at.talvenex.smr.net.api.PoiComputedData
import at.talvenex.smr.util.extensions.isFavorite

/**
 * The name is the first entry of any type; the category defaults to CAMPING when categories is
 * null or empty, and oeccPartner is true only when rating, its oeccPartner and isRatingType are
 * all present and true.
 */
fun StreamBackendResponse<Camping, PoiComputedData>.mapToCampingMarkerData(
    favorites: List<MultiPartnerPoiItem>
): List<CampingMarkerData> =
    this.results?.map {
        CampingMarkerData(
            id = it.data.header.id,
            name = it.data.header.names.firstOrNull()?.value.orEmpty(),
            locations = it.data.geoData?.coordinates ?: listOf(),
            campingCategory = it.data.header.categories?.firstOrNull() ?: CampingCategory.CAMPING,
            oeccPartner = it.data.rating?.oeccPartner?.isRatingType ?: false,
            isPartner = it.data.rating?.isPartner ?: false,
            isFavorite = favorites.isFavorite(it.data.header.id)
        )
    } ?: emptyList()

/**
 * Only a name of type NAME is used; allPrices stays null when prices is missing, while null inner
 * lists count as empty, so groups [a, b] and null give [a, b].
 */
fun StreamBackendResponse<Fuel, FuelPoiComputedData>.mapToGasStationMarkerData(
    favorites: List<MultiPartnerPoiItem>,
    urlConfiguration: UrlConfiguration
): List<GasStationMarkerData> =
    this.results?.map {
        GasStationMarkerData(
            id = it.data.header.id,
            name = it.data.header.names.firstOrNull { it.type == NameType.NAME }?.value
                .orEmpty(),
            locations = it.data.geoData?.coordinates ?: listOf(),
            isPartner = it.data.rating?.isPartner ?: false,
            isFavorite = favorites.isFavorite(it.data.header.id),
            allPrices = it.data.prices?.flatMap { it.prices ?: listOf() },
            operatorLogoUrl = it.data.header.getLogoUrl(urlConfiguration),
            operatorLogoId = it.computed?.operatorLogoId
        )
    } ?: emptyList()
