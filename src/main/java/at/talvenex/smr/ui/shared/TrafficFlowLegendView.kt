/*
 * Shows the traffic flow legend by inflating its layout into this view when constructed.
 */
package at.talvenex.smr.ui.shared

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import at.talvenex.smr.R

class TrafficFlowLegendView(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    init {
        // Passing this as root attaches the inflated views directly to this layout.
        ConstraintLayout.inflate(context, R.layout.element_traffic_flow_legend, this)
    }
}
