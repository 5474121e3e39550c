/*
 * Opens the detail screen of a monitored route from a deep link. After parsing and the path check,
 * the route_id value is looked up with AlarmEngineImpl. Only a known route leads to pushing a
 * POIDetailFragment that is driven by TrafficAlertDetailController on engine data. Every other
 * outcome returns false, so the link stays unhandled.
 */
package at.talvenex.android.trafficalert.deeplink.detail

import android.net.Uri
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager

import at.talvenex.android.trafficalert.deeplink.TrafficAlertDeepLinkRouter
import at.talvenex.fusion.navigation.router.FusionNavigationRouter
import at.talvenex.poi.details.POIBaseDetailController
import at.talvenex.poi.details.POIDetailFragment
import at.talvenex.trafficinformationservices.alarm.backend.AlarmEngineImpl
import at.talvenex.trafficinformationservices.alarm.deeplinking.AlarmInAppLinks
import at.talvenex.trafficinformationservices.alarm.detail.TrafficAlertDetailController

import com.zalroto.common.log.Log

class TrafficAlertRouteDetailDeepLinkRouter : TrafficAlertDeepLinkRouter {
    override fun handleNavigationRequest(uriPath: String, container: ViewGroup, fragmentManager: FragmentManager): Boolean {
        val poiDetailFragment: POIDetailFragment

        val uri = try {
            Uri.parse(uriPath)
        } catch (error: NullPointerException) {
            Log.e(this::class.simpleName, error.toString())
            return false
        }

        if (AlarmInAppLinks.isRouteDetailPath(uri.path)) {
            // This is null when the link has no route_id, and it is passed to the lookup
            // unchanged.
            val routeId = uri.getQueryParameter("route_id")

            if (AlarmEngineImpl.getMonitoredRoute(routeId) != null) {
                poiDetailFragment = POIDetailFragment.newInstance(
                    routeId,
                    TrafficAlertDetailController::class.java.name,
                    POIBaseDetailController.DETAIL_DATA_SOURCE_TYPE_ENGINE,
                    null,
                    null
                )

                // The tag ends with the route id, so route_id=42 gives the POI tag followed by
                // trafficalert42, and each route gets its own tag. The result of the push is
                // returned.
                return FusionNavigationRouter(container.id, fragmentManager)
                    .push(poiDetailFragment, POIDetailFragment.sPOIDetailFragmentTag + "trafficalert" + routeId)
            }
        }

        return false
    }
}
