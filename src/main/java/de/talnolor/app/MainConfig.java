/*
 * Gives typed answers built from key-value app settings. Each accessor reads one or more keys from
 * the inherited config source, applies a default when the key is absent, and turns strings into
 * enums or integers into bit flags. Several answers combine others: bring-me-home depends on
 * take-me-there, the server check and two availability flags, and offline search depends on the
 * search method and a static availability flag. The constructor publishes the newest instance in a
 * static field for global access.
 */
package de.talnolor.app;

import android.content.Context;
import android.util.Log;

import androidx.core.content.pm.ShortcutManagerCompat;

import shared.app.base.BaseConfig;
import shared.app.base.config.ConfigSource;
import shared.app.data.offline.OfflineSearch;

import shared.app.util.BackgroundExecutor;

public class MainConfig extends BaseConfig {
    /**
     * Set by each constructor call, so it refers to the most recently built config. getInstance
     * returns null until one has been built.
     */
    public static MainConfig instance;

    public MainConfig(ConfigSource configSource) {
        super(configSource);
        instance = this;
    }

    public static MainConfig getInstance() {
        return instance;
    }

    public boolean isBringMeHomeEnabled() {
        // True only when take-me-there is off, a base query or server URL exists, and both
        // GIS_AVAIL and BRING_ME_HOME_AVAIL are true or absent. Example: TAKEMETHERE_ENABLED set
        // to true makes this false whatever else is set.
        return !isTakeMeThereEnabled() && (hasBaseQuery() || hasTalnolorServerUrl())
                && source.getBoolean("GIS_AVAIL", true)
                && source.getBoolean("BRING_ME_HOME_AVAIL", true);
    }

    public boolean isCombinedConnDepartureEnabled() {
        return source.getBoolean("COMBINED_CONN_DEPARTURE_ENABLED", false);
    }

    public boolean isConsectionSubscriptionEnabled() {
        return source.getBoolean("ENABLE_CONSECTION_SUBSCRIPTION", false);
    }

    public boolean isPushFlagsEnabled() {
        // The key is inverted. With PUSH_ACTIVATE_NO_FLAGS absent it defaults to true, so flags
        // stay off until the key is explicitly false.
        return !source.getBoolean("PUSH_ACTIVATE_NO_FLAGS", true);
    }

    public boolean isPushChannelsEnabled() {
        // Same inversion as for flags: channels are on only when PUSH_ACTIVATE_NO_CHANNELS is set
        // to false.
        return !source.getBoolean("PUSH_ACTIVATE_NO_CHANNELS", true);
    }

    public boolean isHciEnabled() {
        return source.getBoolean("HCI_ENABLED", false);
    }

    public boolean isPushHciEnabled() {
        return source.getBoolean("PUSH_ENABLE_HCI", false);
    }

    public boolean isPushSingleOptionsHidden() {
        return source.getBoolean("PUSH_HIDE_SINGLE_PUSH_OPTIONS", false);
    }

    public boolean isHomeScreenEditable() {
        return source.getBoolean("HOME_SCREEN_EDITABLE", true);
    }

    public boolean isLinePushEnabled() {
        return source.getBoolean("ENABLE_LINE_PUSH", false);
    }

    public boolean isDbMtFeatured() {
        return source.getBoolean("DB_MT_FEATURED", false);
    }

    public boolean isMultiStationTableEnabled() {
        return source.getBoolean("MULTI_STATIONTABLE_ENABLED", false);
    }

    public boolean isOfflineSearchActive() {
        // Needs USE_OFFLINE_DATA, a search method other than ONLINE, and the static availability
        // flag of the offline search.
        return isOfflineDataUsable() && OfflineSearch.available;
    }

    public boolean isRequestOptionButtonAsIcon() {
        return source.getBoolean("REQUEST_OPTION_BUTTON_AS_ICON", true);
    }

    public boolean isRequestOptionButtonAsToggle() {
        return source.getBoolean("REQUEST_OPTION_BUTTON_AS_TOGGLE", true);
    }

    public boolean hasBaseQuery() {
        // Any non-empty BASE_QUERYP2W counts; the content of the value is not checked.
        return !"".equals(getString("BASE_QUERYP2W", ""));
    }

    public boolean isConnOptionsProfilesEnabled() {
        return source.getBoolean("CONN_OPTIONS_PROFILES", false);
    }

