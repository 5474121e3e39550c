package at.talvenex.smr.ui.bottomsheet.content.fragments

import android.view.View

import at.talvenex.smr.ui.poi.PoiNoPriceHeaderItem

/**
 * No-op for the view showing no price header.
 */
object NoPriceHeaderNoOp : (View, PoiNoPriceHeaderItem, Int) -> Unit {
    /**
     * View, item and index are ignored, so nothing is bound.
     */
    override fun invoke(v: View, item: PoiNoPriceHeaderItem, index: Int) {
        // no-op
    }
}
