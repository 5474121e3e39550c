/*
 * Sort options for POI lists; each constant pairs a numeric id and a string resource with a
 * matching tracking type.
 */
package at.talvenex.smr.ui.logic.data

import androidx.annotation.StringRes

import at.talvenex.smr.R
import at.talvenex.smr.util.tracking.SortTrackerType

enum class PoiSortType(val id: Int, @StringRes val text: Int) {
    DISTANCE(1, R.string.poi_sorting_distance),
    ALPHABETICAL(2, R.string.poi_sorting_alphabetical),
    PRICE(3, R.string.poi_sorting_price);

    /**
     * The when covers every constant, so a new constant will not compile until it is mapped here.
     */
    val trackerType
        get() = when (this) {
            DISTANCE -> SortTrackerType.DISTANCE
            ALPHABETICAL -> SortTrackerType.ALPHABETIC
            PRICE -> SortTrackerType.PRICE
        }
}
