/*
 * Sends talvenex_office events: category tracking types hyphen-joined under options, and set or
 * delete clicks under the shared main_office key.
 */
package at.talvenex.smr.util.tracking

import at.talvenex.smr.net.api.TalvenexPoiCategory

object TalvenexLocationTracker : BaseTracker("talvenex_office"), SortTrackerInterface {

    fun trackPreferenceChange(selectedOptions: List<TalvenexPoiCategory>) {
        track("options" to selectedOptions.joinToString("-") { it.getTrackingType() })
    }

    fun trackSetMyTalvenexLocationClick() {
        track("main_office" to "set_main_office")
    }

    fun trackDeleteMyTalvenexLocationClick() {
        track("main_office" to "delete_main_office")
    }

}
