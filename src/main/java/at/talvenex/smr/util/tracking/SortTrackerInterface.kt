/*
 * Gives implementing trackers a sort event that sends the sort type's value under the "order" key.
 */
package at.talvenex.smr.util.tracking

import at.talvenex.smr.ui.logic.data.PoiSortType

interface SortTrackerInterface{
    fun track(vararg params: Pair<String, String>)

    fun trackSortChange(type: PoiSortType){
        track("order" to type.trackerType.value)
    }
}
