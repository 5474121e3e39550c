/*
 * Maps each screen and user action of the connected-car sub-app to an analytics call with fixed
 * tracking strings. Page views go through trackPage, which hands the address unchanged to the
 * inherited implementation. Actions go to the inherited trackEventWithCategory with four
 * arguments: a leading string such as "SmartConnect" or a screen path, a second string naming the
 * action, a third that is empty or carries a caller-supplied detail, and 0 in every call here. A
 * few methods build their strings from arguments by concatenation or String.format. Two static
 * prefixes serve the statistic graph pages, and the class declares no instance fields of its own.
 */
package at.talvenex.subappconnectedcar.analytics;

import at.talvenex.android.analytics.AnalyticsHelperImpl;

import java.util.Locale;

/**
 * Each interface method is a thin wrapper around one of two inherited calls. Editing a literal
 * here changes the value sent for that screen or action for every caller of the method, so keep
 * the literals stable unless the tracked name is meant to change.
 */
public class ConnectedCarAnalyticsHelperImpl extends AnalyticsHelperImpl implements ConnectedCarAnalyticsHelper {

    /**
     * Ends with a slash, so an entity appended by trackPageStatisticGraphGeneral becomes its own
     * path segment, e.g. "Speed" gives "SmartConnect/Statistik/Graph/Speed".
     */
    private static final String sStatisticGraphGeneralPageTrackingPrefix = "SmartConnect/Statistik/Graph/";
    /**
     * Built from the general prefix when the class loads. It has no trailing slash, so text
     * appended by trackPageStatisticGraphScore joins the word Score directly, e.g. "Trip" gives
     * "SmartConnect/Statistik/Graph/ScoreTrip".
     */
    private static final String sStatisticGraphScorePageTrackingPrefix = sStatisticGraphGeneralPageTrackingPrefix + "Score";

    /**
     * Overrides only to forward the address unchanged. Every page method in this class ends here,
     * so logic added to this method, such as rewriting or filtering addresses, would apply to all
     * of their page views at once.
     */
    @Override
    public void trackPage(String pageAddress) {
        super.trackPage(pageAddress);
    }

    @Override
    public void trackPageSetupPrompt() {
        trackPage("SmartConnect/SetupPrompt");
    }

    @Override
    public void trackPageWizardTermsOfServices() {
        // The wizard pages all sit under "SmartConnect/Wizard/", one path segment per wizard step,
        // from the terms step through to the final "Fertig" page.
        trackPage("SmartConnect/Wizard/Voraussetzungen");
    }

    @Override
    public void trackPageWizardCheckVIN() {
        trackPage("SmartConnect/Wizard/FINPrüfen");
    }

    @Override
    public void trackPageWizardFindVIN() {
        trackPage("SmartConnect/Wizard/FINFinden");
    }

    @Override
    public void trackPageWizardOdometer() {
        trackPage("SmartConnect/Wizard/Kilometerstand");
    }

    @Override
    public void trackPageWizardCheckConnector() {
        trackPage("SmartConnect/Wizard/Connector");
    }

    @Override
    public void trackPageWizardInstallation() {
        trackPage("SmartConnect/Wizard/Installation");
    }

    @Override
    public void trackPageWizardConnectivity() {
        trackPage("SmartConnect/Wizard/Connectivity");
    }

    @Override
    public void trackPageWizardDone() {
        trackPage("SmartConnect/Wizard/Fertig");
    }

    @Override
    public void trackPageNoneConnectedCar() {
        // This page and the next use paths directly under "SmartConnect" rather than a sub-path,
        // so they stand beside the wizard, trip log and settings trees.
        trackPage("SmartConnect/NichtConnectedCar");
    }

    @Override
    public void trackPageNoVehicles() {
        trackPage("SmartConnect/KeineAutos");
    }

    @Override
    public void trackPageTripLog() {
        // The trip log screen is the parent path; its map, filter, export and sheet pages below
        // append one segment each to "SmartConnect/TripLog".
        trackPage("SmartConnect/TripLog");
    }

    @Override
    public void trackPageTripLogMap() {
        trackPage("SmartConnect/TripLog/Map");
    }

    @Override
    public void trackPageTripLogFilter() {
        trackPage("SmartConnect/TripLog/Filter");
    }

    @Override
    public void trackPageTripLogExport() {
        trackPage("SmartConnect/TripLog/Export");
    }

    @Override
    public void trackPageTripLogMetricSwitcherActionSheet() {
        trackPage("SmartConnect/TripLog/QuickFeatureSheet");
    }

    @Override
    public void trackPageTripLogVehicleStateActionSheet() {
        trackPage("SmartConnect/TripLog/VehicleStateSheet");
    }

    @Override
    public void trackPageVehicleSelection() {
        // Reported under the trip log path even though the method name is generic. The vehicle
        // health screen has its own selection sheet page, sent by
        // trackPageVehicleHealthVehicleSelection.
        trackPage("SmartConnect/TripLog/VehicleSelectionSheet");
    }

