/*
 * Builds the text for a location bottom sheet from three kinds of location records: search
 * results, defined locations and points of interest. Each factory collects optional parts (extra
 * location info and a localized distance) in order, then joins them with the localized dot
 * separator into streetText. Coordinates are always formatted as "lat, lon". Only the
 * search-result path can fill cityText.
 */
package at.talvenex.smr.ui.logic

import android.content.Context

import at.talvenex.smr.R
import at.talvenex.smr.data.favorite.DefinedLocation
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.data.search.SearchResultLocationData
import at.talvenex.smr.net.LocationType
import at.talvenex.smr.util.helper.LocalizationHelper

/**
 * SearchResultBottomSheetViewData
 *
 * Store data required for Bottom Sheets that represent searched or favoriting a location
 *
 */
data class SearchResultBottomSheetViewData(
    val name: String,
    val coordinatesText: String,
    val streetText: String?,
    val cityText: String? = null,
) : ResultBottomSheetViewData {
    companion object {
        /**
         * If neither part is present, streetText becomes an empty string, not null. Example: info
         * "Main St 1" plus a distance gives "Main St 1", the separator, then the localized
         * distance.
         */
        fun fromSearchResultLocationItem(context: Context, searchResult: SearchResultLocationData): SearchResultBottomSheetViewData {
            val streetTextParts = mutableListOf<String>()

            // nameAndAddress is used only when there is no additional info, so the two never
            // appear together. Only the ids "home" and "work" take this path.
            if (searchResult.additionalLocationInfo == null) {
                // Only home and work show their name and address here.
                when (searchResult.id) {
                    "home", "work" -> streetTextParts.add(searchResult.nameAndAddress)
                }
            }

            searchResult.additionalLocationInfo?.let(streetTextParts::add)
            searchResult.distance?.let { streetTextParts.add(LocalizationHelper.getLocalizedDistance(context, it)) }

            // cityText repeats the coordinate text for GEO_CENTER results and stays null for every
            // other type.
            return SearchResultBottomSheetViewData(
                name = searchResult.getName(context),
                coordinatesText = searchResult.location.lat.toString() + ", " + searchResult.location.lon.toString(),
                streetText = streetTextParts.joinToString(separator = context.getString(R.string.separator_dot)),
                cityText = if (searchResult.locationType == LocationType.GEO_CENTER) searchResult.location.lat.toString() + ", " + searchResult.location.lon.toString() else null
            )
        }

        /**
         * additionalLocationInfo is always added first, so streetText always starts with it.
         * cityText keeps its null default.
         */
        fun fromDefinedLocation(context: Context, definedLocation: DefinedLocation): SearchResultBottomSheetViewData {
            val streetTextParts = mutableListOf<String>()

            streetTextParts.add(definedLocation.additionalLocationInfo)
            definedLocation.distance?.let { streetTextParts.add(LocalizationHelper.getLocalizedDistance(context, it)) }

            return SearchResultBottomSheetViewData(
                name = definedLocation.getName(context),
                coordinatesText = definedLocation.location.lat.toString() + ", " + definedLocation.location.lon.toString(),
                streetText = streetTextParts.joinToString(separator = context.getString(R.string.separator_dot))
            )
        }

        /**
         * The name comes from getTitle. A missing additional info leaves only the distance, if
         * there is one.
         */
        fun fromPoiLocationData(context: Context, poiData: PoiLocationData): SearchResultBottomSheetViewData {
            val streetTextParts = mutableListOf<String>()

            poiData.getAdditionalInfo()?.let { streetTextParts.add(it) }
            poiData.distance?.let { streetTextParts.add(LocalizationHelper.getLocalizedDistance(context, it)) }

            return SearchResultBottomSheetViewData(
                name = poiData.getTitle(context),
                coordinatesText = poiData.location.lat.toString() + ", " + poiData.location.lon.toString(),
                streetText = streetTextParts.joinToString(separator = context.getString(R.string.separator_dot))
            )
        }

    }
}
