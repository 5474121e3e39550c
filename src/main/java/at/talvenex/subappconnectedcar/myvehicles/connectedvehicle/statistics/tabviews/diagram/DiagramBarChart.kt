/*
 * Configures a horizontal bar chart as a bare single-bar gauge with no axis lines, grid lines,
 * labels, legend, description or touch handling. Each of the three constructors applies the same
 * settings after the base chart is built. setMaxAxisValue then fixes the value range, so a bar's
 * length reads as a fraction of the width.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews.diagram

import android.content.Context
import android.util.AttributeSet

import com.github.mikephil.charting.charts.HorizontalBarChart

/**
 * Horizontal bar chart
 */
class DiagramBarChart: HorizontalBarChart {
    /**
     * Because all three constructors repeat this setup, a change to the chart's look must be made
     * in each one.
     */
    constructor(context: Context) : super(context) {
        xAxis.setDrawAxisLine(false)
        xAxis.setDrawGridLines(false)
        xAxis.granularity = 0f

        axisLeft.setDrawAxisLine(false)
        axisLeft.setDrawGridLines(false)
        // The right axis is switched off, so the left axis alone sets the value range used by
        // setMaxAxisValue.
        axisRight.isEnabled = false
        axisRight.setDrawAxisLine(false)
        axisRight.setDrawGridLines(false)

        axisRight.setDrawLabels(false)
        axisLeft.setDrawLabels(false)
        xAxis.setDrawLabels(false)
        xAxis.setDrawGridLines(false)
        xAxis.setDrawAxisLine(false)
        axisLeft.setDrawAxisLine(false)
        // Zero top and bottom space stops the chart from padding past the range, so a value equal
        // to the maximum fills the full width.
        axisLeft.spaceTop = 0f
        axisLeft.spaceBottom = 0f

        this.setDrawBarShadow(false)
        this.setDrawValueAboveBar(true)
        this.setDrawGridBackground(true)
        setTouchEnabled(false)
        // Clearing the description and disabling the legend removes the chart's default text.
        this.description = null
        this.legend.isEnabled = false
        // A color int of 0 is fully transparent ARGB, so the enabled grid background draws nothing
        // visible.
        this.setGridBackgroundColor(0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        xAxis.setDrawAxisLine(false)
        xAxis.setDrawGridLines(false)
        xAxis.granularity = 0f

        axisLeft.setDrawAxisLine(false)
        axisLeft.setDrawGridLines(false)
        axisRight.isEnabled = false
        axisRight.setDrawAxisLine(false)
        axisRight.setDrawGridLines(false)

        axisRight.setDrawLabels(false)
        axisLeft.setDrawLabels(false)
        xAxis.setDrawLabels(false)
        xAxis.setDrawGridLines(false)
        xAxis.setDrawAxisLine(false)
        axisLeft.setDrawAxisLine(false)
        axisLeft.spaceTop = 0f
        axisLeft.spaceBottom = 0f

        this.setDrawBarShadow(false)
        this.setDrawValueAboveBar(true)
        this.setDrawGridBackground(true)
        setTouchEnabled(false)
        this.description = null
        this.legend.isEnabled = false
        this.setGridBackgroundColor(0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        xAxis.setDrawAxisLine(false)
        xAxis.setDrawGridLines(false)
        xAxis.granularity = 0f

        axisLeft.setDrawAxisLine(false)
        axisLeft.setDrawGridLines(false)
        axisRight.isEnabled = false
        axisRight.setDrawAxisLine(false)
        axisRight.setDrawGridLines(false)

        axisRight.setDrawLabels(false)
        axisLeft.setDrawLabels(false)
        xAxis.setDrawLabels(false)
        xAxis.setDrawGridLines(false)
        xAxis.setDrawAxisLine(false)
        axisLeft.setDrawAxisLine(false)
        axisLeft.spaceTop = 0f
        axisLeft.spaceBottom = 0f

        this.setDrawBarShadow(false)
        this.setDrawValueAboveBar(true)
        this.setDrawGridBackground(true)
        setTouchEnabled(false)
        this.description = null
        this.legend.isEnabled = false
        this.setGridBackgroundColor(0)
    }

    /**
     * Pins the left axis to the range 0 to value; with value 200, a bar of 50 covers a quarter of
     * the width.
     */
    fun setMaxAxisValue(value: Float) {
        axisLeft.axisMaximum = value
        axisLeft.axisMinimum = 0f
    }
}