    @Override
    public void trackPageTripDetails() {
        // Trip detail pages use "SmartConnect/TripDetails" with a trailing s. The action-sheet
        // pages further down use "SmartConnect/TripDetail" without it, so the two groups form
        // separate paths.
        trackPage("SmartConnect/TripDetails");
    }

    @Override
    public void trackPageTripDetailsMap() {
        trackPage("SmartConnect/TripDetails/Map");
    }

    @Override
    public void trackPageTripDetailsEcoScoreDescription() {
        trackPage("SmartConnect/TripDetails/BeschreibungEcoScore");
    }

    @Override
    public void trackPageTripDetailsChooseTag() {
        trackPage("SmartConnect/TripDetails/KategorieWählen");
    }

    @Override
    public void trackPageStatistic24H() {
        // The four statistic pages differ only in their last segment, one per time range: 24
        // hours, 7 days, 30 days and a custom range.
        trackPage("SmartConnect/Statistik/24H");
    }

    @Override
    public void trackPageStatistic7Days() {
        trackPage("SmartConnect/Statistik/7Tage");
    }

    @Override
    public void trackPageStatistic30Days() {
        trackPage("SmartConnect/Statistik/30Tage");
    }

    @Override
    public void trackPageStatisticCustomTimeframe() {
        trackPage("SmartConnect/Statistik/Zeitraum");
    }

    @Override
    public void trackPageStatisticGraphGeneral(String statisticEntity) {
        // A null entity sends nothing at all. An empty string is still sent and yields the bare
        // prefix "SmartConnect/Statistik/Graph/".
        if (statisticEntity != null) {
            trackPage(sStatisticGraphGeneralPageTrackingPrefix + statisticEntity);
        }
    }

    @Override
    public void trackPageStatisticGraphScore(String graphAddress) {
        // There is no null check here, unlike the general graph method. Java string concatenation
        // turns null into the text "null", so a null address sends
        // "SmartConnect/Statistik/Graph/Scorenull".
        trackPage(sStatisticGraphScorePageTrackingPrefix + graphAddress);
    }

    @Override
    public void trackPageHealth() {
        // The component and DTC pages below use the segment "CarHealth" rather than
        // "VehicleHealth", so they do not appear as children of this path.
        trackPage("SmartConnect/VehicleHealth");
    }

    @Override
    public void trackPageHealthComponentEngine() {
        // Component pages share "SmartConnect/CarHealth/Component" and end in a German component
        // word such as Motor, Getriebe or Fahrwerk.
        trackPage("SmartConnect/CarHealth/ComponentMotor");
    }

    @Override
    public void trackPageHealthComponentGear() {
        trackPage("SmartConnect/CarHealth/ComponentGetriebe");
    }

    @Override
    public void trackPageHealthComponentChassis() {
        trackPage("SmartConnect/CarHealth/ComponentFahrwerk");
    }

    @Override
    public void trackPageHealthComponentOther() {
        trackPage("SmartConnect/CarHealth/ComponentSonstige");
    }

    @Override
    public void trackPageHealthComponentBattery() {
        trackPage("SmartConnect/CarHealth/ComponentBatterie");
    }

    @Override
    public void trackPageHealthComponentFuelLevel() {
        trackPage("SmartConnect/CarHealth/ComponentTankfüllung");
    }

    @Override
    public void trackPageHealthAllDtcs() {
        // The DTC list pages mirror the component groups above, with one list for all codes and
        // one per group. The single-code page below sits directly under "SmartConnect".
        trackPage("SmartConnect/CarHealth/AllDtcs");
    }

    @Override
    public void trackPageHealthEngineDtcs() {
        trackPage("SmartConnect/CarHealth/MotorDtcs");
    }

    @Override
    public void trackPageHealthGearDtc() {
        trackPage("SmartConnect/CarHealth/GetriebeDtcs");
    }

    @Override
    public void trackPageHealthChassisDtcs() {
        trackPage("SmartConnect/CarHealth/FahrwerkDtcs");
    }

    @Override
    public void trackPageHealthOtherDtcs() {
        trackPage("SmartConnect/CarHealth/SonstigeDtcs");
    }

    @Override
    public void trackPageDtcDetail() {
        trackPage("SmartConnect/DtcDetail");
    }

    @Override
    public void trackPageSettings() {
        trackPage("SmartConnect/Settings");
    }

    @Override
    public void trackPageSettingsTags() {
        // The tag list inside settings. Creating and changing a tag have two page methods each:
        // the ones just below report top-level paths, and trackPageCreateNewTag and
        // trackPageUpdateNewTag report paths under "SmartConnect/Settings".
        trackPage("SmartConnect/Settings/Kategorie");
    }

    @Override
    public void trackPageNewTag() {
        trackPage("SmartConnect/NeueKategorie");
    }

    @Override
    public void trackPageChangeTag() {
        trackPage("SmartConnect/KategorieÄndern");
    }

