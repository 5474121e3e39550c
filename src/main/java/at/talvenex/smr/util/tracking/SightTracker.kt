/*
 * Records sight sort changes and the chosen sight categories, joined by hyphens into one options
 * value.
 */
package at.talvenex.smr.util.tracking

import at.talvenex.smr.net.model.SightCategory

object SightTracker: BaseTracker("sights"), SortTrackerInterface{
    fun trackPreferenceChange(selectedOptions:List<SightCategory>){
        track("options" to selectedOptions.joinToString(separator = "-"){it.getTrackingType()})
    }
}
