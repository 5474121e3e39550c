/*
 * Sends dashboard analytics: screen views, manual reloads, load errors, app-rating widget
 * interactions, traffic-alert clicks and the user's widget selection. It reads strings through the
 * inherited mContext and reports through mAnalyticsTracker or the inherited
 * trackEventWithCategory. Screen and reload tracking map the mode constants from
 * DashboardModeReceptor to a screen-name resource and send nothing for any other mode. The
 * widget-selection method relies on two private switch lookups that turn widget identifier strings
 * into user-property keys and short codes.
 */
package dashboard.analytics;

import at.talvenex.android.analytics.AnalyticsHelperImpl;
import at.talvenex.dashboard.R;

import dashboard.DashboardModeReceptor;
import dashboard.settings.DashboardSettingsHelper;

import java.util.List;

public class DashboardAnalyticsHelperImpl extends AnalyticsHelperImpl implements DashboardAnalyticsHelper {

    @Override
    public void trackPageDashboardForDashboardMode(int dashboardMode) {
        // screenName stays null for a mode matching neither constant, for example 0, and the check
        // below then sends no screen.
        String screenName=null;
        switch (dashboardMode){
            case DashboardModeReceptor.DASHBOARD_MODE_NORMAL: // normal mode
                screenName = mContext.getResources().getString(R.string.page_dashboard_normal);
                break;

            case DashboardModeReceptor.DASHBOARD_MODE_COMPACT: // compact mode
                screenName = mContext.getResources().getString(R.string.page_dashboard_compact);
                break;
        }
        if(screenName!=null) {
            mAnalyticsTracker.sendScreen(screenName);
        }
    }

    @Override
    public void trackEventDashboardManualReloadWithDashboardMode(int dashboardMode) {
        // Uses the same mode-to-name mapping as the screen tracking, but the name becomes the
        // event category, with action "ManualReloadButton", no label and value 0. An unknown mode
        // sends nothing.
        String screenName=null;
        switch (dashboardMode){
            case DashboardModeReceptor.DASHBOARD_MODE_NORMAL: // normal mode
                screenName = mContext.getResources().getString(R.string.page_dashboard_normal);
                break;

            case DashboardModeReceptor.DASHBOARD_MODE_COMPACT: // compact mode
                screenName = mContext.getResources().getString(R.string.page_dashboard_compact);
                break;
        }
        if(screenName!=null) {
            trackEventWithCategory(screenName, "ManualReloadButton", null, 0);
        }
    }

    @Override
    public void trackEventDashboardLoadError() {
        // Fixed category, action and label strings, with value 0. Unlike the mode-based methods,
        // this needs no resources.
        trackEventWithCategory("Dashboard","LoadError","Dashboard",0);
    }

    @Override
    public void trackPageOptionenDashboard() {
        mAnalyticsTracker.sendScreen(mContext.getResources().getString(R.string.page_optionen_dashboard));
    }

    @Override
    public void trackEventAppRatingUserClickedRatingStars(int ratingStars) {
        // The chosen star count becomes the event value with no label. It is passed on as given,
        // without a range check here.
        trackEventWithCategory("App Rating","User hat Sterne gewählt",null,ratingStars);
    }

    @Override
    public void trackEventAppRatingUserDismissedAppRatingWidgetWithoutRating() {
        trackEventWithCategory("App Rating","User versteckt Widget","Nicht mehr anzeigen",0);
    }

    @Override
    public void trackEventAppRatingUserWantsToRateInAppStore(boolean isTrue) {
        // The boolean becomes the label "Ja" or "Nein" with value 0. The feedback method below
        // follows the same pattern under a different action.
        trackEventWithCategory("App Rating","User will App Store Bewertung geben",isTrue?"Ja":"Nein",0);
    }

    @Override
    public void trackEventAppRatingUserWantsToSendFeedback(boolean isTrue) {
        trackEventWithCategory("App Rating","User will Feedback geben",isTrue?"Ja":"Nein",0);
    }

    @Override
    public void trackDashboardUserPropertyForSelectedPOIWidgetTypes(List<String> poiWidgetTypes) {
        // Each user-sortable widget identifier gets a property: its 1-based position in
        // poiWidgetTypes if selected, otherwise 0. For example, with the list [Fuel, Traffic],
        // Fuel gets 1, Traffic gets 2 and every other sortable identifier gets 0. An identifier in
        // poiWidgetTypes but not in the sortable list gets no property in this loop.
        List<String> userSortableWidgetIdentifiers = DashboardSettingsHelper.getUserSortableWidgetIdentifiers();
        for(String widgetType : userSortableWidgetIdentifiers){
            if(poiWidgetTypes.contains(widgetType)){
                mAnalyticsTracker.trackUserPropertyValueForDashboardPOIWidgetTypes(getUserPropertyKeyForDashboardPOIWidgetTypes(widgetType),poiWidgetTypes.indexOf(widgetType)+1);
            }else{
                mAnalyticsTracker.trackUserPropertyValueForDashboardPOIWidgetTypes(getUserPropertyKeyForDashboardPOIWidgetTypes(widgetType),0);
            }
        }


        // Joins the short codes in list order, so [Fuel, Parking] gives "GAS,PK". An identifier
        // unknown to getShortcutForWidget adds an empty code but still takes its comma: [X, Fuel]
        // gives ",GAS".
        StringBuilder builder = new StringBuilder();
        for(String widgetType : poiWidgetTypes){
            builder.append(getShortcutForWidget(widgetType));


            if(poiWidgetTypes.indexOf(widgetType)<poiWidgetTypes.size()-1){
                builder.append(",");
            }
        }
        // Create a new dimension to track which widgets are there.

        mAnalyticsTracker.trackUserProperty(mContext.getResources().getString(R.string.custom_dimension_widgets_dashboard),builder.toString());

    }

