/*
 * Builds the bottom-sheet content for a selected e-fuel point of interest and loads its charging
 * points for display. handleSearchResult turns the selected EFuelItem into
 * EFuelBottomSheetViewData, calls checkChargingStatus, then publishes the view data.
 * checkChargingStatus keeps only points with a plug type selected in the e-fuel settings, asks for
 * active charging sessions, and stores the result in allChargingPoints.
 * getChargingPointsAndExpandOption and updateChargingPointsVisibility both read that shared list,
 * so expanding or collapsing only shows useful data after a load has finished.
 */
package at.talvenex.smr.ui.logic

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import at.talvenex.smr.UrlConfiguration
import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.options.EFuelSettings
import at.talvenex.smr.data.options.SettingsType
import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.data.poi.item.EFuelItem
import at.talvenex.smr.data.poi.item.IChargingPointItem
import at.talvenex.smr.data.poi.item.LoadingChargingPointItem
import at.talvenex.smr.data.poi.item.MoreLessButtonItem
import at.talvenex.smr.data.search.KnownLocationData
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.data.search.SearchManager
import at.talvenex.smr.data.transportation.TransportationRepository
import at.talvenex.smr.net.usecase.GetActiveChargingSessionsUseCase
import at.talvenex.smr.ui.poi.AdditionalInfoText
import at.talvenex.smr.util.errors.LoadableData
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.extensions.launchWithErrorHandling
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.sharedprefs.SmrSettingsRepository

