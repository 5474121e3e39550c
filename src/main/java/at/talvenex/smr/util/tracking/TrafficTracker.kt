package at.talvenex.smr.util.tracking

object TrafficTracker : BaseTracker("traffic"), SortTrackerInterface {

    /**
     * Tracked when the user changes the trafficstatus that should be displayed
     */
    fun trackPreferenceChange(types: List<String>) {
        // The types are sent as given, joined by "-". For example, ["a", "b"] becomes "a-b".
        track("options" to types.joinToString("-"))
    }

    fun trackForeCastTimeChange() {
        track("forecast" to "set_time")
    }

    fun trackWebcamClick() {
        track("current_traffic" to "live_cam")
    }
}