    @Override
    public void trackEventConnectedCarSubappGestartet() {
        // Unlike most events in this class, "SmartConnect" is the second argument here, and the
        // first is the text "Subapp gestartet".
        trackEventWithCategory("Subapp gestartet",
                "SmartConnect",
                "",
                0);
    }

    @Override
    public void trackEventWizardURLClicked(String paramUrl) {
        // The locals only name the values. The call passes "SmartConnect/Wizard" first, "Link
        // geklickt" second and the clicked URL third, unchanged, so a null URL reaches the
        // inherited method as null.
        String evtName = "Link geklickt";
        String evtAction = "SmartConnect/Wizard";
        String evtValue = paramUrl;

        trackEventWithCategory(evtAction,
                evtName,
                evtValue,
                0);
    }

    @Override
    public void trackEventVehicleDropdownClicked() {
        trackEventWithCategory("SmartConnect",
                "Dropdown geklickt",
                "",
                0);
    }

    @Override
    public void trackEventMapModeSwitched(boolean enableSatelliteMode, String page) {
        String evtName = "Wechsel der Kartenansicht";
        // true maps to "Satellite" and false to "Normal". The page string goes first as given,
        // without the "/Map" suffix that trackEventMapUserLocationButtonClicked adds.
        String evtValue = (enableSatelliteMode == true) ? "Satellite" : "Normal";

        trackEventWithCategory(page,
                evtName,
                evtValue,
                0);
    }

    @Override
    public void trackEventMapUserLocationButtonClicked(String page) {
        String evtName = "Klick auf Position Smartphone";

        // The suffix is appended to whatever page the caller names, e.g. "TripDetails" gives
        // "TripDetails/Map". A null page gives "null/Map" through string concatenation.
        trackEventWithCategory(page + "/Map",
                evtName,
                "",
                0);
    }

    @Override
    public void trackEventTripLogMapVehiclePositionButtonClicked() {
        // Sends the same three strings as trackEventTripLogMapZoomVehiclePositionButtonClicked, so
        // the collected data cannot tell which of the two was called.
        trackEventWithCategory("TripLog/Map",
                "Klick auf Position Auto",
                "",
                0);
    }

    @Override
    public void trackEventTripLogLoadMoreTripsTriggered() {
        // Shares its second string with trackEventTripLogMoreTripsLoaded. The first argument
        // separates them: "TripLog" here and "TripLog/Map" there.
        trackEventWithCategory("TripLog",
                "Mehr Trips laden",
                "",
                0);
    }

    @Override
    public void trackEventTripLogChooseTagByClick() {
        // The third value is fixed text containing a literal question mark, not a format
        // placeholder. trackEventTripLogTagsShownOnClick builds a similar text with a real tag
        // name.
        trackEventWithCategory("TripLog",
                "Trip kategorisieren",
                "User hat auf ? geklickt",
                0);
    }

    @Override
    public void trackEventTripLogAssignTag(String tagName) {
        // A null tag becomes an empty string, so this event never passes null as its third value.
        // Other tag methods, such as trackEventTripDetailsAssigneTag, pass the name through
        // unchecked.
        trackEventWithCategory("TripLog",
                "Kategorie wählen",
                tagName == null ? "" : tagName,
                0);
    }

    @Override
    public void trackEventTripLogCreateTagClicked() {
        trackEventWithCategory("TripLog",
                "Neue Kategorie",
                "",
                0);
    }

    @Override
    public void trackEventTripLogActiveMapType(int mapType) {
        // Only the value 1 selects "Satellite". Every other int, including 0 and negative values,
        // reports "Normal".
        trackEventWithCategory("TripLog/Map",
                "Wechsel der Kartenansicht",
                mapType == 1 ? "Satellite" : "Normal",
                0);
    }

    @Override
    public void trackEventTripLogMapZoomVehiclePositionButtonClicked() {
        trackEventWithCategory("TripLog/Map",
                "Klick auf Position Auto",
                "",
                0);
    }

    @Override
    public void trackEventTripLogRefreshTrips() {
        // Sent under "SmartConnect" with the screen named inside the action text. Several trip log
        // events, like this one, use that style, while others use "TripLog" as the first argument.
        trackEventWithCategory("SmartConnect",
                "TripLog - pull to refresh",
                "",
                0);
    }

    @Override
    public void trackEventTripLogMapCurrentLocationButtonClicked() {
        trackEventWithCategory("TripLog/Map",
                "Klick auf Position Smartphone",
                "",
                0);
    }

    @Override
    public void trackEventTripLogMetricSwitcherSelection(String categoryName) {
        // The metric name is passed through unchanged, so null reaches the inherited call as null
        // rather than being replaced by "".
        trackEventWithCategory("SmartConnect",
                "TripLog - focus metric selected",
                categoryName,
                0);
    }

    @Override
    public void trackEventTripLogMoreTripsLoaded() {
        trackEventWithCategory("TripLog/Map",
                "Mehr Trips laden",
                "",
                0);
    }