class EFuelResultBottomSheetViewModel(
    app: Application,
    searchManager: SearchManager,
    authenticationRepository: AuthenticationRepository,
    poiRepository: PoiRepository,
    favoriteRepository: FavoriteRepository,
    transportationRepository: TransportationRepository,
    private val getActiveChargingSessionsUseCase: GetActiveChargingSessionsUseCase,
    smrSettingsRepository: SmrSettingsRepository,
    private val urlConfiguration: UrlConfiguration,
) : ResultBottomSheetViewModel<EFuelBottomSheetViewData>(
    app,
    searchManager,
    authenticationRepository,
    poiRepository,
    favoriteRepository,
    transportationRepository,
    smrSettingsRepository,
) {

    // all charging points received from the backend
    private var allChargingPoints: List<IChargingPointItem> = emptyList()

    /**
     * Starts with no value. checkChargingStatus reads that null as "nothing shown yet" and uses it
     * to decide whether to show the loading placeholder.
     */
    private val mutableChargingPoints = MutableLiveData<LoadableData<List<IChargingPointItem>>>()

    // charging points visible in the UI
    val chargingPoints: LiveData<LoadableData<List<IChargingPointItem>>> = mutableChargingPoints

    /**
     * Results that are not a PoiLocationData holding an EFuelItem are ignored, so no view data is
     * published for them.
     */
    override fun handleSearchResult(context: Context, result: KnownLocationData) {
        val selectedPoi = (result as? PoiLocationData)?.poi

        if (selectedPoi is EFuelItem) {
            // A missing operator name or station name becomes an empty string. Opening hours keep
            // only entries that pass isValid(). Payment and authentication methods keep only the
            // types of options marked available.
            val viewData = EFuelBottomSheetViewData(
                operator = selectedPoi.operator?.companyName ?: "",
                name = selectedPoi.header.names.firstOrNull()?.value ?: "",
                addressInfo = listOfNotNull(selectedPoi.address?.format(context)?.let { AdditionalInfoText(it) }),
                additionalInfo = listOfNotNull(
                    AdditionalInfoText(selectedPoi.getCategoryLabel(context)),
                    result.distance?.let { AdditionalInfoText(LocalizationHelper.getLocalizedDistance(context, it)) },
                    selectedPoi.getOpeningHourLabel(context)
                ),
                description = result.additionalLocationInfo,
                telephoneNumber = selectedPoi.operator?.phone,
                email = selectedPoi.operator?.email,
                rating = selectedPoi.rating,
                website = selectedPoi.operator?.url,
                openingHours = selectedPoi.openingHours?.filter { it.isValid() },
                maxOpeningHours = selectedPoi.maxOpeningHours,
                comments = selectedPoi.operator?.comment,
                id = selectedPoi.header.id,
                plugInfo = selectedPoi.chargingPoints,
                images = selectedPoi.header.getPictureUrls(urlConfiguration),
                adhocChargingType = selectedPoi.adhocChargingType,
                paymentMethods = selectedPoi.facilities?.paymentOptions?.filter { it.isAvailable }?.map { it.type },
                authenticationMethods = selectedPoi.facilities?.authenticationOptions?.filter { it.isAvailable }
                    ?.map { it.type },
            )
            // checkChargingStatus looks up the station through knownLocationData, not through the
            // result passed in here.
            checkChargingStatus()
            publishViewData(Loaded(viewData))
        }
    }

    fun checkChargingStatus() {
        // show charging points for selected plugtypes in settings
        val selectedPoi = (knownLocationData as? PoiLocationData)?.poi

        if (selectedPoi is EFuelItem) {
            // The settings value is cast straight to EFuelSettings, and its plugTypes decide which
            // points are kept.
            val settings = settingsRepository.getSettings(SettingsType.EFUEL).value as EFuelSettings
            // Sorting by id fixes the order, so the collapsed view shows the lowest ids. For
            // example, matching ids 4, 1 and 3 become 1, 3, 4.
            val chargingPointsWithSelectedPlugTypes = selectedPoi.chargingPoints?.filter {
                // A point is kept when any of its plugs matches a plug type selected in the
                // settings.
                it.plugs.any { plug -> settings.plugTypes.contains(plug) }
            }?.sortedBy { it.id }

            // If the station has no chargingPoints list, nothing is launched and the LiveData
            // keeps its previous value.
            if (chargingPointsWithSelectedPlugTypes != null) {
                val chargingPointIds = chargingPointsWithSelectedPlugTypes.map { it.id }

                viewModelScope.launchWithErrorHandling(
                    {
                        // The placeholder appears only on the first load. Later refreshes keep
                        // showing the previous list while sessions are fetched.
                        if (mutableChargingPoints.value == null) {
                            mutableChargingPoints.value = Loading(listOf(LoadingChargingPointItem))
                        }
                        val activeChargingSessions = getActiveChargingSessionsUseCase.invoke(chargingPointIds)

                        // Each point takes the sessionId of the first session whose evseId equals
                        // its id. Points with no matching session get a null chargingSession.
                        allChargingPoints = chargingPointsWithSelectedPlugTypes.map { chargingPoint ->
                            val activeChargingSession =
                                activeChargingSessions.firstOrNull { chargingPoint.id == it.evseId }
                            chargingPoint.copy(chargingSession = activeChargingSession?.sessionId)
                        }
                        mutableChargingPoints.value = Loaded(getChargingPointsAndExpandOption())
                        Log.d(EFuelResultBottomSheetViewModel::class.java.name, "active Charging Session")
                    },
                    {
                        // fallback without active charging sessions
                        allChargingPoints = chargingPointsWithSelectedPlugTypes.toList()
                        // On failure the filtered points are still published, without session ids,
                        // so the list never stays in the Loading state.
                        mutableChargingPoints.value = Loaded(getChargingPointsAndExpandOption())
                        Log.e(EFuelResultBottomSheetViewModel::class.java.name, "error on active Charging Session check")
                    })
            }
        }
    }

    // if maximum displayed charging points is exceeded, show more button
    private fun getChargingPointsAndExpandOption(
        displayedChargingPoints: Int = MAX_DISPLAYED_CHARGING_POINTS,
        showMore: Boolean = false
    ): List<IChargingPointItem> {
        // take() stops at the list size, so asking for more points than exist is harmless.
        val chargingPointsToDisplay = allChargingPoints.take(displayedChargingPoints)
        // With 2 points the result is those 2 with no button. With 0 points this check fails and
        // the empty list below is returned.
        if (chargingPointsToDisplay.isNotEmpty() && allChargingPoints.size <= MAX_DISPLAYED_CHARGING_POINTS) {
            return chargingPointsToDisplay
        }
        return if (allChargingPoints.size > MAX_DISPLAYED_CHARGING_POINTS) {
            // add item for the more/less button
            val mutablePoints = chargingPointsToDisplay.toMutableList()
            // The insert index equals the size of the list after take(), so the button always goes
            // last. For 5 points collapsed, that gives three points and then
            // MoreLessButtonItem(false). Expanded, it gives all five and then
            // MoreLessButtonItem(true).
            mutablePoints.add(displayedChargingPoints, MoreLessButtonItem(showMore))
            mutablePoints
        } else {
            // This branch is reached only when allChargingPoints is empty.
            emptyList()
        }
    }

    fun updateChargingPointsVisibility(showMore: Boolean) {
        // Expanding shows every stored point and collapsing goes back to the cap. With 3 or fewer
        // points both cases return the plain list without a button.
        val displayedChargingPoints = if (showMore) allChargingPoints.size else MAX_DISPLAYED_CHARGING_POINTS
        val chargingPoints = getChargingPointsAndExpandOption(displayedChargingPoints, showMore)
        mutableChargingPoints.value = Loaded(chargingPoints)
    }

    private companion object {
        /**
         * The most charging points shown before the more/less button appears.
         */
        const val MAX_DISPLAYED_CHARGING_POINTS = 3
    }
}
