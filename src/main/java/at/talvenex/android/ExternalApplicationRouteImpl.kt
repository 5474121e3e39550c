/*
 * Connects the POI module's external-routing hook to the traffic information services route
 * planner. The single-position start opens the route planner and passes neither the position nor
 * the title. The start-to-destination variant does nothing. The entry offered as a routing app
 * carries a drawable icon, a localized title and the EXTERNAL_APPLICATION type in its text form.
 */
package at.talvenex.android

import android.content.Context

import at.talvenex.poi.helper.ExternalApplicationRouteDelegate
import at.talvenex.poi.helper.POIRouteApplicationHelper
import at.talvenex.shared.helper.RouteApplicationHelper
import at.talvenex.trafficinformationservices.TrafficInformationServicesInterface

import com.google.android.gms.maps.model.LatLng

class ExternalApplicationRouteImpl : ExternalApplicationRouteDelegate {

    override fun startApplication(position: LatLng, title: String) {
        TrafficInformationServicesInterface.showRoutePlanner()
    }

    override fun startApplication(
        start: LatLng,
        startTitle: String,
        destination: LatLng,
        destinationTitle: String
    ) {
        //not supported for this flow
    }

    /**
     * The icon and title are loaded from the POI module's resources, so they follow the context's
     * current configuration.
     */
    override fun getExternalApplicationRoutingApp(context: Context): RouteApplicationHelper.RouteApp {
        val drawable =
            context.resources.getDrawable(at.talvenex.poi.R.drawable.vao__route_icon)

        return RouteApplicationHelper.RouteApp().apply {
            this.name = context.getString(at.talvenex.poi.R.string.vao__routing_option_title)
            this.icon = drawable
            // The type is stored as the string form of the value, not the value itself.
            this.routeAppType = POIRouteApplicationHelper.RouteAppType.EXTERNAL_APPLICATION.toString()
        }
    }

}