    /**
     * Maps a widget identifier to the resource string used as its user-property key. An unlisted
     * identifier yields an empty string, and a null identifier makes the string switch throw
     * NullPointerException.
     */
    private String getUserPropertyKeyForDashboardPOIWidgetTypes(String widgetType) {
        String res;
        switch (widgetType){

            case "sDashboardWidgetIdentifierFuel":
                res = mContext.getResources().getString(R.string.custom_dimension_dashboard_fuel_widget);
                break;
            case "sDashboardWidgetIdentifierParking":
                res = mContext.getResources().getString(R.string.custom_dimension_dashboard_parking_widget);
                break;
            case "sDashboardWidgetIdentifierTraffic":
                res = mContext.getResources().getString(R.string.custom_dimension_dashboard_traffic_information_widget);
                break;
            case "sDashboardWidgetIdentifierVAO":
                res = mContext.getResources().getString(R.string.custom_dimension_dashboard_vao_widget);
                break;
            case "sDashboardWidgetIdentifierConnectedCar":
                res = mContext.getResources().getString(R.string.custom_dimension_dashboard_smart_connect);
                break;
            case "sDashboardWidgetIdentifierSites":
                res = mContext.getResources().getString(R.string.custom_dimension_dashboard_sites_widget);
                break;
            case "sDashboardWidgetIdentifierTrafficAlert":
                res = mContext.getResources().getString(R.string.custom_dimension_dashboard_traffic_alert_widget);
                break;
            case "sDashboardWidgetIdentifierPartner":
                res = mContext.getResources().getString(R.string.custom_dimension_dashboard_partners_widget);
                break;
            case "sDashboardWidgetIdentifierFavorites":
                res = mContext.getResources().getString(R.string.custom_dimension_dashboard_favorites_widget);
                break;
            default:
                res ="";
        }
        return res;
    }

    /**
     * Maps a widget identifier to the short code used in the combined widget dimension. Unknown
     * identifiers give an empty string, and null throws as in the key lookup.
     */
    private String getShortcutForWidget(String widgetType) {
        String res;
        switch (widgetType){

            case "sDashboardWidgetIdentifierFuel":
                res = "GAS";
                break;
            case "sDashboardWidgetIdentifierParking":
                res = "PK";
                break;
            case "sDashboardWidgetIdentifierTraffic":
                res = "TRA";
                break;
            case "sDashboardWidgetIdentifierVAO":
                res = "ÖV";
                break;
            case "sDashboardWidgetIdentifierConnectedCar":
                res = "SC";
                break;
            case "sDashboardWidgetIdentifierSites":
                res = "Ö";
                break;
            case "sDashboardWidgetIdentifierTrafficAlert":
                res = "VIBS";
                break;
            case "sDashboardWidgetIdentifierPartner":
                res = "VP";
                break;
            case "sDashboardWidgetIdentifierFavorites":
                res = "My";// Favoriten
                break;
            default:
                res ="";
        }
        return res;

    }

    @Override
    public void trackTrafficAlertDashboardRouteClicked() {
        // Category, action and label all come from the traffic information services resources,
        // with value 0. This differs from trackTrafficAlertDashboardShowAll only in the label
        // string.
        trackEventWithCategory(mContext.getResources().getString(at.talvenex.trafficinformationservices.R.string.page_dashboard_category),
                mContext.getResources().getString(at.talvenex.trafficinformationservices.R.string.traffic_alert_category),
                mContext.getResources().getString(at.talvenex.trafficinformationservices.R.string.traffic_alert_event_route_clicked),
                0);
    }

    @Override
    public void trackTrafficAlertDashboardShowAll() {
        trackEventWithCategory(mContext.getResources().getString(at.talvenex.trafficinformationservices.R.string.page_dashboard_category),
                mContext.getResources().getString(at.talvenex.trafficinformationservices.R.string.traffic_alert_category),
                mContext.getResources().getString(at.talvenex.trafficinformationservices.R.string.traffic_alert_event_show_all),
                 0);
    }
}
