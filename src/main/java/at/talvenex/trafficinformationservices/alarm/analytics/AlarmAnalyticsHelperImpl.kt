/*
 * Turns each traffic alert analytics hook into a call on the tracking infrastructure inherited
 * from AnalyticsHelperImpl. Page methods look up a screen name in the string resources of mContext
 * and send it through mAnalyticsTracker.sendScreen. The fullscreen map page is the exception: it
 * is forwarded to the POI helper fetched from AnalyticsManager. Event methods resolve a category
 * and an event name from resources and pass them to trackEventWithCategory with a null label and 0
 * as the last argument. Only the snooze switch supplies a label, and only the tab switch alters
 * the event name. No state is kept here beyond what the base class holds.
 */
package at.talvenex.trafficinformationservices.alarm.analytics

import at.talvenex.android.analytics.AnalyticsHelperImpl
import at.talvenex.android.analytics.AnalyticsManager
import at.talvenex.poi.analytics.POIAnalyticsHelper
import at.talvenex.poi.analytics.POIAnalyticsHelperImpl
import at.talvenex.trafficinformationservices.R

/**
 * Extending AnalyticsHelperImpl provides mContext, mAnalyticsTracker and trackEventWithCategory.
 * Resources are read on every call, so no strings are cached.
 */
class AlarmAnalyticsHelperImpl : AnalyticsHelperImpl(), AlarmAnalyticsHelper {

    /**
     * Sends the screen view for the monitored route detail page. The fullscreen map method below
     * reuses the same resource string.
     */
    override fun trackPageMonitoredRouteDetails() {
        mAnalyticsTracker.sendScreen(mContext.resources.getString(R.string.page_traffic_alert_route_details))
    }

    override fun trackPageMonitoredRouteDetailsFullscreenMap() {
        // The as cast throws if the manager returns null or an object that does not implement
        // POIAnalyticsHelper.
        val analyticsHelper = AnalyticsManager.getInstance().getAnalyticsHelper(POIAnalyticsHelperImpl::class.java) as POIAnalyticsHelper
        // Context.getString reads the same resources as the other methods. The page passed is the
        // route details page, so the fullscreen map is reported against that screen's name.
        analyticsHelper.trackDetailsFullScreenMapShown(mContext.getString(R.string.page_traffic_alert_route_details))
    }

    /**
     * Sends the screen name for the delay details page. Like the other page methods, it sends only
     * the resolved string, with no parameters.
     */
    override fun trackPageLosDelayDetails() {
        mAnalyticsTracker.sendScreen(mContext.resources.getString(R.string.page_traffic_alert_los_delay_details))
    }

    override fun trackPageEditAlarm() {
        mAnalyticsTracker.sendScreen(mContext.resources.getString(R.string.page_traffic_alert_edit_alarm))
    }

    /**
     * Unlike the other events, the category comes from the notification resource, and the general
     * traffic alert category string is used as the event name.
     */
    override fun trackTrafficAlertOpenedFromNotification() {
        val category = mContext.resources.getString(R.string.traffic_alert_notification_category)
        val event = mContext.resources.getString(R.string.traffic_alert_category)
        trackEventWithCategory(category, event, null, 0)
    }

    override fun trackTrafficAlertCreateMonitoredRoute() {
        val category = mContext.resources.getString(R.string.traffic_alert_category)
        val event = mContext.resources.getString(R.string.traffic_alert_event_create_new_monitored_route)
        trackEventWithCategory(category, event, null, 0)
    }

    /**
     * This is the only event here with a label: true sends "Ein" and false sends "Aus", under the
     * same event name.
     */
    override fun trackTrafficAlertSnoozeSwitched(switchOn: Boolean) {
        val label = if (switchOn) "Ein" else "Aus"
        val category = mContext.resources.getString(R.string.traffic_alert_category)
        val event = mContext.resources.getString(R.string.traffic_alert_event_snooze_switch_pressed)
        trackEventWithCategory(category, event, label, 0)
    }

    override fun trackTrafficAlertReloadDetailPageData() {
        val category = mContext.resources.getString(R.string.traffic_alert_category)
        val event = mContext.resources.getString(R.string.traffic_alert_event_reload_route_details)
        trackEventWithCategory(category, event, null, 0)
    }

    /**
     * Shares its event resource with trackReturnTripClicked, but files it under
     * traffic_alert_category.
     */
    override fun trackTrafficAlertCreateReturnRoute() {
        val category = mContext.resources.getString(R.string.traffic_alert_category)
        val event = mContext.resources.getString(R.string.traffic_alert_event_create_return_route)
        trackEventWithCategory(category, event, null, 0)
    }

    override fun trackTrafficAlertShowAlternativeRoute() {
        val category = mContext.resources.getString(R.string.traffic_alert_category)
        val event = mContext.resources.getString(R.string.traffic_alert_event_show_alternative_route)
        trackEventWithCategory(category, event, null, 0)
    }

    override fun trackTrafficAlertOpenWebcamDetails() {
        val category = mContext.resources.getString(R.string.traffic_alert_category)
        val event = mContext.resources.getString(R.string.traffic_alert_event_traffic_camera_clicked)
        trackEventWithCategory(category, event, null, 0)
    }

    /**
     * From here on, events are filed under traffic_alert_public_category instead of
     * traffic_alert_category.
     */
    override fun trackTrafficAlertCurrentStatusSelected() {
        val category = mContext.resources.getString(R.string.traffic_alert_public_category)
        val event = mContext.resources.getString(R.string.traffic_alert_event_current_status_clicked)
        trackEventWithCategory(category, event, null, 0)
    }

