/*
 * Turns a search result into camera bottom-sheet data: handleSearchResult accepts only POI results
 * whose POI is a traffic camera, builds the view data and publishes it wrapped in Loaded through
 * the base view model. Other result kinds and non-camera POIs fall through without publishing
 * anything.
 */
package at.talvenex.smr.ui.logic

import android.app.Application
import android.content.Context

import at.talvenex.smr.R
import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.data.poi.item.TrafficCameraItem
import at.talvenex.smr.data.search.KnownLocationData
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.data.search.SearchManager
import at.talvenex.smr.data.transportation.TransportationRepository
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.sharedprefs.SmrSettingsRepository

class CameraSearchResultBottomSheetViewModel(
    app: Application,
    searchManager: SearchManager,
    authenticationRepository: AuthenticationRepository,
    poiRepository: PoiRepository,
    favoriteRepository: FavoriteRepository,
    transportationRepository: TransportationRepository,
    smrSettingsRepository: SmrSettingsRepository
) : ResultBottomSheetViewModel<CameraResultBottomSheetViewData>(
    app,
    searchManager,
    authenticationRepository,
    poiRepository,
    favoriteRepository,
    transportationRepository,
    smrSettingsRepository
) {

    override fun handleSearchResult(context: Context, result: KnownLocationData) {
        when (result) {
            is PoiLocationData -> {
                // Returning here leaves the previously published view data untouched.
                if (result.poi !is TrafficCameraItem) {
                    return
                }
                // The name is always the same localized string; the location info becomes the
                // description, while the stream URL and operator details come from the camera POI,
                // usable directly after the type check above.
                CameraResultBottomSheetViewData(
                    name = context.getString(R.string.poi_title_traffic_webcam),
                    description = result.additionalLocationInfo,
                    cameraStreamUrl = result.poi.liveStreamUrl,
                    operatorLogoUrl = result.poi.operatorLogoUrl,
                    operatorName = result.poi.operatorName
                ).let(::Loaded).let(this::publishViewData)
            }
        }
    }
}
