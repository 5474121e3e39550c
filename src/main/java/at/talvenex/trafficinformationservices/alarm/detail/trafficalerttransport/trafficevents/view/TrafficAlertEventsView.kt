/*
 * A vertical LinearLayout that inflates its own layout into itself and keeps references to three
 * children of that layout: a toolbar, a content container and a header text view. Callers set the
 * toolbar title, append views to the container, or take the header and toolbar to change them
 * directly. Each reference is a nullable cast of a findViewById result, so when an id is absent
 * the matching reference is null and setTitle or addSubview does nothing.
 */
package at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficevents.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import at.talvenex.trafficinformationservices.R

class TrafficAlertEventsView : LinearLayout {

    private var vToolBar: Toolbar? = null
    private var vContentContainer: LinearLayout? = null
    private var vHeaderTextView: TextView? = null

    constructor(context: Context?) : super(context) {
        // Inflating with this as the root attaches the layout's children to this view and returns
        // this view, so the lookups below search those children. All three constructors repeat the
        // same steps.
        val view: View =
            LayoutInflater.from(getContext()).inflate(R.layout.traffic_alert__traffic_events_view_layout, this)
        orientation = VERTICAL
        vToolBar = view.findViewById<View>(R.id.traffic_events_list__toolbar) as Toolbar?
        vContentContainer =
            view.findViewById<View>(R.id.traffic_alert__traffic_events_view_contentview) as LinearLayout?
        vHeaderTextView =
            view.findViewById<View>(R.id.traffic_alert__traffic_events_view_header_textview) as TextView?
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        val view: View =
            LayoutInflater.from(getContext()).inflate(R.layout.traffic_alert__traffic_events_view_layout, this)
        orientation = VERTICAL
        vToolBar = view.findViewById<View>(R.id.traffic_events_list__toolbar) as Toolbar?
        vContentContainer =
            view.findViewById<View>(R.id.traffic_alert__traffic_events_view_contentview) as LinearLayout?
        vHeaderTextView =
            view.findViewById<View>(R.id.traffic_alert__traffic_events_view_header_textview) as TextView?
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val view: View =
            LayoutInflater.from(getContext()).inflate(R.layout.traffic_alert__traffic_events_view_layout, this)
        orientation = VERTICAL
        vToolBar = view.findViewById<View>(R.id.traffic_events_list__toolbar) as Toolbar?
        vContentContainer =
            view.findViewById<View>(R.id.traffic_alert__traffic_events_view_contentview) as LinearLayout?
        vHeaderTextView =
            view.findViewById<View>(R.id.traffic_alert__traffic_events_view_header_textview) as TextView?
    }

    /**
     * Has no effect when the layout has no toolbar under that id.
     */
    fun setTitle(title: String) {
        vToolBar?.title = title
    }

    /**
     * Appends to the inner container, not to this layout, so added views stack after the existing
     * content.
     */
    fun addSubview(view: View) {
        vContentContainer?.addView(view)
    }

    fun getHeaderTextView(): TextView? {
        return vHeaderTextView
    }

    fun getToolbar(): Toolbar? {
        return vToolBar
    }
}
