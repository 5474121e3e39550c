package at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport

/**
 * Receives additional-alarm requests handed over by a TrafficAlertDetailsTabController.
 */
interface AdditionalAlarmCreatorDelegate {
    /**
     * Creates an additional alarm for a public transport trip.
     *
     * @param reconstructionContext [String] reconstruction context of the trip
     * @param tripStartDate [String] start date of the trip
     * @param tripStartTime [String] start time of the trip
     * @param tripEndTime [String] end time of the trip
     */
    fun createPublicTransportAdditionalAlarm(
        reconstructionContext: String?,
        tripStartDate: String?,
        tripStartTime: String?,
        tripEndTime: String?
    )

    /**
     * Takes no trip data, unlike the public transport variant.
     */
    fun createPrivateTransportAdditionalAlarm()

    /**
     * Shows the alternative route bottom sheet.
     */
    fun showAlternativeRouteBottomSheet()
}
