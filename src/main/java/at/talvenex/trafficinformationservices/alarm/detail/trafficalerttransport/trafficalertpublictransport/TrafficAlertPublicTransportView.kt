/*
 * A vertical LinearLayout that inflates the public transport layout into itself and appends
 * caller-supplied section views to its inner container. All three constructors run the same setup,
 * so the view works from code or XML.
 */
package at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import at.talvenex.trafficinformationservices.R

class TrafficAlertPublicTransportView: LinearLayout {
    private var containerView: LinearLayout? = null
    constructor(context: Context?): super(context){
        setupViews()
    }

    constructor(context: Context?, attrs: AttributeSet?): super(context, attrs){
        setupViews()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr){
        setupViews()
    }

    private fun setupViews() {
        LayoutInflater.from(context).inflate(R.layout.traffic_alert__public_transport_layout, this)
        orientation = VERTICAL
        containerView = findViewById(R.id.traffic_alert__public_transport_container)
    }

    /**
     * If the container was not found, the view is silently not added. A view that already has a
     * parent makes addView throw.
     */
    fun addSubview(sectionView: View){
        containerView?.addView(sectionView);
    }
}
