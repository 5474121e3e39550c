/*
 * Supplies a binder for empty-state traffic-flow items that ignores the view, the data and the
 * index, so binding leaves the view untouched.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import android.view.View

import at.talvenex.smr.ui.poi.PoiEmptyStateTrafficFlowViewData

/**
 * No-op binder for [PoiEmptyStateTrafficFlowViewData] items.
 */
object EmptyStateTrafficFlowNoOp :
    (View, PoiEmptyStateTrafficFlowViewData, Int) -> Unit {
    override fun invoke(
        v: View,
        data: PoiEmptyStateTrafficFlowViewData,
        index: Int
    ) {
        // no-op
    }
}
