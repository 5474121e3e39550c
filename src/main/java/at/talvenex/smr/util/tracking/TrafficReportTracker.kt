package at.talvenex.smr.util.tracking

object TrafficReportTracker: BaseTracker("traffic_report"){

    /**
     * Event used to track the selection of a traffic report type.
     *
     * @param typeId Id of the selected traffic report type as Int
     */
    fun trackTypeSelection(typeId: Int){
        // The Int id is converted to a String because track accepts only String pairs.
        track("traffic_report_type" to typeId.toString())
    }

    /**
     * Event used to track the confirmation of a traffic alert report.
     *
     * @param typeId Id of the selected traffic report type as Int
     */
    fun trackSubmit(typeId: Int){
        // Both parameters go in one call, and the "type" key matches trackCancel so submit and
        // cancel can be compared per type.
        track(
            "report" to "submit",
            "type" to typeId.toString()
        )
    }

    /**
     * Event used to track the cancellation of a traffic alert report.
     *
     * @param typeId Id of the selected traffic report type as String
     */
    fun trackCancel(typeId: String){
        // Takes the id as a String, unlike trackSubmit's Int, but sends it under the same "type"
        // key.
        track(
            "report" to "cancel",
            "type" to typeId.toString()
        )

    }
}
