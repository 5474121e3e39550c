/*
 * Builds detail-sheet view data for a sight from a search result. handleSearchResult accepts only
 * a PoiLocationData whose poi is a SightPoiItem, derives title, address and info lines, picture
 * URLs, contact details, opening hours, prices and descriptions, then wraps them in Loaded and
 * passes them to publishViewData; other results produce nothing.
 */
package at.talvenex.smr.ui.logic

import android.app.Application
import android.content.Context

import at.talvenex.smr.UrlConfiguration
import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.data.poi.item.SightPoiItem
import at.talvenex.smr.data.search.KnownLocationData
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.data.search.SearchManager
import at.talvenex.smr.data.transportation.TransportationRepository
import at.talvenex.smr.ui.poi.AdditionalInfoText
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.sharedprefs.SmrSettingsRepository

/**
 * app and urlConfiguration are kept as fields because handleSearchResult needs them for the
 * distance and opening-hour labels and for picture URLs.
 */
class SightDetailBottomSheetViewModel(private val app: Application,
                                      searchManager: SearchManager,
                                      authenticationRepository: AuthenticationRepository,
                                      poiRepository: PoiRepository,
                                      favoriteRepository: FavoriteRepository,
                                      transportationRepository: TransportationRepository,
                                      smrSettingsRepository: SmrSettingsRepository,
                                      private val urlConfiguration: UrlConfiguration
) : ResultBottomSheetViewModel<SightDetailBottomSheetViewData>(app, searchManager, authenticationRepository, poiRepository, favoriteRepository, transportationRepository, smrSettingsRepository) {

    override fun handleSearchResult(context: Context, result: KnownLocationData) {
        val poiItem = (result as? PoiLocationData)?.poi
        val sightPoi = poiItem as? SightPoiItem

        if (sightPoi != null) {
            // Takes the first entry of header.names; an empty names list makes first() throw
            // NoSuchElementException.
            val name = sightPoi.header.names.first().value
            val poiLabels = sightPoi.getPoiLabels()

            // Holds at most one line, and is empty when the address is missing or formats to null.
            val addressInfo = listOfNotNull(sightPoi.address?.format(context)?.let { AdditionalInfoText(it) })

            // Category, distance and opening-hour label appear in that order; null entries are
            // dropped, so with no distance the list has at most two lines.
            val additionalInfo = listOfNotNull(
                    sightPoi.getCategoryLabel(context)?.let { AdditionalInfoText(it) },
                    result.distance?.let { AdditionalInfoText(LocalizationHelper.getLocalizedDistance(app, it)) },
                    sightPoi.getOpeningHourLabel(app)
            )

            val pictures = sightPoi.header.getPictureUrls(urlConfiguration)
            val phoneNumber = sightPoi.operator?.phone
            val email = sightPoi.operator?.email
            val website = sightPoi.operator?.url
            val openingHours = sightPoi.openingHours
            val maxOpeningHours = sightPoi.maxOpeningHours
            val prices = sightPoi.prices
            // A missing description yields an empty list, matching the non-null comments field.
            val descriptions = sightPoi.description?.descriptions ?: emptyList()

            // The first six arguments are positional, in constructor order poi, name, addressInfo,
            // additionalInfo, poiLabels, prices.
            val success = Loaded(SightDetailBottomSheetViewData(
                    sightPoi, name, addressInfo, additionalInfo, poiLabels, prices,
                    telephoneNumber = phoneNumber,
                    email = email,
                    website = website,
                    images = pictures,
                    openingHours = openingHours,
                    maxOpeningHours = maxOpeningHours,
                    comments = descriptions
            ))
            publishViewData(success)
        }
    }
}
