/*
 * Turns a traffic-alert notification link into the route detail screen. The parsed URI must pass
 * AlarmInAppLinks.isVIBSTrafficAlertPath and carry both route_id and monitoring_config_id, which
 * are the query names that TrafficAlertPushNotificationHandlerImpl appends. The route id selects
 * the POIDetailFragment entry, and the monitoring id travels with it in a Bundle. The tag follows
 * the same prefix, trafficalert and route id pattern as the route detail router.
 */
package at.talvenex.android.trafficalert.deeplink.push

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager

import at.talvenex.android.trafficalert.deeplink.TrafficAlertDeepLinkRouter
import at.talvenex.fusion.navigation.router.FusionNavigationRouter
import at.talvenex.poi.details.POIBaseDetailController
import at.talvenex.poi.details.POIDetailFragment
import at.talvenex.trafficinformationservices.alarm.deeplinking.AlarmInAppLinks
import at.talvenex.trafficinformationservices.alarm.detail.TrafficAlertDetailController

class TrafficAlertPushNotificationDeepLinkRouter : TrafficAlertDeepLinkRouter {
    override fun handleNavigationRequest(uriPath: String, container: ViewGroup, fragmentManager: FragmentManager): Boolean {
        val poiDetailFragment: POIDetailFragment

        val uri = try {
            Uri.parse(uriPath)
        } catch (error: NullPointerException) {
            // Parse failures are logged and treated as unhandled.
            Log.e(this::class.simpleName, error.toString())
            return false
        }

        if (!AlarmInAppLinks.isVIBSTrafficAlertPath(uri.path)) {
            return false
        }

        return when {
            // Both values are required, so a link with route_id alone returns false.
            uri.getQueryParameter("route_id") != null && uri.getQueryParameter("monitoring_config_id") != null -> {
                val customDataBundle = Bundle().apply {
                    // The monitoring id reaches the fragment as custom data under ARG_KEY__BUNDLE,
                    // passed as the last newInstance argument.
                    putString(POIDetailFragment.ARG_KEY__BUNDLE, uri.getQueryParameter("monitoring_config_id"))
                }

                poiDetailFragment = POIDetailFragment.newInstance(
                    uri.getQueryParameter("route_id")!!,
                    TrafficAlertDetailController::class.java.name,
                    POIBaseDetailController.DETAIL_DATA_SOURCE_TYPE_ENGINE,
                    null,
                    customDataBundle
                )

                FusionNavigationRouter(container.id, fragmentManager)
                    .push(
                        poiDetailFragment,
                        POIDetailFragment.sPOIDetailFragmentTag + "trafficalert" + uri.getQueryParameter("route_id")
                    )
            }
            else -> {
                false
            }
        }
    }
}
