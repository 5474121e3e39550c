/*
 * Turns a search result for a passroad POI into detail data for a bottom sheet, and opens a
 * traffic detail sheet for a tapped traffic entry. handleSearchResult is the entry point. It
 * builds one PassroadDetailBottomSheetViewData from the item's operator, opening hours, road
 * connection, restrictions and traffic items. It then publishes that data wrapped in Loaded.
 * openTrafficPoiDetail reads the current traffic settings and pushes a
 * TrafficDetailBottomSheetData onto the bottom sheet stack, but only when a location can be
 * derived from the tapped entry.
 */
package at.talvenex.smr.ui.logic

import android.app.Application
import android.content.Context
import at.talvenex.smr.R
import at.talvenex.smr.UrlConfiguration
import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.bottomsheet.BottomSheetManager
import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.options.SettingsType
import at.talvenex.smr.data.options.TrafficSettings
import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.data.poi.item.PassroadPoiItem
import at.talvenex.smr.data.search.KnownLocationData
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.data.search.SearchManager
import at.talvenex.smr.data.transportation.TransportationRepository
import at.talvenex.smr.net.api.RoadRestrictionType
import at.talvenex.smr.net.api.VehicleType
import at.talvenex.smr.ui.bottomsheet.content.items.TrafficDetailBottomSheetData
import at.talvenex.smr.ui.poi.AdditionalInfoText
import at.talvenex.smr.ui.poi.PoiListViewData
import at.talvenex.smr.ui.poi.TextPoiLabel
import at.talvenex.smr.util.ImageResource
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.extensions.joinedComment
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.sharedprefs.SmrSettingsRepository

/**
 * Only app, bottomSheetManager and urlConfiguration are kept as properties; the other dependencies
 * are passed straight to ResultBottomSheetViewModel.
 */
