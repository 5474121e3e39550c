/*
 * Routes a create-alarm deep link to the alarm screen. The URI string is parsed and its path is
 * checked with AlarmInAppLinks. Its query parameters then decide how AlarmFragment is built before
 * FusionNavigationRouter pushes it into the container. A false result means this router did not
 * take the link.
 */
package at.talvenex.android.trafficalert.deeplink.alarm

import android.net.Uri
import android.util.Log
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager

import at.talvenex.android.trafficalert.deeplink.TrafficAlertDeepLinkRouter
import at.talvenex.fusion.navigation.router.FusionNavigationRouter
import at.talvenex.trafficinformationservices.alarm.AlarmFragment
import at.talvenex.trafficinformationservices.alarm.deeplinking.AlarmInAppLinks

class TrafficAlertCreateAlarmDeepLinkRouter : TrafficAlertDeepLinkRouter {
    override fun handleNavigationRequest(uriPath: String, container: ViewGroup, fragmentManager: FragmentManager): Boolean {
        // A NullPointerException from parsing is logged and reported as not handled instead of
        // being passed on.
        val uri = try {
            Uri.parse(uriPath)
        } catch (error: NullPointerException) {
            Log.e(this::class.simpleName, error.toString())
            return false
        }

        if (!AlarmInAppLinks.isVIBSTrafficAlertCreateAlarmPath(uri.path)) {
            return false
        }

        return when {
            // This branch must come before the id-only one, because that branch would also match
            // when both parameters are present. A link with reconstructioncontext but no id falls
            // through to false.
            uri.getQueryParameter("reconstructioncontext") != null && uri.getQueryParameter("id") != null -> {
                val alarmFragment = AlarmFragment.newInstance(
                    uri.getQueryParameter("reconstructioncontext")!!,
                    uri.getQueryParameter("id")!!,
                    false
                )

                FusionNavigationRouter(container.id, fragmentManager)
                    .push(alarmFragment, "sTrafficAlertNewRouteAddAlarmsFragmentTag")
            }
            uri.getQueryParameter("id") != null -> {
                // With only an id, for example id=7, no reconstruction context is passed and the
                // fragment gets true, false as its flags. Both branches push with the same tag.
                val alarmFragment = AlarmFragment.newInstance(null, uri.getQueryParameter("id")!!, true, false)

                FusionNavigationRouter(container.id, fragmentManager)
                    .push(alarmFragment, "sTrafficAlertNewRouteAddAlarmsFragmentTag")
            }
            else -> {
                false
            }
        }
    }
}