    public boolean isPushChannelManagementEnabled() {
        return source.getBoolean("PUSH_ENABLE_CHANNEL_MANAGEMENT", false);
    }


    /**
     * Parsed in getConnectionGroupMode, where unknown or absent strings fall back to UNGROUPED.
     */
    public enum ConnectionGroupMode {
        UNGROUPED,
        EXPANDABLE_GROUPS,
        TABBED_GROUPS
    }

    public enum DelayedTimeFormat {
        SCHEDULED_DELAY,
        SCHEDULED_REAL,
        REAL_ICON
    }

    public enum NavigationMode {
        OFF,
        BACKGROUND
    }

    public enum JourneyPushMode {
        NORMAL,
        ALL
    }

    public enum DragAndDropStyle {
        GONE,
        BAR,
        LIST
    }

    public enum HistoryItemSelectedMode {
        SEARCH_KEEP_TIME,
        SEARCH,
        FILL
    }

    public enum RequestInitCurrentPosMode {
        OFF,
        APP_START,
        ON_DEMAND
    }

    public enum RequestDropDownMode {
        UNDER,
        ABOVE,
        DISABLE
    }

    public enum TakeMeThereBarPosition {
        UNDER,
        ABOVE,
        INVISIBLE
    }

    /**
     * The tariff enums are parsed with valueOf, so their constant names must match the config
     * strings exactly, case included. Renaming a constant changes which config values are
     * accepted.
     */
    public enum TariffLayoutMode {
        DEFAULT,
        SIMPLE
    }

    public enum TariffListMode {
        OFF,
        UNGROUPED,
        GROUPED,
        EXPANDABLE,
        AUTO_EXPAND_FIRST
    }

    public enum TariffRefreshMode {
        OFF,
        CON_DETAILS,
        TARIFF_SCREEN
    }

    public enum SearchTriggerMode {
        MANUAL_ONLY,
        LOCATION_INPUT,
        ANY_INPUT
    }

    public enum SearchMethod {
        ONLINE,
        OFFLINE,
        HYBRID
    }

    public enum PerlMode {
        SINGLECOLOR,
        MULTICOLOR
    }

    public enum ConsectionInfoTextMode {
        POSITIVE,
        NEGATIVE
    }

    public boolean isPushEnabled() {
        // Any non-zero ENABLE_PUSH value turns push on, and line push alone does too. ENABLE_PUSH
        // is also tested bit by bit in isPushFlagMatching. Example: ENABLE_PUSH 0 with
        // ENABLE_LINE_PUSH true still returns true.
        return source.getInt("ENABLE_PUSH", 0) != 0 || isLinePushEnabled();
    }

    public boolean isPushAlternativesUseSot() {
        return source.getBoolean("PUSH_ALTERNATIVES_USE_SOT", false);
    }

    public boolean hasTalnolorServerUrl() {
        // Checks only that the key exists, so an empty URL still counts. HCI being enabled also
        // counts as having a server.
        return source.values.containsKey("URL_TALNOLOR_SERVER") || isHciEnabled();
    }

    public boolean isRealGraphUsed() {
        return source.getBoolean("USE_REALGRAPH", false);
    }

    public boolean areDetailsRemindersEnabled() {
        return source.getBoolean("DETAILS_REMINDERS_ENABLED", false);
    }

    public boolean isRequestOptionsResetEnabled() {
        return source.getBoolean("ENABLE_REQUEST_OPTIONS_RESET", true);
    }

    public boolean isPushShowEmptyGroups() {
        return source.getBoolean("PUSH_SHOW_EMPTY_GROUPS", true);
    }

    public boolean isPushIntervalOverviewButtons() {
        return source.getBoolean("PUSH_INTERVAL_OVERVIEW_SHOW_BUTTONS", false);
    }

    public boolean isJourneyPushAllowed(JourneyPushMode journeyMode) {
        // JOURNEY_PUSH_MODE 1 allows only NORMAL and 2 allows only ALL. A value of 0, or any other
        // value, allows neither.
        int mode = source.getInt("JOURNEY_PUSH_MODE", 0);
        // Also requires bit 4 in ENABLE_PUSH. Example: ENABLE_PUSH 5 (binary 101) with mode 2 and
        // ALL gives true, while ENABLE_PUSH 3 gives false whatever the mode.
        return (isPushFlagMatching(4)
                && ((mode == 1 && journeyMode == JourneyPushMode.NORMAL)
                || (mode == 2 && journeyMode == JourneyPushMode.ALL)));
    }

