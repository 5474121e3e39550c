/*
 * Declares the analytics hooks for the traffic alert feature: the page methods report screen
 * views, while the trackTrafficAlert, trackReturnTripClicked and trackActionSheet methods report
 * user actions. AlarmAnalyticsHelperImpl implements every member by mapping it to string
 * resources.
 */
package at.talvenex.trafficinformationservices.alarm.analytics

interface AlarmAnalyticsHelper {
    fun trackPageMonitoredRouteDetails()
    fun trackPageMonitoredRouteDetailsFullscreenMap()
    fun trackPageLosDelayDetails()
    fun trackPageEditAlarm()

    fun trackTrafficAlertAlternativeConnectionSelected()
    fun trackTrafficAlertCurrentStatusSelected()
    /**
     * The implementation appends routeId directly to the event name, so each route produces its
     * own event.
     */
    fun trackTrafficAlertTabSwitch(routeId: String)
    fun trackTrafficAlertOpenWebcamDetails()
    fun trackTrafficAlertShowAlternativeRoute()
    fun trackTrafficAlertCreateReturnRoute()
    fun trackTrafficAlertReloadDetailPageData()
    /**
     * switchOn is sent as the event label, not as part of the event name.
     */
    fun trackTrafficAlertSnoozeSwitched(switchOn: Boolean)
    fun trackTrafficAlertCreateMonitoredRoute()
    fun trackTrafficAlertOpenedFromNotification()

    fun trackTrafficAlertNewConnectionForExistingMonitoredRoute()

    fun trackTrafficAlertDeleteAlarm()
    fun trackTrafficAlertDeleteMonitoredRoute()

    fun trackTrafficAlertCreateAlarm()

    fun trackTrafficAlertMapEnlarged()

    fun trackTrafficAlertMapMinimized()

    fun trackReturnTripClicked()

    fun trackActionSheetRouteDetailPrivateTransportItemSelected()
    fun trackActionSheetRouteDetailPublicTransportItemSelected()
    fun trackActionSheetMonitoredRoutesListPrivateTransportItemSelected()
    fun trackActionSheetMonitoredRoutesListPublicTransportItemSelected()
    fun trackActionSheetFavoriteDetailPrivateTransportItemSelected()
    fun trackActionSheetFavoriteDetailPublicTransportItemSelected()
}
