/*
 * Builds the row layouts for the traffic report selection list, with each layout tied to one item
 * class. One layout binds a real item's title, icon and click callback, and the other fills the
 * same row with loading placeholders. mapReportIdToIconResource turns an item's numeric id into
 * the drawable that the real row shows.
 */
package at.talvenex.smr.ui.trafficreport

import androidx.annotation.DrawableRes
import at.talvenex.smr.R
import at.talvenex.smr.data.trafficreport.LoadingTrafficReportSelectionItem
import at.talvenex.smr.data.trafficreport.TrafficReportSelectionItem
import at.talvenex.smr.databinding.ElementTrafficReportItemBinding
import at.talvenex.smr.util.loading.enableLoading
import at.talvenex.smr.util.recyclerview.AdapterItemLayout

object TrafficReportLayout {

    fun getTrafficReportSelectionItemLayout(onClick: (TrafficReportSelectionItem) -> Unit): AdapterItemLayout<TrafficReportSelectionItem> {
        return AdapterItemLayout(
            TrafficReportSelectionItem::class,
            R.layout.element_traffic_report_item
        ) { itemView, item, _ -> itemView.run {
            val rowBinding = ElementTrafficReportItemBinding.bind(this)

            // The listener is set again on each bind call, so it captures the item passed in this
            // call, not one from an earlier bind of the same view.
            setOnClickListener {
                onClick(item)
            }

            rowBinding.uiTrafficReportItemTitle.text = item.title
            val iconResourceId = mapReportIdToIconResource(item.id)
            rowBinding.uiTrafficReportItemIcon.setImageResource(iconResourceId)
        } }
    }

    fun getLoadingTrafficReportSelectionItemLayout(): AdapterItemLayout<LoadingTrafficReportSelectionItem> {
        return AdapterItemLayout(
            LoadingTrafficReportSelectionItem::class,
            R.layout.element_traffic_report_item
        ) { itemView, _, _ -> itemView.run {
            val rowBinding = ElementTrafficReportItemBinding.bind(this)

            // Uses the same row layout as real items, so a placeholder and a loaded row have the
            // same views.
            rowBinding.uiTrafficReportItemTitle.enableLoading()
            rowBinding.uiTrafficReportItemIcon.enableLoading()
        } }
    }

    /**
     * Ids 1 to 5 each have their own drawable. Every other value, such as 0, 7 or a negative id,
     * maps to the fallback icon, so an unknown report type still shows a row.
     */
    @DrawableRes
    internal fun mapReportIdToIconResource(reportId: Int) =
        when (reportId) {
            1 -> R.drawable.ic_traffic_congestion
            2 -> R.drawable.ic_traffic_road_block
            3 -> R.drawable.ic_traffic_roadworks
            4 -> R.drawable.signs_street_quality
            5 -> R.drawable.signs_sign_wrong
            else -> R.drawable.ic_traffic_fallback
        }
}
