/*
 * Turns a search result that carries a fuel station into bottom-sheet view data and keeps that
 * station's prices current. handleSearchResult builds FuelBottomSheetViewData, publishes the fuel
 * item through fuelLiveData and the view data through the base class, then starts a periodic
 * reload. The reload reads the station id back from searchResult, so it does nothing unless that
 * holds a Loaded value. Each tick fetches the item by id and replaces fuelLiveData, and
 * stopPriceRefreshJob cancels the loop.
 */
package at.talvenex.smr.ui.logic

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.options.FuelSettings
import at.talvenex.smr.data.options.SettingsType
import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.data.poi.item.FuelItem
import at.talvenex.smr.data.search.KnownLocationData
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.data.search.SearchManager
import at.talvenex.smr.data.transportation.TransportationRepository
import at.talvenex.smr.ui.poi.AdditionalInfoText
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.extensions.launchPeriodicAsync
import at.talvenex.smr.util.extensions.log
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.sharedprefs.SmrSettingsRepository
import kotlinx.coroutines.Deferred

class FuelResultBottomSheetViewModel(
    app: Application,
    searchManager: SearchManager,
    authenticationRepository: AuthenticationRepository,
    poiRepository: PoiRepository,
    favoriteRepository: FavoriteRepository,
    transportationRepository: TransportationRepository,
    smrSettingsRepository: SmrSettingsRepository,
) : ResultBottomSheetViewModel<FuelBottomSheetViewData>(app, searchManager, authenticationRepository, poiRepository, favoriteRepository, transportationRepository, smrSettingsRepository) {

    /**
     * The running reload loop, kept so it can be cancelled; null until the first start.
     */
    private var reloadJob: Deferred<Unit>? = null

    companion object {
        /**
         * Reload interval in milliseconds: 600000 ms is 10 minutes between price fetches.
         */
        const val RELOAD_PRICE_PERIOD = 600000L
    }

    /**
     * Set both on a new search result and on every periodic reload; fuelLiveData exposes it
     * read-only.
     */
    private val fuelLiveDataMutable: MutableLiveData<FuelItem> = MutableLiveData()
    val fuelLiveData: LiveData<FuelItem> = fuelLiveDataMutable

    override fun handleSearchResult(context: Context, result: KnownLocationData) {
        // Safe casts yield null for results that are not PoiLocationData or whose poi is not a
        // FuelItem, and the method then does nothing.
        val fuelItem = ((result as? PoiLocationData)?.poi as? FuelItem)
        if (fuelItem != null) {
            val fuelData = FuelBottomSheetViewData(
                name = (result as PoiLocationData).getTitle(context),
                description = result.additionalLocationInfo,
                addressInfo = listOfNotNull(
                    fuelItem.address?.format(context)?.let { AdditionalInfoText(it) },
                ),
                additionalInfo = listOfNotNull(
                    AdditionalInfoText(fuelItem.getCategoryLabel(context)),
                    result.distance?.let { AdditionalInfoText(LocalizationHelper.getLocalizedDistance(context, it)) },
                    fuelItem.getOpeningHourLabel(context),
                ),
                prices = fuelItem.prices,
                telephoneNumber = fuelItem.operator?.phone,
                email = fuelItem.operator?.email,
                website = fuelItem.operator?.url,
                comments = fuelItem.operator?.comment,
                rating = fuelItem.rating,
                paymentOptions = fuelItem.facilities?.paymentOptions,
                services = fuelItem.facilities?.services,
                openingHours = fuelItem.openingHours,
                maxOpeningHours = fuelItem.maxOpeningHours,
                operatorMode = fuelItem.operatorMode,

                id = fuelItem.header.id,
                operatorName = fuelItem.operator?.companyName
            )
            fuelLiveDataMutable.value = fuelItem

            publishViewData(Loaded(fuelData))
            startPriceRefreshJob()
        }
    }

    fun startPriceRefreshJob() {
        // Only the Loaded class is checked at runtime, because the type argument is erased.
        @Suppress("UNCHECKED_CAST")
        val loaded = searchResult.value as? Loaded<FuelBottomSheetViewData>
        if (loaded != null) {
            // Cancelling first keeps repeated calls from stacking several periodic loaders.
            reloadJob?.cancel()
            // doImmediately = false delays the first fetch by one full period, since the item was
            // just set.
            reloadJob = viewModelScope.launchPeriodicAsync(repeatMillis = RELOAD_PRICE_PERIOD, doImmediately = false) {
                // Errors are caught inside the block and only logged, so fuelLiveData keeps its
                // previous item.
                try {
                    val refreshedItem = poiRepository.getFuelItem(loaded.data.id)
                    fuelLiveDataMutable.value = refreshedItem
                } catch (e: Exception) {
                    e.log()
                }
            }
        }
    }

    /**
     * Only cancels; reloadJob is not cleared, and startPriceRefreshJob starts a new loop.
     */
    fun stopPriceRefreshJob() {
        reloadJob?.cancel()
    }

    /**
     * The unchecked cast throws if the stored settings value is null or not FuelSettings.
     */
    fun getFuelSettings(): FuelSettings = settingsRepository.getSettings(SettingsType.FUEL).value as FuelSettings
}
