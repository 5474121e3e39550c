/*
 * Builds bottom-sheet view data for a search result that wraps an TalvenexPoiItem, and tracks
 * whether that location is the user's chosen base. handleSearchResult maps the item's name,
 * address, category, distance, opening hours, images and operator contact data into view data and
 * publishes it. It then either starts an asynchronous base lookup or publishes a non-base state.
 * The lookup and the set and remove actions all share one LiveData, and each moves it through
 * Loading to Loaded or Failed.
 */
package at.talvenex.smr.ui.logic

import android.app.Application
import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import at.talvenex.smr.UrlConfiguration
import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.data.poi.item.TalvenexPoiItem
import at.talvenex.smr.data.search.KnownLocationData
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.data.search.SearchManager
import at.talvenex.smr.data.transportation.TransportationRepository
import at.talvenex.smr.net.api.TalvenexCategory
import at.talvenex.smr.ui.poi.AdditionalInfoText
import at.talvenex.smr.util.Optional
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.LoadableData
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.extensions.getTextBasedOnMimetype
import at.talvenex.smr.util.extensions.launchWithErrorHandling
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.sharedprefs.SmrSettingsRepository

class TalvenexLocationResultBottomSheetViewModel(
    private val app: Application,
    searchManager: SearchManager,
    authenticationRepository: AuthenticationRepository,
    poiRepository: PoiRepository,
    favoriteRepository: FavoriteRepository,
    transportationRepository: TransportationRepository,
    smrSettingsRepository: SmrSettingsRepository,
    private val urlConfiguration: UrlConfiguration
) : ResultBottomSheetViewModel<TalvenexLocationResultBottomSheetViewData>(
    app, searchManager, authenticationRepository, poiRepository, favoriteRepository,
    transportationRepository, smrSettingsRepository
) {

    /**
     * Loaded with Optional(null) marks a location that is not a base, so no my-base choice
     * applies. Optional(true) or Optional(false) carries the looked-up or just-changed answer.
     */
    private val mutableIsMyTalvenexBase = MutableLiveData<LoadableData<Optional<Boolean>>>()
    val isMyTalvenexBase: LiveData<LoadableData<Optional<Boolean>>> = mutableIsMyTalvenexBase

    // Counts the locations shown, so a base lookup only publishes for the location it was started for
    private var baseLookupGeneration = 0

    override fun handleSearchResult(context: Context, result: KnownLocationData) {
        // Results that are not a PoiLocationData wrapping an TalvenexPoiItem return here, so nothing
        // is published and the previous view data and base state stay as they were.
        val poi = (result as? PoiLocationData)?.poi as? TalvenexPoiItem ?: return

        val locationInfoViewData = TalvenexLocationResultBottomSheetViewData(
            name = poi.name,
            addressInfo = listOfNotNull(poi.address?.format(context)?.let { AdditionalInfoText(it) }),

            additionalInfo = listOfNotNull(
                poi.getCategoryLabel(context)?.let { AdditionalInfoText(it) },
                result.distance?.let {
                    AdditionalInfoText(
                        LocalizationHelper.getLocalizedDistance(
                            app, it
                        )
                    )
                },
                poi.getOpeningHourLabel(app)
            ),
            images = poi.header.getPictureUrls(urlConfiguration),
            telephoneNumber = poi.operator?.phone,
            email = poi.operator?.email,
            website = poi.operator?.url,
            locationInfo = poi.operator?.texts?.getTextBasedOnMimetype()
                ?.map { TalvenexLocationInfo(it.title, it.content.orEmpty()) } ?: emptyList(),
            openingHours = poi.openingHours,
            maxOpeningHours = poi.maxOpeningHours,
            comments = poi.operator?.comment ?: emptyList()
        )
        // View data is published before the base state is resolved, so the sheet can be shown
        // while the lookup is still running.
        publishViewData(Loaded(locationInfoViewData))

        // Only base locations need the "my base" state to be looked up
        baseLookupGeneration++
        if (poi.header.categories?.contains(TalvenexCategory.BASE) == true) {
            loadMyTalvenexBaseInfo(poi.header.id)
        } else {
            // Non-base locations get Optional(null) right away. The generation was already bumped
            // above, so any lookup still running for an earlier location drops its result.
            mutableIsMyTalvenexBase.value = Loaded(data = Optional(null))
        }
    }

    private fun loadMyTalvenexBaseInfo(poiId: String) {
        // Captured at launch. For example, a lookup started at generation 3 that finishes after a
        // newer result has moved the counter to 4 publishes neither its value nor its error.
        val generation = baseLookupGeneration
        viewModelScope.launchWithErrorHandling({
            mutableIsMyTalvenexBase.value = Loading()
            val isBase = favoriteRepository.isMyTalvenexBase(poiId)
            if (generation == baseLookupGeneration) {
                mutableIsMyTalvenexBase.value = Loaded(data = Optional(isBase))
            }
        }, {
            // Errors are logged even for stale lookups; only publishing the Failed state is
            // skipped.
            it.log()
            if (generation == baseLookupGeneration) {
                mutableIsMyTalvenexBase.value = Failed(it)
            }
        })
    }

    /**
     * Deletes the stored base without needing an id, then reports false for the location shown.
     */
    fun removeMyTalvenexBase() {
        viewModelScope.launchWithErrorHandling({
            mutableIsMyTalvenexBase.value = Loading()
            favoriteRepository.deleteMyTalvenexBase()
            mutableIsMyTalvenexBase.value = Loaded(data = Optional(false))
        }, {
            it.log()
            mutableIsMyTalvenexBase.value = Failed(it)
        })
    }

    fun setAsMyTalvenexBase() {
        viewModelScope.launchWithErrorHandling({
            // Without a current location id, the coroutine ends here and the base state is left
            // unchanged.
            val poiId = knownLocationData?.id ?: return@launchWithErrorHandling
            mutableIsMyTalvenexBase.value = Loading()
            favoriteRepository.setAsMyTalvenexBase(poiId)
            // True is reported only after the repository call returns; a thrown error goes to the
            // handler below, which publishes Failed instead.
            mutableIsMyTalvenexBase.value = Loaded(data = Optional(true))
        }, {
            it.log()
            mutableIsMyTalvenexBase.value = Failed(it)
        })
    }
}
