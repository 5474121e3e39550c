/*
 * Turns a tollroad search result into the data shown in its detail bottom sheet, and opens traffic
 * details from that sheet. handleSearchResult accepts only a PoiLocationData that holds a
 * TollroadPoiItem. It gathers opening-hour notices, labels, the camper flag, operator contacts,
 * images and nearby traffic items into one TollroadDetailBottomSheetViewData, then publishes it as
 * Loaded. openTrafficPoiDetail takes one of those traffic items, resolves its location using the
 * current traffic settings, and pushes a traffic detail sheet onto the bottom sheet stack.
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
import at.talvenex.smr.data.poi.item.TollroadPoiItem
import at.talvenex.smr.data.search.KnownLocationData
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.data.search.SearchManager
import at.talvenex.smr.data.transportation.TransportationRepository
import at.talvenex.smr.net.api.Mimetype
import at.talvenex.smr.net.api.RoadRestrictionType
import at.talvenex.smr.net.api.VehicleType
import at.talvenex.smr.ui.bottomsheet.content.items.TrafficDetailBottomSheetData
import at.talvenex.smr.ui.poi.AdditionalInfoText
import at.talvenex.smr.ui.poi.PoiListViewData
import at.talvenex.smr.ui.poi.TextPoiLabel
import at.talvenex.smr.util.ImageResource
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.sharedprefs.SmrSettingsRepository

class TollroadDetailBottomSheetViewModel(
    searchManager: SearchManager,
    authenticationRepository: AuthenticationRepository,
    private val app: Application,
    private val bottomSheetManager: BottomSheetManager,
    private val urlConfiguration: UrlConfiguration,
    poiRepository: PoiRepository,
    favoriteRepository: FavoriteRepository,
    transportationRepository: TransportationRepository,
    smrSettingsRepository: SmrSettingsRepository,
) : ResultBottomSheetViewModel<TollroadDetailBottomSheetViewData>(
    app = app,
    searchManager = searchManager,
    authenticationRepository = authenticationRepository,
    poiRepository = poiRepository,
    favoriteRepository = favoriteRepository,
    transportationRepository = transportationRepository,
    smrSettingsRepository = smrSettingsRepository
) {
    /**
     * Any other result type, or a POI that is not a TollroadPoiItem, returns early and publishes
     * nothing.
     */
    override fun handleSearchResult(context: Context, result: KnownLocationData) {
        val poi = (result as? PoiLocationData)?.poi as? TollroadPoiItem ?: return

        val notices = mutableListOf<String>()
        // Each opening-hours entry that has comments gives one block: its plain-text comments if
        // there are any, otherwise its HTML comments, joined by newlines. The blocks are then
        // joined by newlines into a single notice. For example, entry A with one plain and one
        // HTML comment and entry B with only an HTML comment yield "A-plain\nB-html".
        poi.openingHours?.mapNotNull { it.comment }?.joinToString("\n") {
            // Prefer plain-text comments, fall back to HTML ones
            val content =
                it.filter { comment -> comment.mimetype == Mimetype.PLAIN_TEXT }
                    .ifEmpty { it.filter { comment -> comment.mimetype == Mimetype.HTML } }
                content.joinToString("\n") { comment ->
                    comment.content.toString()
                }
        }?.let {
            // A null openingHours list, or one that yields an empty string, leaves the note list
            // empty rather than holding a blank entry.
            if (it.isNotEmpty()) {
                notices.add(it)
            }
        }

        // The cast to PoiLocationData cannot fail here, because the first line of the method
        // returned for any other type.
        val data = TollroadDetailBottomSheetViewData(
            id = (result as PoiLocationData).id,
            name = result.getTitle(context),
            addressInfo = listOfNotNull(AdditionalInfoText(poi.format(context))),
            additionalInfo = listOf(
                AdditionalInfoText(poi.getCategoryLabel(context)),
                result.distance?.let {
                    // The distance line appears only when the result carries a distance; the null
                    // entry is removed by the mapNotNull below.
                    AdditionalInfoText(
                        LocalizationHelper.getLocalizedDistance(
                            context,
                            it
                        )
                    )
                }
            ).mapNotNull { it },
            poiLabels = listOfNotNull(poi.roadConnection?.number?.let {
                // Shows the road number as a blue label with white text. There is no label when
                // the road connection or its number is missing.
                TextPoiLabel(
                    it,
                    R.drawable.drawable_poi_label_background_blue,
                    R.color.white
                )
            }),
            allowedCamper = poi.roadConnection?.restrictions?.any { restriction ->
                val vehicle = restriction.vehicle?.vehicleType
                // The flag is true only if some restriction is of type ALLOWED for a CAMPER
                // vehicle. Null restrictions or a null road connection give false.
                vehicle == VehicleType.CAMPER && restriction.type == RoadRestrictionType.ALLOWED
            } ?: false,
            roadConnection = poi.roadConnection,
            note = notices,
            prices = poi.prices,
            telephoneNumber = poi.operator?.phone,
            email = poi.operator?.email,
            website = poi.operator?.url,
            images = poi.header.getPictureUrls(urlConfiguration),
            trafficItems = poi.trafficItems?.mapNotNull { item ->
                item.location?.let {
                    // Traffic items without a location are dropped. The distance is measured from
                    // the tollroad's location to the item and is null when the tollroad has no
                    // location. These items are listed with no price and are never favoriteable.
                    PoiListViewData(
                        id = item.id,
                        name = app.getString(item.type.stringRes),
                        icon = ImageResource.DrawableRes(
                            if (item.resolved) item.type.resolvedIconRes else item.type.iconRes
                        ),
                        additionalInfo = item.description?.shortDescription?.let {
                            listOf(AdditionalInfoText(it))
                        } ?: emptyList(),
                        poiLabel = item.road?.let {
                            TextPoiLabel(
                                it,
                                R.drawable.drawable_poi_label_background_blue,
                                R.color.white
                            )
                        },
                        distance = poi.location?.distance(it),
                        location = it,
                        poi = item,
                        priceText = null,
                        isFavorite = false,
                        favoriteable = false
                    )
                }
            }
        )
        // Replaces the sheet's view data with the fully built Loaded state.
        publishViewData(Loaded(data))
    }

    /**
     * Opens the detail sheet for a traffic item taken from the trafficItems list built above.
     */
    fun openTrafficPoiDetail(poiListItem: PoiListViewData) {
        val trafficSettings = settingsRepository.getSettings(SettingsType.TRAFFIC).value as TrafficSettings
        // When no traffic location can be derived for the item, nothing is pushed and the current
        // sheet stays on top.
        poiListItem.getTrafficPoiLocation(app, trafficSettings)?.let {
            bottomSheetManager.addToStack(TrafficDetailBottomSheetData(it, false))
        }
    }
}
