/*
 * A vertical-free LinearLayout that inflates the return-trip section layout into itself, keeps its
 * button, and lets callers set that button's click listener. The three constructors repeat the
 * same inflation, so the view behaves alike from code or XML.
 */
package at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.sections.returntrip

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton

import at.talvenex.trafficinformationservices.R

class ReturnTripSectionView: LinearLayout {

    /**
     * Each constructor assigns this, which is why it can be a non-null val.
     */
    private val vReturnTripButton: AppCompatButton

    constructor(context: Context?): super(context) {
        // With attachToRoot true, inflate returns this view, so the lookup searches the freshly
        // attached children.
        vReturnTripButton = LayoutInflater.from(context).inflate(R.layout.traffic_alert_return_trip_section_layout, this, true)
            .findViewById(R.id.traffic_alert__return_trip_section_button)
    }

    constructor(context: Context?, attrs: AttributeSet?): super(context, attrs) {
        vReturnTripButton = LayoutInflater.from(context).inflate(R.layout.traffic_alert_return_trip_section_layout, this, true)
            .findViewById(R.id.traffic_alert__return_trip_section_button)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr){
        vReturnTripButton = LayoutInflater.from(context).inflate(R.layout.traffic_alert_return_trip_section_layout, this, true)
            .findViewById(R.id.traffic_alert__return_trip_section_button)
    }

    fun setReturnTripButtonClickListener(listener: OnClickListener?) {
        vReturnTripButton.setOnClickListener(listener);
    }

}