    override fun trackTrafficAlertAlternativeConnectionSelected() {
        val category = mContext.resources.getString(R.string.traffic_alert_public_category)
        val event = mContext.resources.getString(R.string.traffic_alert_event_alternative_connection_clicked)
        trackEventWithCategory(category, event, null, 0)
    }

    /**
     * The route id is concatenated without a separator, so an event string of "Tab" and a routeId
     * of "42" yield the event name "Tab42".
     */
    override fun trackTrafficAlertTabSwitch(routeId: String) {
        val category = mContext.resources.getString(R.string.traffic_alert_public_category)
        val event = mContext.resources.getString(R.string.traffic_alert_event_tab_changed)
        trackEventWithCategory(category, event + routeId, null, 0)
    }


    override fun trackTrafficAlertNewConnectionForExistingMonitoredRoute() {
        val category = mContext.resources.getString(R.string.traffic_alert_public_category)
        val event = mContext.resources.getString(R.string.traffic_alert_event_new_alarm_created_from_library)
        trackEventWithCategory(category, event, null, 0)
    }

    /**
     * The two delete methods send different event names, so alarm deletions and monitored route
     * deletions can be counted apart.
     */
    override fun trackTrafficAlertDeleteAlarm() {
        val category = mContext.resources.getString(R.string.traffic_alert_public_category)
        val event = mContext.resources.getString(R.string.traffic_alert_event_alarm_delete_clicked)
        trackEventWithCategory(category, event, null, 0)
    }

    override fun trackTrafficAlertDeleteMonitoredRoute() {
        val category = mContext.resources.getString(R.string.traffic_alert_public_category)
        val event = mContext.resources.getString(R.string.traffic_alert_event_monitored_route_delete_clicked)
        trackEventWithCategory(category, event, null, 0)
    }

    override fun trackTrafficAlertCreateAlarm() {
        val category = mContext.resources.getString(R.string.traffic_alert_public_category)
        val event = mContext.resources.getString(R.string.traffic_alert_event_add_alarm_clicked)
        trackEventWithCategory(category, event, null, 0)
    }

    /**
     * Map enlarged and map minimized are separate events, not one event with a label as the snooze
     * switch uses.
     */
    override fun trackTrafficAlertMapEnlarged() {
        val category = mContext.resources.getString(R.string.traffic_alert_public_category)
        val event = mContext.resources.getString(R.string.traffic_alert_event_map_enlarged)
        trackEventWithCategory(category, event, null, 0)
    }

    override fun trackTrafficAlertMapMinimized() {
        val category = mContext.resources.getString(R.string.traffic_alert_public_category)
        val event = mContext.resources.getString(R.string.traffic_alert_event_map_minimized)
        trackEventWithCategory(category, event, null, 0)
    }

    /**
     * Sends the same event resource as trackTrafficAlertCreateReturnRoute but under the public
     * category, so the two methods differ only in category.
     */
    override fun trackReturnTripClicked() {
        val category = mContext.resources.getString(R.string.traffic_alert_public_category)
        val event = mContext.resources.getString(R.string.traffic_alert_event_create_return_route)
        trackEventWithCategory(category, event, null, 0)
    }

    /**
     * Each of the six action sheet methods sends its own event resource under the public category.
     * They cover route detail, monitored routes list and favorite detail, each split into private
     * and public transport.
     */
    override fun trackActionSheetRouteDetailPrivateTransportItemSelected() {
        val category = mContext.resources.getString(R.string.traffic_alert_public_category)
        val event = mContext.resources.getString(R.string.traffic_alert_event_action_sheet_route_detail_private_transport)
        trackEventWithCategory(category, event, null, 0)
    }

    override fun trackActionSheetRouteDetailPublicTransportItemSelected() {
        val category = mContext.resources.getString(R.string.traffic_alert_public_category)
        val event = mContext.resources.getString(R.string.traffic_alert_event_action_sheet_route_detail_public_transport)
        trackEventWithCategory(category, event, null, 0)
    }

    override fun trackActionSheetMonitoredRoutesListPrivateTransportItemSelected() {
        val category = mContext.resources.getString(R.string.traffic_alert_public_category)
        val event = mContext.resources.getString(R.string.traffic_alert_event_action_sheet_monitored_routes_list_private_transport)
        trackEventWithCategory(category, event, null, 0)
    }

    override fun trackActionSheetMonitoredRoutesListPublicTransportItemSelected() {
        val category = mContext.resources.getString(R.string.traffic_alert_public_category)
        val event = mContext.resources.getString(R.string.traffic_alert_event_action_sheet_monitored_routes_list_public_transport)
        trackEventWithCategory(category, event, null, 0)
    }

    override fun trackActionSheetFavoriteDetailPrivateTransportItemSelected() {
        val category = mContext.resources.getString(R.string.traffic_alert_public_category)
        val event = mContext.resources.getString(R.string.traffic_alert_event_action_sheet_favorite_detail_private_transport)
        trackEventWithCategory(category, event, null, 0)
    }

    override fun trackActionSheetFavoriteDetailPublicTransportItemSelected() {
        val category = mContext.resources.getString(R.string.traffic_alert_public_category)
        val event = mContext.resources.getString(R.string.traffic_alert_event_action_sheet_favorite_detail_public_transport)
        trackEventWithCategory(category, event, null, 0)
    }
}
