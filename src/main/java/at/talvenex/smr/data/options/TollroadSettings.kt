/*
 * Holds the tollroad search options and turns them into a TollroadSearchFilter for a given search
 * area. getFilter builds a road-connection filter from the two flags and converts the area to
 * geographic selections. Only when favoritesOnly is set does it ask the repository for favorite
 * ids, keyed by this settings type.
 */
package at.talvenex.smr.data.options

import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.net.api.FavoriteOnlyPoiIdSelections
import at.talvenex.smr.net.api.TollroadRoadConnection
import at.talvenex.smr.net.api.TollroadSearchFilter
import at.talvenex.smr.ui.logic.data.SearchArea
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * data class that holds all available settings for tollroad search
 */
@JsonClass(generateAdapter = true)
data class TollroadSettings(
  @Json(name = "suitableForCampers") val suitableForCampers: Boolean = false,
  @Json(name = "openAllYear") val openAllYear: Boolean = false,
  @Json(name = "favoritesOnly") val favoritesOnly: Boolean = false,
) : Settings<TollroadSearchFilter> {
  override val settingsType: SettingsType
    get() = SettingsType.TOLLROAD

  /**
   * Every combination of flags counts as valid, including all false.
   */
  override val isValid: Boolean
    get() = true

  override suspend fun getFilter(
    searchArea: SearchArea,
    poiRepository: PoiRepository,
  ): TollroadSearchFilter {
    val roadConnectionFilter =
      when {
        // With neither flag set the filter is null. A false flag inside it also becomes null, so
        // suitableForCampers = true with openAllYear = false gives TollroadRoadConnection(true,
        // null).
        suitableForCampers || openAllYear ->
          TollroadRoadConnection(
            suitableForCampers = if (suitableForCampers) true else null,
            openAllYear = if (openAllYear) true else null,
          )
        else -> null
      }

    val geographicSelections = searchArea.toGeographicSelections()

    // The wrapper is always built, but its list stays null unless favoritesOnly is true, so the
    // repository is queried only in that case.
    val favoriteOnlyIdSelections =
      FavoriteOnlyPoiIdSelections(
        list = if (favoritesOnly) poiRepository.getFavoriteIdsForSettings(settingsType) else null
      )

    return TollroadSearchFilter(
      geographic = geographicSelections,
      roadConnection = roadConnectionFilter,
      favoriteOnly = favoritesOnly,
      favoriteOnlyPoiIdSelections = favoriteOnlyIdSelections
    )
  }
}
