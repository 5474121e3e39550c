/*
 * Declares the connected-car sub-app's analytics contract on top of AnalyticsHelper. trackPage
 * methods report screens and action sheets shown, and trackEvent methods report user actions, some
 * with a String, int or boolean detail. The constants give fixed page paths for the map and
 * eco-score description screens, plus category prefixes that separate the Trip Log map from the
 * Trip Details map. Callers hold an implementation and call the matching method when the screen or
 * action occurs; the interface keeps no state and requires no call order.
 */
package at.talvenex.subappconnectedcar.analytics;

import at.talvenex.android.analytics.AnalyticsHelper;

public interface ConnectedCarAnalyticsHelper extends AnalyticsHelper {

    /**
     * Interface fields are implicitly public static final, so these page paths are compile-time
     * constants made of sub-app, screen and view segments joined by slashes, such as
     * SmartConnect/TripLog/Map.
     */
    String sTripLogMapPageTrackingString = "SmartConnect/TripLog/Map";
    String sTripDetailsMapPageTrackingString = "SmartConnect/TripDetails/Map";
    /**
     * The two eco-score description paths share their last segment and differ only in the middle
     * one, TripDetails versus Statistik, so the screen segment tells the two descriptions apart.
     */
    String sTripDetailsEcoScoreDescriptionTrackingPageString = "SmartConnect/TripDetails/BeschreibungEcoScore";
    String sStatisticEcoScoreDescriptionTrackingPageString = "SmartConnect/Statistik/BeschreibungEcoScore";
    /**
     * Category prefixes that name the screen hosting a map; the map-event methods at the end of
     * this interface take such a value as eventCategoryPrefix.
     */
    String sMapEventCategoryPrefixTripLog = "TripLog";
    String sMapEventCategoryPrefixTripDetails = "TripDetails";

    void trackPageSetupPrompt();

    void trackPageNoneConnectedCar();

    void trackPageNoVehicles();

    void trackPageHealth();

    void trackPageTripLog();

    void trackPageStatistic24H();

    void trackPageStatistic7Days();

    void trackPageStatistic30Days();

    void trackPageStatisticCustomTimeframe();

    void trackPageStatisticGraphGeneral(String metricType);

    void trackPageStatisticGraphScore(String metricType);

    void trackPageHealthChassisDtcs();

    void trackPageHealthEngineDtcs();

    void trackPageHealthGearDtc();

    void trackPageHealthOtherDtcs();

    void trackPageTripDetails();

    void trackPageNewTag();

    void trackPageDtcDetail();

    void trackPageUpdateNewTag();

    /**
     * This map page has a matching path constant above, sTripLogMapPageTrackingString, as the Trip
     * Details map page has sTripDetailsMapPageTrackingString.
     */
    void trackPageTripLogMap();

    /**
     * Log PageView event when map is opened in "Trip Details" screen.
     */
    void trackPageTripDetailsMap();

    void trackPageTripDetailsChooseTag();

    void trackPageChangeTag();

    void trackPageCreateNewTag();

    void trackPageVehicleSelection();

    void trackPageVehicleHealthVehicleSelection();

    void trackEventVehicleHealthRefresh();

    void trackPageHealthAllDtcs();

    void trackPageHealthComponentBattery();

    void trackPageHealthComponentChassis();

    void trackPageHealthComponentEngine();

    void trackPageHealthComponentFuelLevel();

    void trackPageHealthComponentGear();

    void trackPageHealthComponentOther();

    /**
     * Takes the clicked URL as an argument, so one method covers every wizard link instead of one
     * method per link.
     */
    void trackEventWizardURLClicked(String url);

    void trackEventVehicleHealthCallTALVENEX();

    void trackEventVehicleHealthCheckMaintenance();

    void trackEventVehicleHealthOpenFitmentGuide();

    void trackEventDtcDetailsOpenSitesClicked();

    void trackEventDtcDetailsOpenAssistanceClickec();

    void trackEventDtcDetailOpenSitesClicked();

    void trackEventDtcDetailOpenAssistanceClicked();

    void trackPageTripLogExpandListItem();

    void trackPageTripLogCollapseListItem();

    void trackPageTripLogCategoryActionSheet();

    void trackPageTripLogRefuelActionSheet();

