/*
 * Sends camping events, with preference types hyphen-joined under options.
 */
package at.talvenex.smr.util.tracking

object CampingTracker : BaseTracker("camping"), SortTrackerInterface {

    fun trackPreferenceChange(types: List<String>) {
        track("options" to types.joinToString("-"))
    }

}
