/*
 * Inflates a route overlay layout into this RelativeLayout and writes a route name, origin and
 * destination into three text views from that layout. Each of the three constructors repeats the
 * same inflation and lookups, so the non-null fields are assigned whichever constructor the
 * framework or a caller uses. The setters can then be called at any time after construction.
 */
package at.talvenex.trafficinformationservices.alarm.detail.mapheaderview.overlay

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import at.talvenex.trafficinformationservices.R

class RouteDetailOverlayView : RelativeLayout {

    private val routeNameTextView: TextView
    private val routeOriginTextView: TextView
    private val routeDestinationTextView: TextView

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Passing this view as the root with attachToRoot true adds the layout's children to this
        // view and returns this view, so the lookups below search those children. this.context is
        // used because the constructor parameter is nullable.
        LayoutInflater.from(this.context).inflate(R.layout.traffic_alert__route_detail_overlay_view, this, true).let { view ->
            routeNameTextView = view.findViewById(R.id.traffic_alert__route_detail_route_name_text_view)
            routeOriginTextView = view.findViewById(R.id.traffic_alert__route_detail_route_source_title_text_view)
            routeDestinationTextView = view.findViewById(R.id.traffic_alert__route_detail_route_destination_title_text_view)
        }
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(this.context).inflate(R.layout.traffic_alert__route_detail_overlay_view, this, true).let { view ->
            routeNameTextView = view.findViewById(R.id.traffic_alert__route_detail_route_name_text_view)
            routeOriginTextView = view.findViewById(R.id.traffic_alert__route_detail_route_source_title_text_view)
            routeDestinationTextView = view.findViewById(R.id.traffic_alert__route_detail_route_destination_title_text_view)
        }
    }

    constructor(context: Context?) : super(context) {
        LayoutInflater.from(this.context).inflate(R.layout.traffic_alert__route_detail_overlay_view, this, true).let { view ->
            routeNameTextView = view.findViewById(R.id.traffic_alert__route_detail_route_name_text_view)
            routeOriginTextView = view.findViewById(R.id.traffic_alert__route_detail_route_source_title_text_view)
            routeDestinationTextView = view.findViewById(R.id.traffic_alert__route_detail_route_destination_title_text_view)
        }
    }

    /**
     * Each setter only replaces the text of its view and keeps no other state.
     */
    fun setRouteName(name: String) {
        routeNameTextView.text = name
    }

    fun setRouteOrigin(origin: String) {
        routeOriginTextView.text = origin
    }

    fun setRouteDestination(destination: String) {
        routeDestinationTextView.text = destination
    }
}