    @Override
    public void trackEventTripLogTagsShownOnSwipe() {
        trackEventWithCategory("TripLog",
                "Trip kategorisieren",
                "",
                0);
    }

    @Override
    public void trackEventTripLogTagsShownOnClick(String tagName) {
        // With only a %s conversion, the default locale does not change how a plain String is
        // formatted. "Work" gives "User hat auf Work geklickt", and null gives "User hat auf null
        // geklickt".
        trackEventWithCategory("TripLog/Map",
                "Trip kategorisieren",
                String.format(Locale.getDefault(), "User hat auf %s geklickt", tagName),
                0);
    }

    @Override
    public void trackEventTripLogTagSet() {
        trackEventWithCategory("TripLog",
                "Kategorie wählen",
                "",
                0);
    }

    @Override
    public void trackEventTripLogCreateNewTagButtonClicked() {
        trackEventWithCategory("TripLog",
                "Neue Kategorie",
                "",
                0);
    }

    @Override
    public void trackEventTripLogFilterButtonClicked() {
        // Filter and export actions go under "TripLog" with English action text. The export
        // screen's own buttons are tracked separately under "TripExport".
        trackEventWithCategory("TripLog",
                "TripLog - apply trip filter",
                "",
                0);
    }

    @Override
    public void trackEventTripLogExportButtonClicked() {
        trackEventWithCategory("TripLog",
                "TripLog - trigger export",
                "",
                0);
    }

    @Override
    public void trackEventVehicleSelectionWithPrefix(String trackingPrefix) {
        // The caller's prefix names the screen, so one method serves several screens. "TripLog"
        // gives "TripLog - vehicle selected", and a null prefix gives "null - vehicle selected".
        trackEventWithCategory("SmartConnect",
                trackingPrefix + " - vehicle selected",
                "",
                0);
    }

    @Override
    public void trackPageTripLogExpandListItem() {
        // Despite the page-style name, this sends an event through trackEventWithCategory and
        // records no page view. The collapse method below does the same.
        trackEventWithCategory("SmartConnect",
                "Trip Log - expand list item",
                "",
                0);
    }

    @Override
    public void trackPageTripLogCollapseListItem() {
        trackEventWithCategory("SmartConnect",
                "Trip Log - collapse list item",
                "",
                0);
    }

    @Override
    public void trackEventExportExportButtonClicked() {
        trackEventWithCategory("TripExport",
                "Exportieren",
                "",
                0);
    }

    @Override
    public void trackEventExportCancelButtonClicked() {
        trackEventWithCategory("TripExport",
                "Abbrechen",
                "",
                0);
    }

    @Override
    public void trackEventTripDetailsMapRouteButtonClicked() {
        trackEventWithCategory("TripDetails/Map",
                "Klick auf Position Route",
                "",
                0);
    }

    @Override
    public void trackEventTripDetailsClearTagClicked() {
        trackEventWithCategory("TripDetails",
                "Kategorie löschen",
                "",
                0);
    }

    @Override
    public void trackEventTripDetailsChangeTagClicked() {
        trackEventWithCategory("TripDetails",
                "Trip kategorisieren",
                "",
                0);
    }

    @Override
    public void trackEventTripDetailsAssigneTag(String tagName) {
        // The tag name is sent unchanged as the third value, with no null replacement, under the
        // tag-choosing screen path.
        trackEventWithCategory("TripDetails/KategorieWählen",
                "Kategorie wählen",
                tagName,
                0);
    }

    @Override
    public void trackEventTripDetailsCreateTagClicked() {
        trackEventWithCategory("TripDetails/KategorieWählen",
                "Neue Kategorie",
                "",
                0);
    }

    @Override
    public void trackEventTripDetailsOnEcoScoreClicked(String pageString) {
        // The caller's string becomes the third value. It goes under "TripDetails" with a German
        // action text, while a second EcoScore method further down uses English action text.
        trackEventWithCategory("TripDetails",
                "Klick auf EcoScore",
                pageString,
                0);
    }

    @Override
    public void trackEventTripDetailsActiveMapType(int mapType) {
        // Uses the same rule as the trip log map type event, where only 1 means "Satellite", but
        // with the English action text "Change map type".
        trackEventWithCategory("TripDetails/Map",
                "Change map type",
                mapType == 1 ? "Satellite" : "Normal",
                0);
    }

    @Override
    public void trackEventTripDetailsMapZoomRouteButtonClicked() {
        trackEventWithCategory("TripDetails/Map",
                "Show route",
                "",
                0);
    }

    @Override
    public void trackEventTripDetailsMapCurrentLocationButtonClicked() {
        trackEventWithCategory("TripDetails/Map",
                "Show user location",
                "",
                0);
    }

    @Override
    public void trackEventTripDetailsDeleteTagButtonClicked() {
        trackEventWithCategory("TripDetails",
                "Delete tag",
                "",
                0);
    }

