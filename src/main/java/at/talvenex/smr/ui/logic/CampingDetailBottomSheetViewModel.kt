/*
 * Turns a picked search result into camping detail view data for the bottom sheet.
 * handleSearchResult runs in the view model scope. It reads the camping item's header, address,
 * operator, season and rating, and publishes the built data as Loaded through the inherited
 * publishViewData. Any error thrown while building is published as Failed and logged instead.
 */
package at.talvenex.smr.ui.logic

import android.app.Application
import android.content.Context
import androidx.lifecycle.viewModelScope
import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.data.poi.item.CampingPoiItem
import at.talvenex.smr.data.search.KnownLocationData
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.data.search.SearchManager
import at.talvenex.smr.data.transportation.TransportationRepository
import at.talvenex.smr.ui.poi.AdditionalInfoText
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.extensions.launchWithErrorHandling
import at.talvenex.smr.util.extensions.parseUrl
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.sharedprefs.SmrSettingsRepository

/**
 * Extended [ResultBottomSheetViewModel] to display details for a picked [CampingPoiItem].
 */
class CampingDetailBottomSheetViewModel(
    app: Application,
    searchManager: SearchManager,
    authenticationRepository: AuthenticationRepository,
    poiRepository: PoiRepository,
    favoriteRepository: FavoriteRepository,
    transportationRepository: TransportationRepository,
    smrSettingsRepository: SmrSettingsRepository
) : ResultBottomSheetViewModel<CampingDetailBottomSheetViewData>(
    app,
    searchManager,
    authenticationRepository,
    poiRepository,
    favoriteRepository,
    transportationRepository,
    smrSettingsRepository
) {

    /**
     * Nothing is published for this call when the result is not a PoiLocationData or its poi is
     * not a CampingPoiItem.
     */
    override fun handleSearchResult(context: Context, result: KnownLocationData) {
        // The second lambda receives the error thrown by the first one and reports it.
        viewModelScope.launchWithErrorHandling({
            (result as? PoiLocationData)?.poi?.let { poi ->
                (poi as? CampingPoiItem)?.let {
                    // An item with no names gets an empty name rather than failing.
                    val name = it.header.names.firstOrNull()?.value ?: ""
                    val gpsInfo = listOf(it.getGeoInfo(context))
                    val address = it.address?.format(context)
                    // Formats the address a second time for the list; with no address the list is
                    // empty, not null.
                    val addressInfo = listOfNotNull(it.address?.format(context)?.let { AdditionalInfoText(it) })

                    // listOfNotNull keeps only present entries, so with no category and no
                    // distance the list holds just the opening info, or is empty.
                    val additionalInfo = listOfNotNull(
                        it.getCategoryLabel(context)?.let { AdditionalInfoText(it) },
                        result.distance?.let { AdditionalInfoText(LocalizationHelper.getLocalizedDistance(context, it)) },
                        it.getOpeningInfo(context)
                    )
                    val season = it.season
                    val rating = it.rating
                    val telephoneNumber = it.operator?.phone
                    val email = it.operator?.email
                    val website = it.operator?.url?.parseUrl()

                    // The formatted address doubles as the description, so the description is null
                    // whenever addressInfo is empty.
                    CampingDetailBottomSheetViewData(
                        name = name,
                        addressInfo = addressInfo,
                        additionalInfo = additionalInfo,
                        gpsInfo = gpsInfo,
                        description = address,
                        telephoneNumber = telephoneNumber,
                        email = email,
                        website = website,
                        season = season,
                        rating = rating
                    )

                }?.let {
                    publishViewData(Loaded(it))
                }
            }
        }, {
            // The thrown error is wrapped as Failed for the sheet, then logged.
            publishViewData(Failed(it))
            it.log()
        })
    }
}