    public boolean isIntervalButtonInOverview() {
        // Needs bit 2 of ENABLE_PUSH and the overview key. ENABLE_PUSH 6 has bit 2 set;
        // ENABLE_PUSH 4 does not.
        return isPushFlagMatching(2) && source.getBoolean("PUSH_SHOW_INTERVAL_BUTTON_IN_OVERVIEW", false);
    }

    public boolean isStationTableRequestOptionsDisabled() {
        return source.getBoolean("DISABLE_STATIONTABLE_REQUEST_OPTIONS", false);
    }

    /**
     * Matching is exact and case-sensitive, so anything else, including lowercase spellings, gives
     * MANUAL_ONLY. A null mode throws NullPointerException, as any switch on a String does.
     */
    public SearchTriggerMode parseTriggerMode(String mode) {
        switch (mode) {
            case "LOCATION_INPUT":
                return SearchTriggerMode.LOCATION_INPUT;
            case "ANY_INPUT":
                return SearchTriggerMode.ANY_INPUT;
            default:
                return SearchTriggerMode.MANUAL_ONLY;
        }
    }

    public boolean isTakeMeThereEnabled() {
        return source.getBoolean("TAKEMETHERE_ENABLED", false);
    }

    @Override
    public int getMaxAntiVias() {
        // Defaults to 0 when the key is absent, unlike MAX_VIAS, which defaults to 2.
        return source.getInt("MAX_ANTI_VIAS", 0);
    }

    public boolean areConnectionWalkInfosDisabled() {
        return source.getBoolean("DISABLE_CONNECTION_WALK_INFOS", false);
    }

    @Override
    public int getMaxVias() {
        return source.getInt("MAX_VIAS", 2);
    }

    public boolean isOfflineStationsOnly() {
        return source.getBoolean("USE_OFFLINE_STATIONS_ONLY", false);
    }

    @Override
    public boolean isDateReformatEnabled() {
        return source.getBoolean("DATE_REFORMAT", false);
    }

    public boolean isHomeScreenEditorOpenViaAction() {
        return source.getBoolean("HOME_SCREEN_EDITOR_OPEN_VIA_ACTION", true);
    }

    public boolean isButtonRefreshEnabled() {
        // HYBRID_REFRESH enables both this and pull-to-refresh. An absent key enables neither.
        switch (getString("REFRESH_MODE", "")) {
            case "HYBRID_REFRESH":
            case "BUTTON_REFRESH_ONLY":
                return true;
        }
        return false;
    }

    public boolean isOverviewFirstTrainTimes() {
        return source.getBoolean("OVERVIEW_SHOW_FIRST_TRAIN_TIMES", false);
    }

    public PerlMode getPerlMode() {
        // Absent and unknown values both give SINGLECOLOR, so only an exact MULTICOLOR selects
        // multicolor.
        if ("SINGLECOLOR".equals(getValue("PERL_MODE"))) {
            return PerlMode.SINGLECOLOR;
        } else if ("MULTICOLOR".equals(getValue("PERL_MODE"))) {
            return PerlMode.MULTICOLOR;
        }
        return PerlMode.SINGLECOLOR;
    }

    public boolean isPassengerFeedbackEnabled() {
        return source.getBoolean("ENABLE_PASSENGER_FEEDBACK", false);
    }

    public boolean isDeviationSectionFromAttributes() {
        return source.getBoolean("DISPLAY_DEVIATION_SECTION_FROM_ATTRIBUTES", false);
    }

    public boolean isStationTableCallPrevented() {
        return source.getBoolean("PREVENT_STATIONTABLE_CALL", false);
    }

    public ConnectionGroupMode getConnectionGroupMode() {
        // Unknown or absent values fall back to UNGROUPED.
        switch (getString("CONNECTION_GROUP_MODE", "")) {
            case "EXPANDABLE_GROUPS":
                return ConnectionGroupMode.EXPANDABLE_GROUPS;
            case "TABBED_GROUPS":
                return ConnectionGroupMode.TABBED_GROUPS;
            default:
                return ConnectionGroupMode.UNGROUPED;
        }
    }

