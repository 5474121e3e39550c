/*
 * A vertical LinearLayout that inflates the delete-route section layout into itself and exposes
 * only a way to attach a click listener to that layout's button. All three constructors do the
 * same inflation and lookup, so the view works the same whether it is created in code or from XML.
 */
package at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.sections.deletemonitoredroute

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton

import at.talvenex.trafficinformationservices.R

class TrafficAlertDeleteMonitoredRouteSectionView: LinearLayout {
    constructor(context: Context?): super(context) {
        LayoutInflater.from(context).inflate(R.layout.traffic_alert__delete_route_section_view, this)
        orientation = VERTICAL
        vDeleteRouteButton = findViewById(R.id.traffic_alert__delete_monitoring_button)
    }

    constructor(context: Context?, attrs: AttributeSet?): super(context, attrs){
        LayoutInflater.from(context).inflate(R.layout.traffic_alert__delete_route_section_view, this)
        orientation = VERTICAL
        vDeleteRouteButton = findViewById(R.id.traffic_alert__delete_monitoring_button)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr){
        LayoutInflater.from(context).inflate(R.layout.traffic_alert__delete_route_section_view, this)
        orientation = VERTICAL
        vDeleteRouteButton = findViewById(R.id.traffic_alert__delete_monitoring_button)
    }

    /**
     * This initializer runs before any constructor body, so the button found by the constructor is
     * not overwritten with null.
     */
    private var vDeleteRouteButton: AppCompatButton? = null

    /**
     * Passing null clears the listener; if the layout has no such button, the call does nothing.
     */
    fun setDeleteMonitoringButtonClickListener(listener: OnClickListener?) {
        vDeleteRouteButton?.setOnClickListener(listener);
    }
}
