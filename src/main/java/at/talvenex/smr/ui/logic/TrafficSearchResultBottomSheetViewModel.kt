/*
 * Turns a search result that wraps a traffic broadcast POI into the view data for the traffic
 * bottom sheet. handleSearchResult unpacks the broadcast and derives from it a title, info lines,
 * a road label, a description and a list of cameras that have a location. It then hands one Loaded
 * value to publishViewData, and other result kinds publish nothing.
 */
package at.talvenex.smr.ui.logic

import android.app.Application
import android.content.Context

import at.talvenex.smr.R
import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.data.poi.item.TrafficBroadcastItem
import at.talvenex.smr.data.search.KnownLocationData
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.data.search.SearchManager
import at.talvenex.smr.data.transportation.TransportationRepository
import at.talvenex.smr.net.api.TrafficBroadcastType
import at.talvenex.smr.ui.poi.AdditionalInfoText
import at.talvenex.smr.ui.poi.PoiListViewData
import at.talvenex.smr.ui.poi.TextPoiLabel
import at.talvenex.smr.util.ImageResource
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.sharedprefs.SmrSettingsRepository

/**
 * Passes every dependency unchanged to the shared result sheet base class and adds only the
 * traffic-specific mapping.
 */
class TrafficSearchResultBottomSheetViewModel(
    app: Application,
    searchManager: SearchManager,
    authenticationRepository: AuthenticationRepository,
    poiRepository: PoiRepository,
    favoriteRepository: FavoriteRepository,
    transportationRepository: TransportationRepository,
    smrSettingsRepository: SmrSettingsRepository,
) : ResultBottomSheetViewModel<TrafficResultBottomSheetViewData>(
    app,
    searchManager,
    authenticationRepository,
    poiRepository,
    favoriteRepository,
    transportationRepository,
    smrSettingsRepository
) {
    /**
     * Both safe casts must succeed: the result must be a PoiLocationData and its poi a
     * TrafficBroadcastItem. Otherwise the let body is skipped and nothing is published for this
     * result.
     */
    override fun handleSearchResult(context: Context, result: KnownLocationData) {
        (((result as? PoiLocationData)?.poi) as? TrafficBroadcastItem)?.let { trafficBroadcast ->
            val name = if (TrafficBroadcastType.PREDICTION_TYPES.contains(trafficBroadcast.type)) {
                // Prediction-type broadcasts are titled by their type's string resource rather
                // than the location title. The later cast to PoiLocationData cannot fail, because
                // this body runs only after the earlier safe cast succeeded.
                context.getString(trafficBroadcast.type.stringRes)
            } else {
                (result as PoiLocationData).getTitle(context)
            }

            // Gives an empty list, not null, when either the description or its short text is
            // missing.
            val addressInfo = listOfNotNull(
                trafficBroadcast.description?.shortDescription?.let { AdditionalInfoText(it) }
            )

            // Distance comes first, then the update line, and each is dropped when its value is
            // null, so the list holds zero to two entries.
            val additionalInfo = listOfNotNull(
                result.distance?.let { LocalizationHelper.getLocalizedDistance(context, it) },
                trafficBroadcast.lastUpdated?.let {
                    // The update time is localized first and then inserted as the argument of the
                    // actualization string.
                    context.getString(
                        R.string.poi_detail_actualization,
                        LocalizationHelper.getLocalizedDateTime(
                            context,
                            it
                        )
                    )
                }
            ).map { AdditionalInfoText(it) }

            // A present road becomes one blue label with white text, the same styling the camera
            // rows use.
            val poiLabels = listOfNotNull(
                trafficBroadcast.road?.let {
                    TextPoiLabel(
                        labelText = it,
                        backgroundDrawableRes = R.drawable.drawable_poi_label_background_blue,
                        textColorRes = R.color.white
                    )
                }
            )

            // The long text fills the sheet body, while the short text was used as address info
            // above.
            val description = trafficBroadcast.description?.longDescription
            val validity = trafficBroadcast.validity
            val sourceProvider = trafficBroadcast.sourceProvider

            // Cameras without a location are left out
            val trafficCameras = trafficBroadcast.trafficCameraItem?.mapNotNull { trafficCamera ->
                trafficCamera.location?.let { location ->
                    PoiListViewData(
                        id = trafficCamera.id,
                        name = context.getString(trafficCamera.type.stringRes),
                        icon = ImageResource.DrawableRes(
                            if (trafficCamera.resolved) trafficCamera.type.resolvedIconRes
                            else trafficCamera.type.iconRes
                        ),
                        additionalInfo = trafficCamera.displayName?.let { listOf(AdditionalInfoText(it)) }
                            ?: emptyList(),
                        poiLabel = trafficCamera.road?.let {
                            // Camera rows carry no price, distance or favorite state, and their
                            // icon switches to the resolved variant when the camera is marked
                            // resolved.
                            TextPoiLabel(
                                labelText = it,
                                backgroundDrawableRes = R.drawable.drawable_poi_label_background_blue,
                                textColorRes = R.color.white
                            )
                        },
                        priceText = null,
                        distance = null,
                        isFavorite = false,
                        location = location,
                        poi = trafficCamera,
                        favoriteable = false,
                    )
                }
            } ?: emptyList()

            // A null camera item list becomes an empty list, which satisfies the non-null cameras
            // field, and all fields are wrapped together in one Loaded value.
            publishViewData(
                Loaded(
                    TrafficResultBottomSheetViewData(
                        name,
                        addressInfo,
                        additionalInfo,
                        poiLabels,
                        description,
                        validity,
                        sourceProvider,
                        cameras = trafficCameras
                    )
                )
            )
        }
    }
}