    @Override
    public void trackEventTripDetailsTagClicked() {
        trackEventWithCategory("TripDetails",
                "Show tags",
                "",
                0);
    }

    @Override
    public void trackEventTripDetailsUpdateTag(String tagName) {
        // English counterpart of the tag choice events above. It uses "TripDetails/TagSelection"
        // as the first value and passes the tag name unchanged.
        trackEventWithCategory("TripDetails/TagSelection",
                "Tag selected",
                tagName,
                0);
    }

    @Override
    public void trackEventTripDetailsCreateNewTagButtonClicked() {
        trackEventWithCategory("TripDetails/TagSelection",
                "New tag",
                "",
                0);
    }

    @Override
    public void trackEventTripDetailsEcoScoreClicked(String paramLabel) {
        trackEventWithCategory("TripDetails",
                "Click on EcoScore",
                "",
                0);
    }

    @Override
    public void trackEventTripDetailRefreshTrip() {
        // The "TripDetail - " events below all go under "SmartConnect" and name the screen and
        // action inside the second string.
        trackEventWithCategory("SmartConnect",
                "TripDetail - pull to refresh",
                "",
                0);
    }

    @Override
    public void trackEventTripDetailOpenMap() {
        trackEventWithCategory("SmartConnect",
                "TripDetail - open map",
                "",
                0);
    }

    @Override
    public void trackEventTripDetailOpenNextTrip() {
        trackEventWithCategory("SmartConnect",
                "TripDetail - next trip",
                "",
                0);
    }

    @Override
    public void trackEventTripDetailOpenPreviousTrip() {
        trackEventWithCategory("SmartConnect",
                "TripDetail - previous trip",
                "",
                0);
    }

    @Override
    public void trackEventTripDetailCategoryCanceled() {
        trackEventWithCategory("SmartConnect",
                "TripDetail - category sheet canceled",
                "",
                0);
    }

    @Override
    public void trackEventTripDetailDeleteCategory() {
        trackEventWithCategory("SmartConnect",
                "TripDetail - category deleted",
                "",
                0);
    }

    @Override
    public void trackPageTripDetailPilotActionSheet() {
        // Each trip detail action sheet (pilot, refuel, note, category) has a page method that is
        // called when the sheet opens, plus events for cancelling the sheet and deleting its
        // value.
        trackPage("SmartConnect/TripDetail/PilotSelectionSheet");
    }

    @Override
    public void trackEventTripDetailPilotCanceled() {
        trackEventWithCategory("SmartConnect",
                "TripDetail - pilot sheet canceled",
                "",
                0);
    }

    @Override
    public void trackEventTripDetailDeletePilot() {
        trackEventWithCategory("SmartConnect",
                "TripDetail - pilot deleted",
                "",
                0);
    }

    @Override
    public void trackPageTripDetailRefuelActionSheet() {
        // Opening the refuel sheet is a page view. Choosing fuel, cancelling and deleting are
        // separate events below with their own action texts.
        trackPage("SmartConnect/TripDetail/RefuelSelectionSheet");
    }

    @Override
    public void trackEventTripDetailSelectRefuel() {
        trackEventWithCategory("SmartConnect",
                "TripDetail - fuel selected",
                "",
                0);
    }

    @Override
    public void trackEventTripDetailRefuelCanceled() {
        trackEventWithCategory("SmartConnect",
                "TripDetail - refuel sheet canceled",
                "",
                0);
    }

    @Override
    public void trackEventTripDetailDeleteRefuel() {
        trackEventWithCategory("SmartConnect",
                "TripDetail - refuel deleted",
                "",
                0);
    }

    @Override
    public void trackPageTripDetailNoteActionSheet() {
        trackPage("SmartConnect/TripDetail/NoteSelectionSheet");
    }

    @Override
    public void trackEventTripDetailNoteCanceled() {
        trackEventWithCategory("SmartConnect",
                "TripDetail - note sheet canceled",
                "",
                0);
    }

    @Override
    public void trackEventTripDetailDeleteNote() {
        trackEventWithCategory("SmartConnect",
                "TripDetail - note deleted",
                "",
                0);
    }

    @Override
    public void trackEventTripDetailDeleteTrip() {
        trackEventWithCategory("SmartConnect",
                "TripDetail - delete trip",
                "",
                0);
    }

    @Override
    public void trackPageTripLogCategoryActionSheet() {
        // Choosing a category from this sheet goes through trackEventSelectCategoryWithPrefix.
        // Choosing from a swipe uses its own method with a fixed text.
        trackPage("SmartConnect/TripLog/CategorySelectionSheet");
    }

    @Override
    public void trackEventSelectCategoryWithPrefix(String trackingPrefix) {
        // For example, the prefix "TripLog" gives "TripLog - category selected". The trip detail
        // and trip log screens can share this method by passing different prefixes.
        trackEventWithCategory("SmartConnect",
                trackingPrefix + " - category selected",
                "",
                0);
    }

