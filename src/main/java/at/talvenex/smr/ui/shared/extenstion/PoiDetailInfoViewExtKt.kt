/*
 * Fills an info view with accessibility details for a point of interest. If accessibility is not
 * confirmed, it only hides the view.
 */
package at.talvenex.smr.ui.shared.extenstion

import at.talvenex.smr.R
import at.talvenex.smr.net.api.PoiAccessibility
import at.talvenex.smr.ui.shared.PoiDetailInfoData
import at.talvenex.smr.ui.shared.PoiDetailInfoView
import at.talvenex.smr.util.extensions.makeVisibleIfTrue

fun PoiDetailInfoView.showIfAvailable(accessibility: PoiAccessibility?) {
    // A null at any level counts as not accessible.
    if (accessibility?.accessible?.isAccessible == true) {
        val textList = arrayListOf<String>()

        // A count of exactly 1 gets the single-lot text. Any other non-null count, 0 included, is
        // formatted into the count text, and null falls back to generic text.
        if(accessibility.handicappedParkingLots == 1) {
            textList.add(context.getString(R.string.poi_detail_accessibility_parkingAvailable))
        } else if (accessibility.handicappedParkingLots != null) {
            textList.add(
                context.getString(
                    R.string.poi_detail_accessibility_availableParkingCount,
                    accessibility.handicappedParkingLots
                )
            )
        } else {
            textList.add(context.getString(R.string.poi_detail_accessibility_fallback))
        }

        // A null comment list adds nothing, and empty or null comment texts are skipped.
        accessibility.accessible.comment?.filterNot { it.content.isNullOrEmpty() }?.forEach {
            it.content?.let { comment -> textList.add(comment) }
        }

        setData(
                PoiDetailInfoData(
                        R.drawable.ic_accessibility,
                        context.getString(R.string.poi_detail_accessibility_title),
                        textList
                )
        )
    }

    // This uses the same test as above. When it fails, setData is not called and the view is just
    // hidden.
    makeVisibleIfTrue(accessibility?.accessible?.isAccessible == true)
}