    public boolean isTripSearchCallPrevented() {
        return source.getBoolean("PREVENT_TRIPSEARCH_CALL", false);
    }

    public ConsectionInfoTextMode getConsectionInfoTextMode() {
        // Only the exact string POSITIVE gives POSITIVE. An absent key or any other value gives
        // NEGATIVE.
        switch (getString("PUSH_CONSECTION_SUBSCRIPTION_INFO_TEXT", "")) {
            case "POSITIVE":
                return ConsectionInfoTextMode.POSITIVE;
            default:
                return ConsectionInfoTextMode.NEGATIVE;
        }
    }

    public boolean isPerlRecoloringEnabled() {
        return source.getBoolean("PERL_ENABLE_RECOLORING", false);
    }

    public DelayedTimeFormat getDelayedTimeFormat() {
        switch (getString("DELAYED_TIME_FORMAT", "SCHEDULED_DELAY")) {
            case "SCHEDULED_REAL":
                return DelayedTimeFormat.SCHEDULED_REAL;
            case "REAL_ICON":
                return DelayedTimeFormat.REAL_ICON;
            default:
                return DelayedTimeFormat.SCHEDULED_DELAY;
        }
    }

    public boolean isDetailsSwipeHeaderScrollEnabled() {
        return source.getBoolean("DETAILS_SWIPE_HEADER_SCROLL", false);
    }

    public DragAndDropStyle getDragAndDropStyle() {
        switch (getString("DRAG_AND_DROP_TMT_STYLE", "BAR")) {
            case "GONE":
                return DragAndDropStyle.GONE;
            case "LIST":
                return DragAndDropStyle.LIST;
            default:
                return DragAndDropStyle.BAR;
        }
    }

    public boolean isAnabShowDepArrTabs() {
        return source.getBoolean("ANAB_SHOW_DEP_ARR_TABS", true);
    }

    public RequestDropDownMode getConnectionRequestDropDown() {
        switch (getString("CONNECTION_REQUEST_DROP_DOWN", "DISABLE")) {
            case "UNDER":
                return RequestDropDownMode.UNDER;
            case "ABOVE":
                return RequestDropDownMode.ABOVE;
            default:
                return RequestDropDownMode.DISABLE;
        }
    }

    public boolean isAnabOptDirectionOnly() {
        return source.getBoolean("ANAB_OPT_DIRECTION_ONLY", false);
    }

    public HistoryItemSelectedMode getOnHistoryItemSelected() {
        switch (getString("ON_HISTORY_ITEM_SELECTED", "SEARCH_KEEP_TIME")) {
            case "SEARCH":
                return HistoryItemSelectedMode.SEARCH;
            case "FILL":
                return HistoryItemSelectedMode.FILL;
            default:
                return HistoryItemSelectedMode.SEARCH_KEEP_TIME;
        }
    }

    public boolean isLocationInfoFeederFetcher() {
        return source.getBoolean("LOCATIONINFO_SHOW_FEEDER_AND_FETCHER", false);
    }

    public boolean isRequestOptionDescriptionShown() {
        return source.getBoolean("REQUEST_SHOW_OPTION_DESCRIPTION", false);
    }

    public NavigationMode getNavigationMode() {
        // The static executor switch overrides the config: when it is set, navigation is OFF
        // regardless of NAVIGATION_MODE.
        if (BackgroundExecutor.disabled) {
            return NavigationMode.OFF;
        }

        // Unlike the other parsers, this one does not default an unrecognised value but throws for
        // it. An absent key reads as OFF.
        switch (getString("NAVIGATION_MODE", "OFF")) {
            case "OFF":
                return NavigationMode.OFF;
            case "BACKGROUND":
                return NavigationMode.BACKGROUND;
        }
        // The message shows the raw value, read again with a null default.
        throw new RuntimeException("Illegal config value for NAVIGATION_ENABLED: " + getString("NAVIGATION_MODE", (String) null));
    }

    public boolean isDetailsSwipeHeaderEnabled() {
        return source.getBoolean("DETAILS_SWIPE_HEADER", false);
    }

    public int getPushMaxIntervalMinutes() {
        // Defaults to 120 minutes when the key is absent.
        return source.getInt("PUSH_MAX_INTERVALL_MINUTES", 120);
    }