    @Override
    public void trackEventTripLogSelectCategoryFromSwipe() {
        trackEventWithCategory("SmartConnect",
                "TripLog - category selected from swipe action",
                "",
                0);
    }

    @Override
    public void trackEventTripLogDeleteCategory() {
        trackEventWithCategory("SmartConnect",
                "TripLog - category deleted",
                "",
                0);
    }

    @Override
    public void trackEventTripLogCategoryCanceled() {
        trackEventWithCategory("SmartConnect",
                "TripLog - category sheet canceled",
                "",
                0);
    }

    @Override
    public void trackPageTripLogDriverActionSheet() {
        // The trip log calls this person a driver in its sheet and events, while the trip detail
        // methods above use "pilot" in their strings.
        trackPage("SmartConnect/TripLog/DriverSelectionSheet");
    }

    @Override
    public void trackEventSelectDriverWithPrefix(String trackingPrefix) {
        // Works like the category prefix method: the caller's prefix is joined with " - driver
        // selected".
        trackEventWithCategory("SmartConnect",
                trackingPrefix + " - driver selected",
                "",
                0);
    }

    @Override
    public void trackEventTripLogSelectDriverFromSwipe() {
        trackEventWithCategory("SmartConnect",
                "TripLog - driver selected from swipe action",
                "",
                0);
    }

    @Override
    public void trackEventTripLogDeleteDriver() {
        trackEventWithCategory("SmartConnect",
                "TripLog - driver deleted",
                "",
                0);
    }

    @Override
    public void trackEventTripLogDriverCanceled() {
        trackEventWithCategory("SmartConnect",
                "TripLog - driver sheet canceled",
                "",
                0);
    }

    @Override
    public void trackPageTripLogRefuelActionSheet() {
        trackPage("SmartConnect/TripLog/RefuelSelectionSheet");
    }

    @Override
    public void trackEventTripLogSelecteRefuel() {
        // The selection text says "fuel selected", while the cancel event below speaks of the
        // "refuel sheet"; both belong to the refuel sheet page opened above.
        trackEventWithCategory("SmartConnect",
                "TripLog - fuel selected",
                "",
                0);
    }

    @Override
    public void trackEventTripLogSelectRefuelFromSwipe() {
        trackEventWithCategory("SmartConnect",
                "TripLog - fuel selected from swipe action",
                "",
                0);
    }

    @Override
    public void trackEventTripLogDeleteRefuel() {
        trackEventWithCategory("SmartConnect",
                "TripLog - fuel deleted",
                "",
                0);
    }

    @Override
    public void trackEventTripLogRefuelCanceled() {
        trackEventWithCategory("SmartConnect",
                "TripLog - refuel sheet canceled",
                "",
                0);
    }

    @Override
    public void trackPageTripLogNoteActionSheet() {
        trackPage("SmartConnect/TripLog/NoteSelectionSheet");
    }

    @Override
    public void trackEventNoteSelectedWithPrefix(String trackingPrefix) {
        // The caller's prefix is joined with " - note selected", so trip log and trip detail
        // callers can share it.
        trackEventWithCategory("SmartConnect",
                trackingPrefix + " - note selected",
                "",
                0);
    }

    @Override
    public void trackEventTripLogDeleteNote() {
        trackEventWithCategory("SmartConnect",
                "TripLog - note deleted",
                "",
                0);
    }

    @Override
    public void trackEventTripLogNoteCanceled() {
        trackEventWithCategory("SmartConnect",
                "TripLog - note sheet canceled",
                "",
                0);
    }

    @Override
    public void trackEventTripLogDetailsButton() {
        trackEventWithCategory("SmartConnect",
                "TripLog - details button clicked",
                "",
                0);
    }

    @Override
    public void trackEventTripLogLeftSwipe() {
        // The left and right swipe events differ only in the direction word inside the second
        // string.
        trackEventWithCategory("SmartConnect",
                "TripLog - trip left swipe",
                "",
                0);
    }

    @Override
    public void trackEventTripLogRightSwipe() {
        trackEventWithCategory("SmartConnect",
                "TripLog - trip right swipe",
                "",
                0);
    }

    @Override
    public void trackPageVehicleHealthVehicleSelection() {
        // Vehicle selection on the health screen uses its own sheet path, separate from the trip
        // log selection sheet page.
        trackPage("SmartConnect/VehicleHealth/VehicleSelectionSheet");
    }

    @Override
    public void trackEventVehicleHealthRefresh() {
        // Vehicle health actions go under "SmartConnect" with a "VehicleHealth - " action text,
        // unlike the component actions further down, which use "CarHealth" as the first value.
        trackEventWithCategory("SmartConnect",
                "VehicleHealth - refresh vehicleHealth",
                "",
                0);
    }

    @Override
    public void trackEventVehicleHealthCheckMaintenance() {
        trackEventWithCategory("SmartConnect",
                "VehicleHealth - check maintenance item",
                "",
                0);
    }

