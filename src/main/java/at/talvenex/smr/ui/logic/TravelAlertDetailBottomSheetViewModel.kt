/*
 * Builds the display data for a travel alert detail bottom sheet from a selected search result.
 * The overridden handleSearchResult only acts when the result is a PoiLocationData whose POI is a
 * TravelAlertPoiItem. It turns that POI's fields into localized strings, an optional label and a
 * TravelAlertDetailBottomSheetViewData. It then passes the data, wrapped in Loaded, to
 * publishViewData.
 */
package at.talvenex.smr.ui.logic

import android.app.Application
import android.content.Context
import at.talvenex.smr.R
import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.data.poi.item.TravelAlertPoiItem
import at.talvenex.smr.data.search.KnownLocationData
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.data.search.SearchManager
import at.talvenex.smr.data.transportation.TransportationRepository
import at.talvenex.smr.ui.poi.AdditionalInfoText
import at.talvenex.smr.ui.poi.TextPoiLabel
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.sharedprefs.SmrSettingsRepository

class TravelAlertDetailBottomSheetViewModel(
    app: Application,
    searchManager: SearchManager,
    authenticationRepository: AuthenticationRepository,
    poiRepository: PoiRepository,
    favoriteRepository: FavoriteRepository,
    transportationRepository: TransportationRepository,
    smrSettingsRepository: SmrSettingsRepository
) : ResultBottomSheetViewModel<TravelAlertDetailBottomSheetViewData>(
    app,
    searchManager,
    authenticationRepository,
    poiRepository,
    favoriteRepository,
    transportationRepository,
    smrSettingsRepository
) {

    /**
     * Any other result type, a missing POI or a non-travel-alert POI falls through both safe
     * casts, so nothing is published and the previous view data stays as it was.
     */
    override fun handleSearchResult(context: Context, result: KnownLocationData) {
        (result as? PoiLocationData)?.poi?.let { poi ->
            (poi as? TravelAlertPoiItem)?.let { travelAlertPoi ->
                val districtText = travelAlertPoi.region
                // The level carries its own string resource id, so the shown text follows the
                // device language.
                val levelText = travelAlertPoi.level?.let { context.getString(it.resString) }
                val distanceText = result.distance?.let {
                    LocalizationHelper.getLocalizedDistance(context, it)
                }
                // The localized update time is inserted into the poi_detail_actualization format
                // string rather than shown bare.
                val updateText = travelAlertPoi.lastUpdated?.let {
                    context.getString(
                        R.string.poi_detail_actualization,
                        LocalizationHelper.getLocalizedDateTime(context, it)
                    )
                }

                // Null parts are dropped and order is kept, so with no level and no distance the
                // sheet shows two lines: region, then the update text.
                val additionalText =
                    listOfNotNull(districtText, levelText, distanceText, updateText)
                        .map { AdditionalInfoText(it) }
                // A label appears only when isoShortName is present, so poiLabels is either empty
                // or holds one blue badge.
                val label = travelAlertPoi.isoShortName?.let {
                    TextPoiLabel(
                        labelText = it,
                        backgroundDrawableRes = R.drawable.drawable_poi_label_background_blue,
                        textColorRes = R.color.white
                    )
                }

                val tunnelData = TravelAlertDetailBottomSheetViewData(
                    title = travelAlertPoi.title,
                    additionalInfo = additionalText,
                    poiLabels = listOfNotNull(label),
                    description = travelAlertPoi.description,
                    timeStart =  travelAlertPoi.timeStart,
                    timeEnd = travelAlertPoi.timeEnd,
                    source = travelAlertPoi.source,
                )

                publishViewData(Loaded(tunnelData))
            }
        }
    }

}