    void trackPageTripLogNoteActionSheet();

    void trackPageTripLogDriverActionSheet();

    void trackPageTripLogVehicleStateActionSheet();

    void trackPageTripLogMetricSwitcherActionSheet();

    void trackPageTripLogExport();

    void trackPageTripLogFilter();

    void trackEventTripLogDeleteCategory();

    void trackEventTripLogDeleteRefuel();

    void trackEventTripLogDeleteNote();

    void trackEventTripLogDeleteDriver();

    void trackEventTripLogSelectCategoryFromSwipe();

    void trackEventTripLogSelectRefuelFromSwipe();

    void trackEventTripLogSelecteRefuel();

    void trackEventTripLogCategoryCanceled();

    void trackEventTripLogRefuelCanceled();

    void trackEventTripLogNoteCanceled();

    void trackEventTripLogDriverCanceled();

    void trackEventTripLogSelectDriverFromSwipe();

    void trackEventTripLogRefreshTrips();

    void trackEventTripLogLoadMoreTripsTriggered();

    void trackEventTripLogMoreTripsLoaded();

    void trackEventTripLogLeftSwipe();

    void trackEventTripLogRightSwipe();

    /**
     * Receives the metric chosen in the trip log's metric switcher as a string; the switcher's
     * action sheet itself is reported by trackPageTripLogMetricSwitcherActionSheet.
     */
    void trackEventTripLogMetricSwitcherSelection(String currentMetric);

    void trackEventTripLogChooseTagByClick();

    void trackEventTripLogTagSet();

    void trackEventTripLogMapVehiclePositionButtonClicked();

    void trackEventTripLogMapCurrentLocationButtonClicked();

    void trackEventTripLogMapZoomVehiclePositionButtonClicked();

    void trackEventTripLogTagsShownOnSwipe();

    /**
     * The map type is passed as an int and the interface fixes no set of values, so callers and
     * implementations must agree on the numbering, as with trackEventTripDetailsActiveMapType.
     */
    void trackEventTripLogActiveMapType(int activeMapType);

    void trackEventTripLogDetailsButton();

    void trackEventTripLogFilterButtonClicked();

    void trackEventTripLogExportButtonClicked();

    void trackEventTripLogCreateNewTagButtonClicked();

    /**
     * Click counterpart of trackEventTripLogTagsShownOnSwipe, carrying the clicked segment as a
     * string.
     */
    void trackEventTripLogTagsShownOnClick(String clickedSegment);

    void trackEventTripLogAssignTag(String tagName);

    void trackEventTripLogCreateTagClicked();

    void trackEventTripDetailSelectRefuel();

    void trackEventTripDetailCategoryCanceled();

    void trackEventTripDetailPilotCanceled();

    void trackEventTripDetailRefuelCanceled();

    void trackEventTripDetailNoteCanceled();

    void trackEventTripDetailDeleteCategory();

    void trackEventTripDetailDeletePilot();

    void trackEventTripDetailDeleteRefuel();

    void trackEventTripDetailDeleteNote();

    void trackEventTripDetailDeleteTrip();

    void trackEventTripDetailOpenPreviousTrip();

    void trackEventTripDetailOpenNextTrip();

    void trackEventTripDetailRefreshTrip();

    void trackEventTripDetailOpenMap();

    void trackPageTripDetailPilotActionSheet();

    void trackPageTripDetailCategoryActionSheet();

    void trackPageTripDetailRefuelActionSheet();

    void trackPageTripDetailNoteActionSheet();

    void trackEventTripDetailsMapCurrentLocationButtonClicked();

    void trackEventTripDetailsMapZoomRouteButtonClicked();

    void trackEventTripDetailsMapRouteButtonClicked();

    void trackEventTripDetailsActiveMapType(int mapType);

    void trackEventTripDetailsTagClicked();

    void trackEventTripDetailsChangeTagClicked();

    void trackEventTripDetailsClearTagClicked();

    void trackEventTripDetailsAssigneTag(String name);

    void trackEventTripDetailsCreateTagClicked();

    void trackEventTripDetailsCreateNewTagButtonClicked();

    void trackEventTripDetailsDeleteTagButtonClicked();

    void trackEventTripDetailsUpdateTag(String newTagName);