    @Override
    public void trackEventVehicleHealthOpenFitmentGuide() {
        trackEventWithCategory("SmartConnect",
                "VehicleHealth - open fitmentguide",
                "",
                0);
    }

    @Override
    public void trackEventVehicleHealthCallTALVENEX() {
        trackEventWithCategory("SmartConnect",
                "VehicleHealth - call ÖAMTC",
                "",
                0);
    }

    /**
     * The similarly named trackEventDtcDetailsOpenAssistanceClickec and
     * trackEventDtcDetailsOpenSitesClicked further down send "DtcDetail" events, so only those
     * produce data for these actions.
     */
    @Override
    public void trackEventDtcDetailOpenAssistanceClicked() {
        // do nothing
    }

    @Override
    public void trackEventDtcDetailOpenSitesClicked() {
        // do nothing
    }

    @Override
    public void trackPageTripDetailCategoryActionSheet() {
        trackPage("SmartConnect/TripDetail/CategorySelectionSheet");
    }

    @Override
    public void trackEventDtcDetailsOpenAssistanceClickec() {
        // Uses the same second string as trackEventCarHealthOpenAssistanceClicked. Only the first
        // value, "DtcDetail" or "CarHealth", tells the two screens apart.
        trackEventWithCategory("DtcDetail",
                "Pannenhilfe öffnen",
                "",
                0);
    }

    @Override
    public void trackEventDtcDetailsOpenSitesClicked() {
        trackEventWithCategory("DtcDetail",
                "Standorte öffnen",
                "",
                0);
    }

    @Override
    public void trackEventNewTagSubmitClicked(String name) {
        // The new tag's name is sent unchanged as the third value, so an empty or null name
        // reaches the inherited call as given.
        trackEventWithCategory("NeueKategorie",
                "Anlegen",
                name,
                0);
    }

    @Override
    public void trackEventNewTagCancelClicked() {
        trackEventWithCategory("NeueKategorie",
                "Abbrechen",
                "",
                0);
    }

    @Override
    public void trackEventCarHealthEditOdometerClicked() {
        // Sends the same strings as trackEventCarHealthOdometerClicked, so the data cannot show
        // which of the two methods triggered it.
        trackEventWithCategory("CarHealth",
                "Kilometerstand setzen",
                "",
                0);
    }

    @Override
    public void trackEventCarHealthEditOdometerSubmitClicked() {
        trackEventWithCategory("CarHealth/Odometer",
                "Speichern",
                "",
                0);
    }

    @Override
    public void trackEventCarHealthEditOdometerCancelClicked() {
        trackEventWithCategory("CarHealth/Odometer",
                "Abbrechen",
                "",
                0);
    }

    @Override
    public void trackEventCarHealthOpenAssistanceClicked() {
        trackEventWithCategory("CarHealth",
                "Pannenhilfe öffnen",
                "",
                0);
    }

    @Override
    public void trackEventCarHealthOpenSitesClicked() {
        trackEventWithCategory("CarHealth",
                "Standorte öffnen",
                "",
                0);
    }

    @Override
    public void trackEventCarHealthOdometerClicked() {
        trackEventWithCategory("CarHealth",
                "Kilometerstand setzen",
                "",
                0);
    }

    @Override
    public void trackEventCarHealthOdometerValueSaved(boolean saved) {
        // false maps to "Abbrechen" and true to "Speichern", the same strings that the separate
        // odometer cancel and submit methods send under "CarHealth/Odometer".
        trackEventWithCategory("CarHealth/Odometer",
                !saved ? "Abbrechen" : "Speichern",
                "",
                0);
    }

    @Override
    public void trackPageSettingsAlarmMode() {
        trackPage("SmartConnect/Settings/AlarmMode");
    }

    @Override
    public void trackPageSettingsNotifications() {
        trackPage("SmartConnect/Settings/Benachrichtigung");
    }

    @Override
    public void trackPageSettingsNotificationCategory(String categoryName) {
        // Adds the category as a final path segment, e.g. "Service" gives
        // "SmartConnect/Settings/Benachrichtigung/Service". A null category gives the segment
        // "null".
        trackPage(String.format(Locale.getDefault(), "SmartConnect/Settings/Benachrichtigung/%s", categoryName));
    }

    @Override
    public void trackPageSettingsDrivers() {
        trackPage("SmartConnect/Settings/Fahrer");
    }

    @Override
    public void trackPageSettingsCreateNewDriver() {
        trackPage("SmartConnect/Settings/NeuerFahrer");
    }

    @Override
    public void trackPageSettingsUpdateDriver() {
        trackPage("SmartConnect/Settings/FahrerÄndern");
    }

    @Override
    public void trackPageSettingsInformation() {
        trackPage("SmartConnect/Settings/Information");
    }

    @Override
    public void trackPageSettingsInformationVehicleDetails() {
        trackPage("SmartConnect/Settings/VehicleDetails");
    }

