/*
 * Builds the result bottom sheet's view data when a search result points at a green-zone point of
 * interest, using the repositories handed to the ResultBottomSheetViewModel base.
 * handleSearchResult sorts the POI's address comments into a PDF reference and a website link,
 * gathers short info lines, and publishes one Loaded state; any other result publishes nothing.
 */
package at.talvenex.smr.ui.logic

import android.app.Application
import android.content.Context

import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.data.poi.item.GreenZonePoiItem
import at.talvenex.smr.data.search.KnownLocationData
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.data.search.SearchManager
import at.talvenex.smr.data.transportation.TransportationRepository
import at.talvenex.smr.ui.poi.AdditionalInfoText
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.sharedprefs.SmrSettingsRepository

import java.util.Locale

class GreenZonesResultBottomSheetViewModel(
    app: Application,
    searchManager: SearchManager,
    authenticationRepository: AuthenticationRepository,
    poiRepository: PoiRepository,
    favoriteRepository: FavoriteRepository,
    transportationRepository: TransportationRepository,
    smrSettingsRepository: SmrSettingsRepository,
) : ResultBottomSheetViewModel<GreenZonesResultBottomSheetViewData>(
    app,
    searchManager,
    authenticationRepository,
    poiRepository,
    favoriteRepository,
    transportationRepository,
    smrSettingsRepository
) {

    override fun handleSearchResult(context: Context, result: KnownLocationData) {
        (result as? PoiLocationData)?.poi?.let {
            // Only GreenZonePoiItem is handled; results that are not PoiLocationData, or that
            // carry another POI type, never call publishViewData.
            when (it) {
                is GreenZonePoiItem -> {
                    // A comment counts as PDF if its lowercased content contains ".pdf", so
                    // "Map.PDF" matches; comments with null content fail both the == true and ==
                    // false tests and land in neither list.
                    val pdf = it.address?.comment
                        ?.filter { c -> c.content?.lowercase(Locale.getDefault())?.contains(".pdf") == true }
                    val websiteUrl = it.address?.comment
                        ?.filter { c -> c.content?.lowercase(Locale.getDefault())?.contains(".pdf") == false }

                    // additionalInfo keeps the order category, address, distance and drops null
                    // entries, so a POI without a distance shows two lines; link and pdf each take
                    // only the first matching comment.
                    publishViewData(
                        Loaded(
                            GreenZonesResultBottomSheetViewData(
                                name = result.getTitle(context),
                                country = it.address?.country,
                                additionalInfo = listOf(
                                    it.getCategoryLabel(context),
                                    it.address?.format(context),
                                    result.distance?.let { d ->
                                        LocalizationHelper.getLocalizedDistance(
                                            context, d
                                        )
                                    }
                                ).filterNotNull().map { i -> AdditionalInfoText(i) },
                                link = websiteUrl?.firstOrNull()?.content,
                                pdf = pdf?.firstOrNull()?.content
                            )
                        )
                    )
                }

                else -> {

                }
            }
        }
    }
}
