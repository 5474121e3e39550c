/*
 * Backs a bottom sheet that saves a new favorite route or edits an existing one. Each operation
 * returns a fresh liveData builder that reports a Completable result. saveRoute first stores the
 * route. If the caller asked for a traffic alert, it then calls saveRouteTrafficAlert on a copy of
 * the route that carries the saved gis2Id, and folds the outcome into a SaveRouteResult.
 * updateRoute applies the new name and note, commits the change and pairs the result with the
 * route's gis2Id. Exceptions are converted with toInternalException and emitted as
 * Completable.Failed.
 */
package at.talvenex.smr.ui.logic

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.data.transportation.TransportationRepository
import at.talvenex.smr.net.api.FavoriteRoute
import at.talvenex.smr.ui.base.BaseViewModel
import at.talvenex.smr.ui.bottomsheet.content.items.SaveRouteData
import at.talvenex.smr.ui.bottomsheet.content.items.SavedRouteViewData
import at.talvenex.smr.util.errors.Completable
import at.talvenex.smr.util.extensions.toInternalException
import kotlin.Pair

class SaveRouteBottomSheetViewModel(
    override val favoriteRepository: FavoriteRepository,
    transporationRepository: TransportationRepository,
) : BaseViewModel(), TrafficAlertSaveInterface {

    /**
     * Read once at construction, so later changes in the repository are not reflected here.
     */
    val supportedTransportationModes: Set<TransportationMode> = transporationRepository.supportedTransportationModes

    fun saveRoute(
        routeInfo: SaveRouteData.SaveRouteItem,
        name: String,
        note: String,
        trafficAlert: Boolean
    ): LiveData<Completable<SaveRouteResult>> =
        liveData {
            // If the save throws, Failed is emitted and the block returns early, so no traffic
            // alert is attempted for a route that was never stored.
            val favRoute = try {
                favoriteRepository.saveRoute(name, note, routeInfo)
            } catch (e: Exception) {
                emit(Completable.Failed(e.toInternalException()))
                return@liveData
            }

            if (trafficAlert) {
                try {
                    // The alert uses the gis2Id assigned to the stored route, not the one that
                    // came in with routeInfo.
                    val trafficAlertItem = routeInfo.copy(
                        gis2Id = favRoute.gis2Id,
                    )
                    val trafficAlertCreationRes = saveRouteTrafficAlert(trafficAlertItem)
                    // Only a Success result sets createdTrafficAlert to the requested flag and
                    // passes its intent on as the deeplink.
                    if (trafficAlertCreationRes is TrafficAlertCreationResult.Success) {
                        return@liveData emit(
                            Completable.Completed(
                                SaveRouteResult(
                                    favRoute,
                                    trafficAlert,
                                    trafficAlertCreationRes.intent
                                )
                            )
                        )
                    }
                    // Any non-success result still reports the saved route, with
                    // createdTrafficAlert false and no deeplink.
                    return@liveData emit(
                        Completable.Completed(
                            SaveRouteResult(
                                favRoute,
                                false,
                                null
                            )
                        )
                    )
                } catch (e: Exception) {
                    // The route itself was saved; a failed traffic alert still reports the saved route.
                }
            }

            // Reached when no alert was requested or when the alert step threw an exception.
            try {
                emit(
                    Completable.Completed(
                        SaveRouteResult(
                            favRoute,
                            false,
                            null
                        )
                    )
                )
            } catch (e: Exception) {
                emit(Completable.Failed(e.toInternalException()))
            }
        }

    fun updateRoute(
        routeInfo: SavedRouteViewData,
        name: String,
        note: String,
    ): LiveData<Completable<Pair<String, FavoriteRoute>>> =
        liveData {
            try {
                val updatedRouteViewData = routeInfo.copy(name = name, note = note)
                val gis2Id = routeInfo.gis2Id
                val commitedFavoriteRoute =
                    favoriteRepository.updateRoute(FavoriteRoute.fromSavedRouteViewData(updatedRouteViewData))
                // A null gis2Id throws at this point, after the update has been committed, and the
                // catch below reports it as Failed.
                emit(Completable.Completed(Pair(gis2Id!!, commitedFavoriteRoute)))
            } catch (e: Exception) {
                emit(Completable.Failed(e.toInternalException()))
            }
        }
}