class PassroadDetailBottomSheetViewModel constructor(
    searchManager: SearchManager,
    authenticationRepository: AuthenticationRepository,
    private val app: Application,
    private val bottomSheetManager: BottomSheetManager,
    private val urlConfiguration: UrlConfiguration,
    poiRepository: PoiRepository,
    favoriteRepository: FavoriteRepository,
    transportationRepository: TransportationRepository,
    smrSettingsRepository: SmrSettingsRepository,
) : ResultBottomSheetViewModel<PassroadDetailBottomSheetViewData>(
    app,
    searchManager,
    authenticationRepository,
    poiRepository,
    favoriteRepository,
    transportationRepository,
    smrSettingsRepository,
) {
    /**
     * Nothing is published when the result is not a PoiLocationData, its poi is null, or the poi
     * is not a PassroadPoiItem, so any earlier view data stays in place.
     */
    override fun handleSearchResult(context: Context, result: KnownLocationData) {
        (result as? PoiLocationData)?.poi?.let { poi ->
            if (poi is PassroadPoiItem) {
                // all opening comments joined into a single entry
                val operatingTimeComments = mutableListOf<String>()
                // Entries without a comment are skipped, and each remaining comment goes through
                // joinedComment. For example, entries with comments A, null and B give the single
                // note "A\nB".
                poi.openingHours?.let { openingHours ->
                    val content = openingHours.mapNotNull { it.comment }
                        .joinToString("\n") { comment -> comment.joinedComment() }
                    // When no entry has a comment, the joined string is empty; this check then
                    // leaves note as an empty list instead of a list holding one empty string.
                    if (content.isNotEmpty()) {
                        operatingTimeComments.add(content)
                    }
                }
                // The explicit cast always succeeds here, because the safe cast above already
                // produced a non-null value. After it, result is smart-cast, so getTitle and
                // distance resolve on PoiLocationData.
                val passroadViewData = PassroadDetailBottomSheetViewData(
                    id = (result as PoiLocationData).id,
                    name = result.getTitle(context),
                    telephoneNumber = poi.operator?.phone,
                    email = poi.operator?.email,
                    website = poi.operator?.url,
                    openingHours = poi.openingHours,
                    maxOpeningHours = poi.maxOpeningHours,
                    images = poi.header.getPictureUrls(urlConfiguration),
                    additionalInfo = listOfNotNull(
                        poi.format(context),
                    ).map { AdditionalInfoText(it) },
                    addressInfo = listOfNotNull(
                        poi.getCategoryLabel(context),
                        result.distance?.let { LocalizationHelper.getLocalizedDistance(context, it) },
                    ).map { AdditionalInfoText(it) },
                    poiLabels = listOfNotNull(
                        poi.roadConnection?.number?.let {
                            // A road connection number, when present, becomes the only label,
                            // shown as white text on the blue background; otherwise poiLabels is
                            // empty.
                            TextPoiLabel(
                                labelText = it,
                                backgroundDrawableRes = R.drawable.drawable_poi_label_background_blue,
                                textColorRes = R.color.white
                            )
                        },
                    ),
                    altitude = poi.altitude,
                    fall = poi.fall,
                    allowedCamper = poi.roadConnection?.restrictions?.any {
                        // This is true only if at least one restriction targets VehicleType.CAMPER
                        // with type ALLOWED. A missing road connection, missing restrictions or no
                        // matching entry all give false.
                        it.vehicle?.vehicleType == VehicleType.CAMPER
                                && it.type == RoadRestrictionType.ALLOWED
                    } ?: false,
                    roadConnection = poi.roadConnection,
                    note = operatingTimeComments,
                    trafficItems = poi.trafficItems?.mapNotNull { item ->
                        val trafficPoiLocation = item.location ?: return@mapNotNull null
                        // Traffic items with no location are dropped by the early return above.
                        // Resolved items use the type's resolvedIconRes. Distance is measured from
                        // this POI's location and is null when the POI has none. Entries are never
                        // shown as favorites.
                        PoiListViewData(
                            id = item.id,
                            name = app.getString(item.type.stringRes),
                            icon = ImageResource.DrawableRes(
                                if (item.resolved) item.type.resolvedIconRes else item.type.iconRes
                            ),
                            additionalInfo = item.description?.shortDescription?.let {
                                // An item without a short description gets an empty additionalInfo
                                // list rather than null.
                                listOf(AdditionalInfoText(it))
                            }.orEmpty(),
                            poiLabel = listOfNotNull(
                                item.road?.let {
                                    // The list holds at most this one road label, so firstOrNull
                                    // yields that label, or null when the item has no road.
                                    TextPoiLabel(
                                        labelText = it,
                                        backgroundDrawableRes = R.drawable.drawable_poi_label_background_blue,
                                        textColorRes = R.color.white
                                    )
                                }
                            ).firstOrNull(),
                            distance = poi.location?.distance(trafficPoiLocation),
                            location = trafficPoiLocation,
                            poi = item,
                            priceText = null,
                            isFavorite = false,
                            favoriteable = false
                        )
                    },
                    prices = poi.prices
                )
                // publishViewData belongs to ResultBottomSheetViewModel.
                publishViewData(
                    Loaded(passroadViewData)
                )
            }
        }
    }

    fun openTrafficPoiDetail(poiListItem: PoiListViewData) {
        // The value stored under SettingsType.TRAFFIC is cast to TrafficSettings because
        // getTrafficPoiLocation needs it.
        val settings = settingsRepository
            .getSettings(SettingsType.TRAFFIC).value as TrafficSettings

        // When no location can be derived, the stack is left unchanged. The new sheet is created
        // with showSearchHereOnMapMove turned off.
        poiListItem.getTrafficPoiLocation(
            app = app,
            settings = settings
        )?.let { location ->
            bottomSheetManager.addToStack(
                TrafficDetailBottomSheetData(
                    searchResult = location,
                    showSearchHereOnMapMove = false
                )
            )
        }
    }
}
