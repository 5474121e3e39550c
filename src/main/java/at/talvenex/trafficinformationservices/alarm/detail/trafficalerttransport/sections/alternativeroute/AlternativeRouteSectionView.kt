/*
 * Wraps a single alternative-route button inside a LinearLayout. Each constructor inflates the
 * section layout into this view and keeps the button, so a controller can attach a click listener
 * to it later.
 */
package at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.sections.alternativeroute

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import at.talvenex.trafficinformationservices.R

class AlternativeRouteSectionView : LinearLayout {

    private val alternativeRouteButton: AppCompatButton


    constructor(context: Context) : super(context) {

        val rootView = LayoutInflater.from(context).inflate(R.layout.traffic_alert__alternative_route_section_layout, this, true)

        alternativeRouteButton = rootView.findViewById(R.id.traffic_alert__alternative_route_button)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        val rootView = LayoutInflater.from(context).inflate(R.layout.traffic_alert__alternative_route_section_layout, this, true)

        alternativeRouteButton = rootView.findViewById(R.id.traffic_alert__alternative_route_button)
    }

    /**
     * All three constructors repeat the inflation because the val button must be assigned on every
     * construction path.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        val rootView = LayoutInflater.from(context).inflate(R.layout.traffic_alert__alternative_route_section_layout, this, true)

        alternativeRouteButton = rootView.findViewById(R.id.traffic_alert__alternative_route_button)
    }

    /**
     * Despite its name, this sets the listener on the alternative-route button. A null listener
     * clears click handling.
     */
    fun setOnAddAlarmButtonClickListener(listener: OnClickListener?) {
        alternativeRouteButton.setOnClickListener(listener)
    }
}