    void trackPageTripDetailsEcoScoreDescription();

    void trackEventTripDetailsEcoScoreClicked(String item);

    void trackEventTripDetailsOnEcoScoreClicked(String score);

    void trackPageSettings();

    void trackPageSettingsTags();

    void trackPageSettingsPersonalZones();

    void trackPageSettingsRules();

    void trackPageSettingsCreateNewPersonalZone();

    void trackPageSettingsUpdatePersonalZone();

    void trackPageSettingsAlarmMode();

    void trackPageSettingsInformation();

    void trackEventSettingsDeleteTag();

    void trackEventSettingsDeleteZone();

    void trackEventSettingsSelectRuleSwitch(String ruleName);

    void trackEventSettingsDeleteRule();

    void trackPageSettingsCreateNewRule();

    void trackPageSettingsUpdateRule();

    /**
     * Carries the notification category, its detail and the new switch state; isActivated is a
     * String rather than a boolean, so the caller chooses its textual form.
     */
    void trackEventSettingsNotificationsCategorySelectedSwitch(String category, String detail, String isActivated);

    void trackEventSettingsOpenFitmentGuide();

    void trackEventSettingsAlarmMode(String newAlarmMode);

    void trackPageSettingsInformationVehicleDetails();

    void trackEventUpdateTag();

    void trackEventUpdateZone();

    void trackEventCreateNewZone();

    void trackEventUpdateRule();

    void trackEventCreateNewRule();

    void trackPageSettingsNotifications();

    void trackPageSettingsNotificationCategory(String category);

    void trackEventNewTagCancelClicked();

    void trackEventNewTagSubmitClicked(String vehicleName);

    void trackEventCreateNewTagClicked();

    void trackEventCreateNewDriver();

    void trackEventUpdateDriver();

    void trackPageSettingsCreateNewDriver();

    void trackPageSettingsUpdateDriver();

    void trackPageSettingsDrivers();

    void trackEventSettingsDeleteDriver();

    void trackEventConnectedCarSubappGestartet();

    void trackEventExportCancelButtonClicked();

    void trackEventExportExportButtonClicked();

    /**
     * Each of these four methods receives only the selected driver, category, note or vehicle as a
     * string and, unlike the map events, takes no prefix argument.
     */
    void trackEventSelectDriverWithPrefix(String driver);

    void trackEventSelectCategoryWithPrefix(String category);

    void trackEventNoteSelectedWithPrefix(String note);

    void trackEventVehicleSelectionWithPrefix(String vehicle);

    void trackEventCarHealthOdometerClicked();

    void trackEventCarHealthEditOdometerSubmitClicked();

    void trackEventCarHealthEditOdometerCancelClicked();

    void trackEventCarHealthEditOdometerClicked();

    void trackEventCarHealthOpenSitesClicked();

    void trackEventCarHealthOpenAssistanceClicked();

    /**
     * success tells whether saving the edited odometer value worked, so this one method records
     * both outcomes of the submit reported by trackEventCarHealthEditOdometerSubmitClicked.
     */
    void trackEventCarHealthOdometerValueSaved(boolean success);

    /**
     * One page method per setup wizard step: terms of service, connectivity, connector check,
     * installation, VIN lookup and check, odometer, and done. The interface does not enforce that
     * order.
     */
    void trackPageWizardTermsOfServices();

    void trackPageWizardConnectivity();

    void trackPageWizardCheckConnector();

    void trackPageWizardInstallation();

    void trackPageWizardFindVIN();

    void trackPageWizardCheckVIN();

    void trackPageWizardOdometer();

    void trackPageWizardDone();

    void trackEventOpenWebLink();

    void trackEventVehicleDropdownClicked();

    /**
     * Shared by both map screens: eventCategoryPrefix, such as sMapEventCategoryPrefixTripLog or
     * sMapEventCategoryPrefixTripDetails, selects the screen, and isCurrentModeActive carries the
     * mode state as a boolean.
     */
    void trackEventMapModeSwitched(boolean isCurrentModeActive, String eventCategoryPrefix);

    /**
     * Uses the same prefix scheme as trackEventMapModeSwitched, so one method reports the
     * user-location button for either map screen.
     */
    void trackEventMapUserLocationButtonClicked(String eventCategoryPrefix);
}