    @Override
    public void trackEventSettingsAlarmMode(String alarmModName) {
        // The alarm mode name is passed through unchanged as the third value.
        trackEventWithCategory("SmartConnect",
                "Settings - alarm mode switched",
                alarmModName,
                0);
    }

    @Override
    public void trackEventSettingsNotificationsCategorySelectedSwitch(String categoryName, String type, String switched) {
        // Category and type fill the action text, and the switch state goes third. For example,
        // ("Trip", "Push", "on") gives "Settings - Trip Push notification switched" with the value
        // "on".
        trackEventWithCategory("SmartConnect",
                String.format(Locale.getDefault(), "Settings - %s %s notification switched", categoryName, type),
                switched,
                0);
    }

    @Override
    public void trackEventOpenWebLink() {
        trackEventWithCategory("SmartConnect",
                "Settings - SmartConnect im Web besuchen",
                "",
                0);
    }

    @Override
    public void trackEventSettingsOpenFitmentGuide() {
        trackEventWithCategory("SmartConnect",
                "Settings - show fitmentGuide",
                "",
                0);

    }

    @Override
    public void trackPageCreateNewTag() {
        // The settings path for creating a tag. trackPageNewTag reports
        // "SmartConnect/NeueKategorie" without the Settings segment.
        trackPage("SmartConnect/Settings/NeueKategorie");
    }

    @Override
    public void trackEventCreateNewTagClicked() {
        trackEventWithCategory("SmartConnect",
                "Settings - neue kategorie",
                "",
                0);
    }

    @Override
    public void trackEventSettingsDeleteTag() {
        trackEventWithCategory("SmartConnect",
                "Settings - kategorie löschen",
                "",
                0);

    }

    @Override
    public void trackPageUpdateNewTag() {
        // The settings path for changing a tag, beside the top-level
        // "SmartConnect/KategorieÄndern" sent by trackPageChangeTag.
        trackPage("SmartConnect/Settings/KategorieÄndern");
    }

    @Override
    public void trackEventUpdateTag() {
        trackEventWithCategory("SmartConnect",
                "Settings - kategorie ändern",
                "",
                0);
    }

    @Override
    public void trackEventCreateNewDriver() {
        trackEventWithCategory("SmartConnect",
                "Settings - neuer fahrer",
                "",
                0);

    }

    @Override
    public void trackEventUpdateDriver() {
        trackEventWithCategory("SmartConnect",
                "Settings - fahrer ändern",
                "",
                0);

    }

    @Override
    public void trackEventSettingsDeleteDriver() {
        trackEventWithCategory("SmartConnect",
                "Settings - fahrer löschen",
                "",
                0);

    }

    @Override
    public void trackPageSettingsPersonalZones() {
        // Personal zones follow the same layout as drivers and tags: a list page, create and
        // update pages, and create, update and delete events under "SmartConnect".
        trackPage("SmartConnect/Settings/PersönlicheZonen");
    }

    @Override
    public void trackPageSettingsCreateNewPersonalZone() {
        trackPage("SmartConnect/Settings/NeueZone");
    }

    @Override
    public void trackEventCreateNewZone() {
        trackEventWithCategory("SmartConnect",
                "Settings - neue zone",
                "",
                0);

    }

    @Override
    public void trackPageSettingsUpdatePersonalZone() {
        trackPage("SmartConnect/Settings/ZoneÄndern");
    }

    @Override
    public void trackEventUpdateZone() {
        trackEventWithCategory("SmartConnect",
                "Settings - zone ändern",
                "",
                0);

    }

    @Override
    public void trackEventSettingsDeleteZone() {
        trackEventWithCategory("SmartConnect",
                "Settings - zone löschen",
                "",
                0);

    }

    @Override
    public void trackPageSettingsRules() {
        // Rule settings use the same page and event layout as zones, with German segments Regeln,
        // NeueRegel and RegelÄndern.
        trackPage("SmartConnect/Settings/Regeln");

    }

    @Override
    public void trackPageSettingsCreateNewRule() {
        trackPage("SmartConnect/Settings/NeueRegel");

    }

    @Override
    public void trackPageSettingsUpdateRule() {
        trackPage("SmartConnect/Settings/RegelÄndern");

    }

    @Override
    public void trackEventCreateNewRule() {
        trackEventWithCategory("SmartConnect",
                "Settings - neue regel",
                "",
                0);

    }

    @Override
    public void trackEventUpdateRule() {
        trackEventWithCategory("SmartConnect",
                "Settings - regel ändern",
                "",
                0);

    }

    @Override
    public void trackEventSettingsDeleteRule() {
        trackEventWithCategory("SmartConnect",
                "Settings - regel löschen",
                "",
                0);

    }

    @Override
    public void trackEventSettingsSelectRuleSwitch(String switchName) {
        // The switch name is sent as the third value unchanged. The action text "Settings - rule
        // switched" is the same for every switch.
        trackEventWithCategory("SmartConnect",
                "Settings - rule switched",
                switchName,
                0);

    }

}
