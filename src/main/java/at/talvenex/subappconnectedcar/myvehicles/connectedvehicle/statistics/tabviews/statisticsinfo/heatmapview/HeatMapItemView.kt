/*
 * A RelativeLayout that inflates the heat map item layout into itself and keeps a reference to its
 * TripsHeatMapView. All four constructors do the same inflate-and-lookup. Callers reach the map
 * through heatMap.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews.statisticsinfo.heatmapview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews.statisticsinfo.heatmap.TripsHeatMapView

class HeatMapItemView : RelativeLayout {
    /**
     * Set in every constructor. The cast throws if the layout has no view with that id or the view
     * is not a TripsHeatMapView.
     */
    private val vTripsHeatMapView: TripsHeatMapView

    constructor(context: Context?) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.smartconnect__statistics_heat_map_item_view, this, true)

        vTripsHeatMapView = findViewById<View>(R.id.smartconnect__statistics_heat_map_item_view) as TripsHeatMapView
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.smartconnect__statistics_heat_map_item_view, this, true)

        vTripsHeatMapView = findViewById<View>(R.id.smartconnect__statistics_heat_map_item_view) as TripsHeatMapView
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.smartconnect__statistics_heat_map_item_view, this, true)

        vTripsHeatMapView = findViewById<View>(R.id.smartconnect__statistics_heat_map_item_view) as TripsHeatMapView
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(getContext()).inflate(R.layout.smartconnect__statistics_heat_map_item_view, this, true)

        vTripsHeatMapView = findViewById<View>(R.id.smartconnect__statistics_heat_map_item_view) as TripsHeatMapView
    }
    
    /**
     * Returns the cached map view, so callers such as a presenter can bind to it without searching
     * the hierarchy.
     */
    val heatMap: TripsHeatMapView
        get() = vTripsHeatMapView
}
