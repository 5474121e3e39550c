/*
 * Sends partner events, with selected categories' tracking types hyphen-joined under options.
 */
package at.talvenex.smr.util.tracking

import at.talvenex.smr.net.api.PartnerPoiCategory

object PartnerTracker : BaseTracker("partner"), SortTrackerInterface {

    fun trackPreferenceChange(selectedOptions: List<PartnerPoiCategory>) {
        track("options" to selectedOptions.joinToString("-") { it.trackingType })
    }

}
