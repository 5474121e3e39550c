/*
 * A vertical LinearLayout that inflates a fixed layout into itself and keeps two parts of it: a
 * content container that callers fill by appending child views, and a header text view that
 * callers fetch to set or style. All three constructors do the same inflation and lookups, so the
 * view behaves the same whether it is created in code or from XML.
 */
package at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.trafficevents.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import at.talvenex.trafficinformationservices.R

class TrafficAlertEventsView : LinearLayout{

    constructor(context: Context) : super(context){
        // Because this view is passed as the root, the layout's views are attached as children and
        // inflate returns this view, so the lookups below search the inflated tree.
        val view = LayoutInflater.from(context).inflate(R.layout.traffic_alert__traffic_events_view_layout, this)
        orientation = VERTICAL
        vContentContainer = view.findViewById(R.id.traffic_alert__traffic_events_view_contentview)
        vHeaderTextView = view.findViewById(R.id.traffic_alert__traffic_events_view_header_textview)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        val view = LayoutInflater.from(context).inflate(R.layout.traffic_alert__traffic_events_view_layout, this)
        orientation = VERTICAL
        vContentContainer = view.findViewById(R.id.traffic_alert__traffic_events_view_contentview)
        vHeaderTextView = view.findViewById(R.id.traffic_alert__traffic_events_view_header_textview)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        val view = LayoutInflater.from(context).inflate(R.layout.traffic_alert__traffic_events_view_layout, this)
        orientation = VERTICAL
        vContentContainer = view.findViewById(R.id.traffic_alert__traffic_events_view_contentview)
        vHeaderTextView = view.findViewById(R.id.traffic_alert__traffic_events_view_header_textview)
    }

    /**
     * These null initializers run after the super call and before each constructor body, so the
     * assignments in the constructors are not overwritten.
     */
    private var vContentContainer : LinearLayout? = null
    private var vHeaderTextView : TextView? = null

    fun addSubview(view : View){
        // If the container id is not in the inflated layout, the field is null and the view is
        // silently not added.
        vContentContainer?.addView(view)
    }

    fun getHeaderTextView() : TextView?{
        return vHeaderTextView
    }

}