    public boolean usesPullToRefresh() {
        // Mirrors isButtonRefreshEnabled: HYBRID_REFRESH turns on both refresh modes.
        switch (getString("REFRESH_MODE", "")) {
            case "HYBRID_REFRESH":
            case "PULL_TO_REFRESH_ONLY":
                return true;
        }
        return false;
    }

    public SearchMethod getSearchMethod() {
        switch (getString("SEARCH_METHOD", "ONLINE")) {
            case "OFFLINE":
                return SearchMethod.OFFLINE;
            case "HYBRID":
                return SearchMethod.HYBRID;
            default:
                return SearchMethod.ONLINE;
        }
    }

    public boolean isMapFlyoutEnabled() {
        return source.getBoolean("USE_MAP_FLYOUT", false);
    }

    public SearchTriggerMode getSearchTriggerMode() {
        return parseTriggerMode(getString("SEARCH_TRIGGER", "MANUAL_ONLY"));
    }

    public boolean isOfflineDataUsable() {
        // Both conditions are needed: USE_OFFLINE_DATA must be true and SEARCH_METHOD must be
        // OFFLINE or HYBRID. With the default ONLINE this is false.
        return source.getBoolean("USE_OFFLINE_DATA", false) && getSearchMethod() != SearchMethod.ONLINE;
    }

    public TakeMeThereBarPosition getTakeMeThereBarPosition() {
        switch (getString("TAKEMETHERE_BAR_POSITION", "INVISIBLE")) {
            case "UNDER":
                return TakeMeThereBarPosition.UNDER;
            case "ABOVE":
                return TakeMeThereBarPosition.ABOVE;
            default:
                return TakeMeThereBarPosition.INVISIBLE;
        }
    }

    public TariffLayoutMode getTariffLayoutMode() {
        try {
            // valueOf is exact and case-sensitive. Any failure is logged and gives DEFAULT.
            return TariffLayoutMode.valueOf(getString("TARIFF_LAYOUT_MODE", "DEFAULT"));
        } catch (Exception e) {
            Log.e("Config", "Illegal value for TARIFF_LAYOUT_MODE", e);
            return TariffLayoutMode.DEFAULT;
        }
    }

    public final TariffListMode getTariffListMode(String identifier, TariffListMode defaultValue) {
        try {
            // An absent key reads as OFF and so returns OFF, not defaultValue. defaultValue is
            // returned only when the stored string names no constant. Example: a lowercase value
            // such as grouped logs an error and returns defaultValue.
            return TariffListMode.valueOf(getString(identifier, "OFF"));
        } catch (IllegalArgumentException e) {
            Log.e("Config", "Illegal value for " + identifier, e);
            return defaultValue;
        }
    }


    public TariffRefreshMode getTariffRefreshMode() {
        try {
            // No default is passed here. Any exception from valueOf is caught, logged and mapped
            // to OFF, whether it is IllegalArgumentException for an unknown name or
            // NullPointerException for a null one.
            return TariffRefreshMode.valueOf(getValue("TARIFF_REFRESH_MODE"));
        } catch (Exception e) {
            Log.e("Config", "Illegal value for TARIFF_REFRESH_MODE", e);
            return TariffRefreshMode.OFF;
        }
    }

    public boolean isStopsWithNoTimesHidden() {
        return source.getBoolean("HIDE_STOPS_WITH_NO_TIMES", false);
    }

    public boolean is24HourTime() {
        // Inverted: time is shown in 24-hour form unless 12_HOURS_TIME is true.
        return !source.getBoolean("12_HOURS_TIME", false);
    }

    public boolean isNavigationBackground() {
        return getNavigationMode() == NavigationMode.BACKGROUND;
    }

    public boolean isPushFlagMatching(int flag) {
        // Bitwise test against ENABLE_PUSH. Flag 4 with ENABLE_PUSH 6 gives 6 & 4 = 4, so true;
        // flag 1 gives 0, so false. A flag with several bits is true if any one of them matches.
        return (flag & source.getInt("ENABLE_PUSH", 0)) != 0;
    }

    public boolean isHomescreenShortcutSupported(Context context) {
        // Platform support is checked first, so the config flag alone cannot turn on pinned
        // shortcuts where the launcher does not support them.
        return ShortcutManagerCompat.isRequestPinShortcutSupported(context)
                && source.getBoolean("HOMESCREEN_SHORTCUT", false);
    }
}
