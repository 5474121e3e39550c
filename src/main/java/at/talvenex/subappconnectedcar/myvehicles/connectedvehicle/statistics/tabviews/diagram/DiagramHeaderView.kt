/*
 * Inflates a header layout holding two buttons, one for a metric choice and one for a frequency
 * choice. The owner sets the buttons' titles and click listeners through setters. Every
 * constructor runs init, so both button fields are set before any setter can be reached.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews.diagram

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.RelativeLayout

import at.talvenex.subappconnectedcar.R

class DiagramHeaderView : RelativeLayout {

    /**
     * These lateinit fields are assigned in init, which runs from every constructor.
     */
    private lateinit var metricsSheetButton: Button
    private lateinit var frequencySheetButton: Button


    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    private fun init() {
        // With attachToRoot true, inflate returns this view, so the lookups run against the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.connected_car__diagram_header_layout, this, true).apply {
            metricsSheetButton = findViewById(R.id.connectedcar__metrics_sheet_button)
            frequencySheetButton = findViewById(R.id.connectedcar__frequency_sheet_button)
        }
    }

    /**
     * Replaces any listener set earlier on the metric button.
     */
    fun setMetricSheetOnClickListener(onClickListener: OnClickListener) {
        metricsSheetButton.setOnClickListener(onClickListener)
    }

    fun setFrequencySheetOnClickListener(onClickListener: OnClickListener) {
        frequencySheetButton.setOnClickListener(onClickListener)
    }

    /**
     * Titles are shown as given, and a change shows up on the next draw.
     */
    fun setMetricButtonTitle(title: String) {
        metricsSheetButton.text = title
    }

    fun setFrequencyButtonTitle(title: String) {
        frequencySheetButton.text = title
    }
}
