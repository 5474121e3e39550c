/*
 * Builds one row of the statistics diagram from an inflated cell holding a date label, a value
 * label and a DiagramBarChart. The setters store text and the axis maximum right away, but the bar
 * value is only kept in chartValue. Call setBarValue and setMaxValue before refresh, because
 * refresh turns chartValue into a one-entry data set and redraws the bar with an animation.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews.diagram

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import at.talvenex.subappconnectedcar.R

import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry

class StatisticsDiagramItemView: RelativeLayout {

    private var chartBar: DiagramBarChart
    private var dateText: TextView
    private var valueText: TextView
    /**
     * This field holds the pending bar value and is read only by refresh.
     */
    private var chartValue: Float = 0f

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.connectedcar__diagram_table_view_cell, this, true)
        chartBar = findViewById(R.id.connectedcar__diagram_horizontal_chart_bar)
        dateText = findViewById(R.id.connectedcar__diagram_date)
        valueText = findViewById(R.id.connectedcar__diagram_value)
        onFinishInflate()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.connectedcar__diagram_table_view_cell, this, true)
        chartBar = findViewById(R.id.connectedcar__diagram_horizontal_chart_bar)
        dateText = findViewById(R.id.connectedcar__diagram_date)
        valueText = findViewById(R.id.connectedcar__diagram_value)
        onFinishInflate()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.connectedcar__diagram_table_view_cell, this, true)
        chartBar = findViewById(R.id.connectedcar__diagram_horizontal_chart_bar)
        dateText = findViewById(R.id.connectedcar__diagram_date)
        valueText = findViewById(R.id.connectedcar__diagram_value)
        onFinishInflate()
    }

    /**
     * Puts one entry at x 0, colored with the app's yellow and with no value labels, then swaps in
     * the data, animates and invalidates the chart.
     */
    fun refresh() {
        super.onFinishInflate()
        val data: ArrayList<BarEntry> = arrayListOf()
        data.add(BarEntry(0f, chartValue))
        val bardataset = BarDataSet(data, "")
        bardataset.color = ContextCompat.getColor(context, R.color.talvenex_yellow)
        bardataset.setDrawValues(false)
        val chartData = BarData(bardataset)
        // A bar width of 1 makes the single entry fill its slot along the x axis.
        chartData.barWidth = 1f
        chartBar.data = chartData
        // The bar grows from zero over 500 milliseconds.
        chartBar.animateY(500)
        chartBar.invalidate()
    }

    fun setDateText(date: String) {
        dateText.text = date
    }
    fun setValueText(value: String) {
        valueText.text = value
    }
    /**
     * A null value becomes 0f, which draws an empty bar on the next refresh.
     */
    fun setBarValue(barValue: Float?) {
        chartValue = barValue ?: 0f
    }
    /**
     * This passes straight through to the chart, setting its range from 0 to value.
     */
    fun setMaxValue(value: Float) {
        chartBar.setMaxAxisValue(value)
    }
}
