/*
 * A default method that turns saved route data into a traffic-alert deeplink Intent wrapped in a
 * TrafficAlertCreationResult. Implementers supply only favoriteRepository. If the transportation
 * mode supports traffic alerts, a route snapshot is stored and the link points to it. If the mode
 * supports a reconstruction context instead, the link carries that context. All other cases, and
 * any thrown exception other than cancellation, produce a Failure.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.ui.bottomsheet.content.items.SaveRouteData
import at.talvenex.smr.util.deeplink.DeeplinkCreator
import kotlin.coroutines.cancellation.CancellationException

interface TrafficAlertSaveInterface {
    val favoriteRepository: FavoriteRepository

    suspend fun saveRouteTrafficAlert(routeData: SaveRouteData.SaveRouteItem): TrafficAlertCreationResult {
        return try {
            // No link can be built without gis2Id, so a missing id fails at once.
            val gis2Id = routeData.gis2Id ?: return TrafficAlertCreationResult.Failure()

            when {
                // This branch is checked first, so a mode that supports both alert kinds always
                // takes the snapshot path. A null mode matches neither branch.
                routeData.transportationMode?.supportsTrafficAlert == true -> {
                    // The snapshot is stored under gis2Id before the deeplink naming that id is
                    // built. If saving throws, the catch below returns Failure and no link is
                    // produced.
                    favoriteRepository.saveRouteSnapshot(
                        gis2Id,
                        routeData,
                        routeData.polyline?.toLineString()
                    )
                    TrafficAlertCreationResult.Success(
                        DeeplinkCreator.createTrafficAlertForSnapshotDeeplink(gis2Id)
                    )
                }

                routeData.transportationMode?.supportsReconstructionContext == true -> {
                    val routeContext = routeData.reconstructionContext
                    if (routeContext != null) {
                        TrafficAlertCreationResult.Success(
                            DeeplinkCreator.createTrafficAlertRecreationContextDeeplink(
                                gis2Id,
                                routeContext
                            )
                        )
                    } else {
                        // A reconstruction-capable mode without a stored context cannot be linked.
                        TrafficAlertCreationResult.Failure()
                    }
                }

                else -> TrafficAlertCreationResult.Failure()

            }
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation propagates instead of being turned into a
            // Failure.
            throw e
        } catch (e: Exception) {
            // Every other exception becomes a Failure without the exception attached.
            TrafficAlertCreationResult.Failure()
        }
    }
}
