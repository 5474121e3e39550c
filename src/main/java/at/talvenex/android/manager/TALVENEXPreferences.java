/*
 * Keeps the app's small persisted settings and sync bookkeeping: per-feed ETags and last-update
 * times for fuel, sites, parking, parking zones, traffic and call causes, display toggles, sort
 * and content modes, fuel reporting limits, onboarding flags and the last POI map bounds. Almost
 * every accessor reads or writes one entry of the inherited mSharedPreferences under a key string
 * from the static block. The dashboard widget order and the environment list go through the
 * inherited mDataPersistanceHelper instead. Getters return a fixed default when nothing is stored,
 * and dates are stored as epoch-millisecond longs and rebuilt as Date on read. No method needs
 * another to run first; each setter and getter pair only has to agree on its key.
 */
package at.talvenex.android.manager;

import android.content.Context;

import at.talvenex.baseshared.preferences.TALVENEXSharedPreferences;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.core.networking.apiclients.msg.EnvironmentBranchesEngine;
import at.talvenex.poi.POIDataSource;
import at.talvenex.poi.POIFragmentDelegate;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.TreeMap;

import pepper.android.content.SharedPreferences;

@SuppressWarnings("ALL")
public class TALVENEXPreferences extends TALVENEXSharedPreferences {

    /**
     * Each key field holds a string equal to its own name, assigned in the static block. The
     * string, not the field name, is what gets stored, so changing a literal there makes
     * previously saved values unreachable.
     */
    private static String sAppStartedOnce;
    private static String sFuelETagKey;
    private static String sFuelLastUpdate;
    private static String sFuelServerTimestamp;
    private static String sBenzinPriceReportAgeMinimum;
    private static String sSitesETagKey;
    private static String sSitesLastUpdate;
    private static String sParkingSitesETagKey;
    private static String sParkingSitesLastUpdate;
    private static String sParkingRealtimeDataETagKey;
    private static String sParkingRealtimeDataLastUpdate;
    private static String sParkingSiteTypesLastUpdate;
    private static String sTrafficFlowETagKey;
    private static String sTrafficFlowLastUpdate;
    private static String sTrafficEventsETagKey;
    private static String sTrafficEventsLastUpdate;
    private static String sTrafficWebCamsETagKey;
    private static String sTrafficWebCamsLastUpdate;
    private static String sParkingSettingsPriceOption;
    private static String sParkingSettingsPriceTimeSpan;
    private static String sContentModeKey;
    private static String sShowTrafficFlowKey;
    private static String sShowParkingZonesKey;
    private static String sFuelEControlEnabled;
    private static String sFuelEControlReportingRestricted;
    private static String sFuelPriceReporterMinimumPrice;
    private static String sFuelPriceReporterMaximumPrice;
    private static String sFuelDataExpectedValidDuration;
    private static String sFuelPreferredFuelKey;
    private static String sFuelPreviousPreferredFuelKey;
    private static String sListSortingOptionKey;
    private static String sParkingListSortingOption;
    private static String sTrafficSelectedEventTypes;
    private static String sParkingZonesETagKey;
    private static String sParkingZonesLastUpdate;
    private static String sShowTrafficWebCamsKey;
    /**
     * Declared final without an initializer, so the static block must assign it exactly once; the
     * same holds for the final keys further down.
     */
    private static final String sDashbaordShowClubcardKey;
    private static String sDashboardSettingsWidgetIndicesKey;
    private static String sPartnersListMapSyncKey;
    private static String sGoogleAnalyticsOptOutKey;
    private static String sCallCausesETagKey;
    private static String sMsgDevLanEnvironments;
    private static String sMsgDevLanBranch;

    /**
     * These final keys cover onboarding flags, the last POI map bounds and the last user-data
     * refresh time.
     */
    private static final String sVersionForWizardShown;
    private static final String sMenuClubcardTipShown;
    private static final String sLastUsedPOIMapBoundsSouthWestLat;
    private static final String sLastUsedPOIMapBoundsSouthWestLng;
    private static final String sLastUsedPOIMapBoundsNorthEastLat;
    private static final String sLastUsedPOIMapBoundsNorthEastLng;
    private static final String sLastUserDataRefresh;

    /**
     * Values for the parking price time-span setting. getParkingSettingsPriceTimeSpan falls back
     * to 0, which equals PARKING__PRICE_TIMESPAN_OPTION_CURRENT.
     */
    public static final int PARKING__PRICE_TIMESPAN_OPTION_CURRENT = 0;
    public static final int PARKING__PRICE_TIMESPAN_OPTION_SUMMER = 1;
    public static final int PARKING__PRICE_TIMESPAN_OPTION_WINTER = 2;

    static {

        // The literals must stay distinct: two fields holding the same string would share one
        // stored entry and overwrite each other.
        sAppStartedOnce = "sAppStartedOnce";

        sFuelETagKey = "sFuelETagKey";

        sFuelLastUpdate = "sFuelLastUpdate";

        sFuelServerTimestamp = "sFuelServerTimestamp";

        sBenzinPriceReportAgeMinimum = "sBenzinPriceReportAgeMinimum";

        sSitesETagKey = "sSitesETagKey";

        sSitesLastUpdate = "sSitesLastUpdate";

        sParkingSitesETagKey = "sParkingSitesETagKey";

        sParkingSitesLastUpdate = "sParkingSitesLastUpdate";

        sParkingRealtimeDataETagKey = "sParkingRealtimeDataETagKey";

        sParkingRealtimeDataLastUpdate = "sParkingRealtimeDataLastUpdate";

        sParkingSiteTypesLastUpdate = "sParkingSiteTypesLastUpdate";

        sTrafficFlowETagKey = "sTrafficFlowETagKey";

        sTrafficFlowLastUpdate = "sTrafficFlowLastUpdate";

        sTrafficEventsETagKey = "sTrafficEventsETagKey";

        sTrafficEventsLastUpdate = "sTrafficEventsLastUpdate";

        sTrafficWebCamsETagKey = "sTrafficWebCamsETagKey";

        sTrafficWebCamsLastUpdate = "sTrafficWebCamsLastUpdate";

        sParkingSettingsPriceOption = "sParkingSettingsPriceOption";

        sParkingSettingsPriceTimeSpan = "sParkingSettingsPriceTimeSpan";

        sContentModeKey = "sContentModeKey";

        sShowTrafficFlowKey = "sShowTrafficFlowKey";

        sShowParkingZonesKey = "sShowParkingZonesKey";

        sFuelEControlEnabled = "sFuelEControlEnabled";

        sFuelEControlReportingRestricted = "sFuelEControlReportingRestricted";

        sFuelPriceReporterMinimumPrice = "sFuelPriceReporterMinimumPrice";

        sFuelPriceReporterMaximumPrice = "sFuelPriceReporterMaximumPrice";

        sFuelDataExpectedValidDuration = "sFuelDataExpectedValidDuration";

        sFuelPreferredFuelKey = "sFuelPreferredFuelKey";

        sFuelPreviousPreferredFuelKey = "sFuelPreviousPreferredFuelKey";

        sListSortingOptionKey = "sListSortingOptionKey";

        sParkingListSortingOption = "sParkingListSortingOption";

        sTrafficSelectedEventTypes = "sTrafficSelectedEventTypes";

        sParkingZonesETagKey = "sParkingZonesETagKey";

        sParkingZonesLastUpdate = "sParkingZonesLastUpdate";

        sShowTrafficWebCamsKey = "sShowTrafficWebCamsKey";

        sDashbaordShowClubcardKey = "sDashbaordShowClubcardKey";

        sDashboardSettingsWidgetIndicesKey = "sDashboardSettingsWidgetIndicesKey";

        sPartnersListMapSyncKey = "sPartnersListMapSyncKey";

        sGoogleAnalyticsOptOutKey = "sGoogleAnalyticsOptOutKey";

        sCallCausesETagKey = "sCallCausesETagKey";

        sMsgDevLanEnvironments = "sMsgDevLanEnvironments";

        sMsgDevLanBranch = "sMsgDevLanBranch";

        // These assignments fill the blank finals declared above; leaving one out would not
        // compile.
        sVersionForWizardShown = "sVersionForWizardShown";

        sMenuClubcardTipShown = "sMenuClubcardTipShown";

        sLastUsedPOIMapBoundsSouthWestLat = "sLastUsedPOIMapBoundsSouthWestLat";

        sLastUsedPOIMapBoundsSouthWestLng = "sLastUsedPOIMapBoundsSouthWestLng";

        sLastUsedPOIMapBoundsNorthEastLat = "sLastUsedPOIMapBoundsNorthEastLat";

        sLastUsedPOIMapBoundsNorthEastLng = "sLastUsedPOIMapBoundsNorthEastLng";

        sLastUserDataRefresh = "sLastUserDataRefresh";
    }

    /**
     * Passes both arguments straight to the superclass. Nothing else is set up here, because all
     * keys are static.
     */
    public TALVENEXPreferences(Context context, DataPersistanceHelper dataPersistanceHelper) {
        super(context, dataPersistanceHelper);
    }

    /**
     * Only ever writes true and nothing in this class clears it, so once set, getAppStartedOnce
     * keeps returning true for as long as the stored data exists.
     */
    protected void setAppStartedOnce() {
        this.mSharedPreferences.edit()
                .putBoolean(sAppStartedOnce, true)
                .commit();
    }

    /**
     * Returns false until setAppStartedOnce has run.
     */
    protected boolean getAppStartedOnce() {
        return this.mSharedPreferences.getBoolean(sAppStartedOnce, false);
    }

    /**
     * Returns 0 when no refresh has been recorded, so a stored 0 cannot be told apart from
     * "never".
     */
    public long getLastUserDataRefresh() {
        return this.mSharedPreferences.getLong(sLastUserDataRefresh, 0);
    }

    public void setLastUserDataRefresh(long lastUserDataRefresh) {
        this.mSharedPreferences.edit()
                .putLong(sLastUserDataRefresh, lastUserDataRefresh)
                .apply();
    }

    /**
     * Stores the int unchanged. The getter's default is 0, so storing 0 reads back the same as
     * never calling this.
     */
    public void setVersionForWizardShown(int version) {
        this.mSharedPreferences.edit()
                .putInt(sVersionForWizardShown, version)
                .apply();
    }

    public int getVersionForWizardShown() {
        return this.mSharedPreferences.getInt(sVersionForWizardShown, 0);
    }

    /**
     * Like setAppStartedOnce, this only writes true, but it saves with apply() rather than
     * commit().
     */
    public void setMenuClubcardTipShown() {
        this.mSharedPreferences.edit()
                .putBoolean(sMenuClubcardTipShown, true)
                .apply();
    }

    public boolean getMenuClubcardTipShown() {
        return this.mSharedPreferences.getBoolean(sMenuClubcardTipShown, false);
    }

    /**
     * The caller supplies the raw preference key, which shares one namespace with this class's
     * static keys. Passing a string such as "sAppStartedOnce" would overwrite that flag instead of
     * creating a separate tooltip entry.
     */
    public void setPOITooltipShown(String key) {
        this.mSharedPreferences.edit()
                .putBoolean(key, true)
                .apply();
    }

    /**
     * Returns false for any key never passed to setPOITooltipShown.
     */
    public boolean getPOITooltipHasBeenShown(String key) {
        return this.mSharedPreferences.getBoolean(key, false);
    }


    /**
     * Writes all four corner values in a single edit so they are saved together. A null bounds
     * removes all four, so getLastPOIMapBounds returns null afterwards.
     */
    public void setLastPOIMapBounds(LatLngBounds bounds) {

        if (null != bounds) {

            this.mSharedPreferences.edit()
                    .putDouble(sLastUsedPOIMapBoundsSouthWestLat, bounds.southwest.latitude)
                    .putDouble(sLastUsedPOIMapBoundsSouthWestLng, bounds.southwest.longitude)
                    .putDouble(sLastUsedPOIMapBoundsNorthEastLat, bounds.northeast.latitude)
                    .putDouble(sLastUsedPOIMapBoundsNorthEastLng, bounds.northeast.longitude)
                    .apply();
        }
        else {

            this.mSharedPreferences.edit()
                    .remove(sLastUsedPOIMapBoundsSouthWestLat)
                    .remove(sLastUsedPOIMapBoundsSouthWestLng)
                    .remove(sLastUsedPOIMapBoundsNorthEastLat)
                    .remove(sLastUsedPOIMapBoundsNorthEastLng)
                    .apply();
        }

    }

    public LatLngBounds getLastPOIMapBounds() {

        // Double.MAX_VALUE marks a missing coordinate, because latitudes and longitudes taken from
        // a LatLngBounds lie far below it.
        final double defaultPosition = Double.MAX_VALUE;

        double southwestLat = this.mSharedPreferences.getDouble(sLastUsedPOIMapBoundsSouthWestLat, defaultPosition);
        double southwestLng = this.mSharedPreferences.getDouble(sLastUsedPOIMapBoundsSouthWestLng, defaultPosition);
        double northeastLat = this.mSharedPreferences.getDouble(sLastUsedPOIMapBoundsNorthEastLat, defaultPosition);
        double northeastLng = this.mSharedPreferences.getDouble(sLastUsedPOIMapBoundsNorthEastLng, defaultPosition);

        // Every coordinate must be below the marker, so one missing corner value yields null
        // rather than a partly filled box. Example: stored 48.1, 16.2, 48.3 and 16.5 all pass,
        // giving southwest (48.1, 16.2) and northeast (48.3, 16.5).
        if ((defaultPosition > southwestLat) && (defaultPosition > southwestLng) && (defaultPosition > northeastLat) && (defaultPosition > northeastLng)) {

            // LatLngBounds rejects a southwest latitude above the northeast latitude. Values
            // written by setLastPOIMapBounds come from an existing LatLngBounds and so keep that
            // order.
            return new LatLngBounds(

                    new LatLng(southwestLat, southwestLng),
                    new LatLng(northeastLat, northeastLng));
        }
        else {

            return null;
        }
    }

    /**
     * A null option returns early and leaves any previously stored option in place. The key is the
     * prefix plus dataSourceUniqueHash, so each data source gets its own entry. A null hash
     * concatenates as the text "null", so every null-hash caller shares one entry.
     */
    public void setListSortingOption(POIDataSource.POIListSortingOption sortingOption, String dataSourceUniqueHash) {

        if (null == sortingOption) {

            return;
        }

        // Stores toString(). getListSortingOption reads it back with valueOf, which matches only
        // while toString returns the constant's name.
        this.mSharedPreferences.edit()
                .putString(sListSortingOptionKey + dataSourceUniqueHash, sortingOption.toString())
                .apply();
    }

    public POIDataSource.POIListSortingOption getListSortingOption(String dataSourceUniqueHash) {

        // This is null when nothing has been stored for this data source.
        String sortingOptionString = this.mSharedPreferences.getString(sListSortingOptionKey + dataSourceUniqueHash, null);

        POIDataSource.POIListSortingOption listSortingOption = null;

        try {

            // valueOf throws NullPointerException for a null string and IllegalArgumentException
            // for an unknown name, for example after a constant is renamed. Both are caught below,
            // so callers simply get null.
            listSortingOption = POIDataSource.POIListSortingOption.valueOf(sortingOptionString);
        }
        catch (Exception e) {
            // Do Nothing
        }

        return listSortingOption;
    }

    /**
     * Same scheme as setListSortingOption: a null mode is ignored, and the key is sContentModeKey
     * plus the data source hash, so each data source keeps its own mode.
     */
    public void setContentMode(POIFragmentDelegate.ContentMode mode, String poiDataSourceUniqueHash) {

        if (null == mode) {

            return;
        }

        this.mSharedPreferences.edit()
                .putString(sContentModeKey + poiDataSourceUniqueHash, mode.toString())
                .apply();
    }

    public POIFragmentDelegate.ContentMode getContentMode(String poiDataSourceUniqueHash) {

        String contentModeString = this.mSharedPreferences.getString(sContentModeKey + poiDataSourceUniqueHash, null);

        POIFragmentDelegate.ContentMode contentMode = null;

        // A missing or unrecognised name ends as null through the caught valueOf exception, so
        // callers must supply their own fallback mode.
        try {

            contentMode = POIFragmentDelegate.ContentMode.valueOf(contentModeString);
        }
        catch (Exception e) {
            // Do Nothing
        }

        return contentMode;
    }

    /**
     * Saved with commit(), as are all the fuel setters, while most other feeds' setters here use
     * apply(). getFuelETag returns null until a tag is stored.
     */
    public void setFuelETag(String fuelETag) {
        this.mSharedPreferences.edit()
                .putString(sFuelETagKey, fuelETag)
                .commit();
    }

    public String getFuelETag() {
        return this.mSharedPreferences.getString(sFuelETagKey, null);
    }

    /**
     * A null date removes the entry, so getFuelLastUpdate returns null again. The other
     * last-update setters in this class store 0 for null instead.
     */
    public void setFuelLastUpdate(Date fuelLastUpdate) {

        if (null != fuelLastUpdate) {

            this.mSharedPreferences.edit()
                    .putLong(sFuelLastUpdate, fuelLastUpdate.getTime())
                    .commit();
        }
        else {

            this.mSharedPreferences.edit()
                    .remove(sFuelLastUpdate)
                    .commit();
        }
    }

    public Date getFuelLastUpdate() {

        // -1 marks an absent value. A stored time of exactly -1 ms, one millisecond before the
        // epoch, would also read as null; any other long, including 0, gives a Date.
        final long defaultFuelLastUpdate = -1;

        long fuelLastUpdate = this.mSharedPreferences.getLong(sFuelLastUpdate, defaultFuelLastUpdate);

        if (defaultFuelLastUpdate != fuelLastUpdate) {

            return new Date(fuelLastUpdate);
        }
        else {

            return null;
        }
    }

    public void setFuelServerTimestamp(long timestamp) {
        this.mSharedPreferences.edit()
                .putLong(sFuelServerTimestamp, timestamp)
                .commit();
    }

    /**
     * Returns 0 when no server timestamp has been saved.
     */
    public long getFuelServerTimestamp() {
        return this.mSharedPreferences.getLong(sFuelServerTimestamp, 0L);
    }

    public void setFuelEControlEnabled(boolean fuelEControlEnabled) {
        this.mSharedPreferences.edit()
                .putBoolean(sFuelEControlEnabled, fuelEControlEnabled)
                .commit();
    }

    /**
     * Defaults to true, so the flag reads as enabled until false is explicitly stored.
     */
    public boolean getFuelEControlEnabled() {
        return this.mSharedPreferences.getBoolean(sFuelEControlEnabled, true);
    }

    public void setFuelEControlReportingRestricted(boolean restricted) {
        this.mSharedPreferences.edit()
                .putBoolean(sFuelEControlReportingRestricted, restricted)
                .commit();
    }

    /**
     * Also defaults to true: reporting reads as restricted until
     * setFuelEControlReportingRestricted(false) has been stored.
     */
    public boolean getFuelEControlReportingRestricted() {
        return this.mSharedPreferences.getBoolean(sFuelEControlReportingRestricted, true);
    }

    public void setFuelDataExpectedValidDuration(int expectedValidDuration) {
        this.mSharedPreferences.edit()
                .putInt(sFuelDataExpectedValidDuration, expectedValidDuration)
                .commit();
    }

    /**
     * Returns 0 until a duration is stored, so callers get a zero length before the first value
     * arrives.
     */
    public int getFuelDataExpectedValidDuration() {
        return this.mSharedPreferences.getInt(sFuelDataExpectedValidDuration, 0);
    }

    public void setFuelPriceReporterMinimumPrice(float minimumPrice) {
        this.mSharedPreferences.edit()
                .putFloat(sFuelPriceReporterMinimumPrice, minimumPrice)
                .commit();
    }

    /**
     * Both price limits default to 0.0f, so until values are stored the minimum and the maximum
     * are equal.
     */
    public float getFuelPriceReporterMinimumPrice() {
        return this.mSharedPreferences.getFloat(sFuelPriceReporterMinimumPrice, 0.0f);
    }

    public void setFuelPriceReporterMaximumPrice(float maximumPrice) {
        this.mSharedPreferences.edit()
                .putFloat(sFuelPriceReporterMaximumPrice, maximumPrice)
                .commit();
    }

    public float getFuelPriceReporterMaximumPrice() {
        return this.mSharedPreferences.getFloat(sFuelPriceReporterMaximumPrice, 0.0f);
    }

    public void setFuelPreferredFuelKey(String fuelPreferredFuelKey) {
        this.mSharedPreferences.edit()
                .putString(sFuelPreferredFuelKey, fuelPreferredFuelKey)
                .commit();
    }

    /**
     * The default "diesel" differs from the default "super" of the previous-fuel key, so on first
     * use the preferred and previous keys never match.
     */
    public String getFuelPreferredFuelKey() {
        return this.mSharedPreferences.getString(sFuelPreferredFuelKey, "diesel");
    }

    public void setFuelPreviousPreferredFuelKey(String fuelPreviousPreferredFuelKey) {
        this.mSharedPreferences.edit()
                .putString(sFuelPreviousPreferredFuelKey, fuelPreviousPreferredFuelKey)
                .commit();
    }

    public String getFuelPreviousPreferredFuelKey() {
        return this.mSharedPreferences.getString(sFuelPreviousPreferredFuelKey, "super");
    }

    public void setBenzinPriceReportAgeMinimum(int benzinPriceReportAgeMinimum) {
        this.mSharedPreferences.edit()
                .putInt(sBenzinPriceReportAgeMinimum, benzinPriceReportAgeMinimum)
                .commit();
    }

    /**
     * Returns 0 when no minimum has been stored.
     */
    public int getBenzinPriceReportAgeMinimum() {
        return this.mSharedPreferences.getInt(sBenzinPriceReportAgeMinimum, 0);
    }

    public void setSitesETag(String sitesETag) {
        this.mSharedPreferences.edit()
                .putString(sSitesETagKey, sitesETag)
                .apply();
    }

    public String getSitesETag() {
        return this.mSharedPreferences.getString(sSitesETagKey, null);
    }

    /**
     * A null date stores 0 rather than removing the key. getSitesLastUpdate then returns new
     * Date(0), the epoch, instead of null; only a key never written reads as null.
     */
    public void setSitesLastUpdate(Date sitesLastUpdate) {

        if (null != sitesLastUpdate) {

            this.mSharedPreferences.edit()
                    .putLong(sSitesLastUpdate, sitesLastUpdate.getTime())
                    .apply();
        }
        else {

            this.mSharedPreferences.edit()
                    .putLong(sSitesLastUpdate, 0)
                    .apply();
        }
    }

    public Date getSitesLastUpdate() {

        // -1 means the key was never written. The 0 stored for a null date is not caught here and
        // becomes a Date.
        final long defaultSitesLastUpdate = -1;

        long sitesLastUpdate = this.mSharedPreferences.getLong(sSitesLastUpdate, defaultSitesLastUpdate);

        if (defaultSitesLastUpdate != sitesLastUpdate) {

            return new Date(sitesLastUpdate);
        }
        else {

            return null;
        }
    }

    public void setParkingSitesETag(String parkingSitesETag) {
        this.mSharedPreferences.edit()
                .putString(sParkingSitesETagKey, parkingSitesETag)
                .apply();
    }

    public String getParkingSitesETag() {
        return this.mSharedPreferences.getString(sParkingSitesETagKey, null);
    }

    /**
     * Follows the same null-to-0 rule as setSitesLastUpdate.
     */
    public void setParkingSitesLastUpdate(Date parkingSitesLastUpdate) {
        if (null != parkingSitesLastUpdate) {

            this.mSharedPreferences.edit()
                    .putLong(sParkingSitesLastUpdate, parkingSitesLastUpdate.getTime())
                    .apply();
        }
        else {

            this.mSharedPreferences.edit()
                    .putLong(sParkingSitesLastUpdate, 0)
                    .apply();
        }
    }

    /**
     * Returns null only when the key was never written; after a null date was stored, it returns
     * the epoch.
     */
    public Date getParkingSitesLastUpdate() {

        final long defaultParkingSitesLastUpdate = -1;

        long parkingSitesLastUpdate = this.mSharedPreferences.getLong(sParkingSitesLastUpdate, defaultParkingSitesLastUpdate);

        if (defaultParkingSitesLastUpdate != parkingSitesLastUpdate) {

            return new Date(parkingSitesLastUpdate);
        }
        else {

            return null;
        }
    }

    /**
     * A null date stores 0, which getParkingSiteTypesLastUpdate reads back as the epoch.
     */
    public void setParkingSiteTypesLastUpdate(Date parkingSiteTypesLastUpdate) {
        if (null != parkingSiteTypesLastUpdate) {

            this.mSharedPreferences.edit()
                    .putLong(sParkingSiteTypesLastUpdate, parkingSiteTypesLastUpdate.getTime())
                    .apply();
        }
        else {

            this.mSharedPreferences.edit()
                    .putLong(sParkingSiteTypesLastUpdate, 0)
                    .apply();
        }
    }

    /**
     * Stores any int without checking; the getter defaults to 0.
     */
    public void setParkingSettingsPriceOption(int parkingSettingsPriceOption) {
        this.mSharedPreferences.edit()
                .putInt(sParkingSettingsPriceOption, parkingSettingsPriceOption)
                .apply();
    }

    public int getParkingSettingsPriceOption() {
        return this.mSharedPreferences.getInt(sParkingSettingsPriceOption, 0);
    }

    /**
     * Expects one of the PARKING__PRICE_TIMESPAN_OPTION_ values, but any int is stored without
     * checking.
     */
    public void setParkingSettingsPriceTimeSpan(int parkingSettingsPriceTimeSpan) {
        this.mSharedPreferences.edit()
                .putInt(sParkingSettingsPriceTimeSpan, parkingSettingsPriceTimeSpan)
                .apply();
    }

    public int getParkingSettingsPriceTimeSpan() {
        return this.mSharedPreferences.getInt(sParkingSettingsPriceTimeSpan, 0);
    }

    /**
     * Returns null only for a never-written key; after a null date was stored, it returns the
     * epoch.
     */
    public Date getParkingSiteTypesLastUpdate() {

        final long defaultParkingSiteTypesLastUpdate = -1;

        long parkingSiteTypesLastUpdate = this.mSharedPreferences.getLong(sParkingSiteTypesLastUpdate, defaultParkingSiteTypesLastUpdate);

        if (defaultParkingSiteTypesLastUpdate != parkingSiteTypesLastUpdate) {

            return new Date(parkingSiteTypesLastUpdate);
        }
        else {

            return null;
        }
    }

    /**
     * Stored under sParkingRealtimeDataETagKey, so the stored key does not follow the method name.
     * Both utilization accessors use the realtime-data keys.
     */
    public void setParkingUtilizationsETag(String parkingUtilizationsETag) {
        this.mSharedPreferences.edit()
                .putString(sParkingRealtimeDataETagKey, parkingUtilizationsETag)
                .apply();
    }

    public String getParkingUtilizationsETag() {
        return this.mSharedPreferences.getString(sParkingRealtimeDataETagKey, null);
    }

    /**
     * Writes to sParkingRealtimeDataLastUpdate, and a null date stores 0, which reads back as the
     * epoch.
     */
    public void setParkingUtilizationsLastUpdate(Date parkingUtilizationsLastUpdate) {

        if (null != parkingUtilizationsLastUpdate) {

            this.mSharedPreferences.edit()
                    .putLong(sParkingRealtimeDataLastUpdate, parkingUtilizationsLastUpdate.getTime())
                    .apply();
        }
        else {

            this.mSharedPreferences.edit()
                    .putLong(sParkingRealtimeDataLastUpdate, 0)
                    .apply();
        }
    }

    public Date getParkingUtilizationsLastUpdate() {

        final long defaultParkingUtilizationsLastUpdate = -1;

        long parkingUtilizationsLastUpdate = this.mSharedPreferences.getLong(sParkingRealtimeDataLastUpdate, defaultParkingUtilizationsLastUpdate);

        if (defaultParkingUtilizationsLastUpdate != parkingUtilizationsLastUpdate) {

            return new Date(parkingUtilizationsLastUpdate);
        }
        else {

            return null;
        }
    }

    /**
     * Parking zones are shown by default: the getter returns true until false is stored.
     */
    public void setShouldShowParkingZones(boolean shouldShowParkingZones) {
        this.mSharedPreferences.edit()
                .putBoolean(sShowParkingZonesKey, shouldShowParkingZones)
                .apply();
    }

    public boolean getShouldShowParkingZones() {
        return this.mSharedPreferences.getBoolean(sShowParkingZonesKey, true);
    }

    public void setParkingZonesETag(String parkingZonesETag) {
        this.mSharedPreferences.edit()
                .putString(sParkingZonesETagKey, parkingZonesETag)
                .apply();
    }

    public String getParkingZonesETag() {
        return this.mSharedPreferences.getString(sParkingZonesETagKey, null);
    }

    /**
     * Same null-to-0 rule as the other last-update setters; getParkingZonesLastUpdate returns null
     * only for a key never written.
     */
    public void setParkingZonesLastUpdate(Date parkingZonesLastUpdate) {
        if (null != parkingZonesLastUpdate) {

            this.mSharedPreferences.edit()
                    .putLong(sParkingZonesLastUpdate, parkingZonesLastUpdate.getTime())
                    .apply();
        }
        else {

            this.mSharedPreferences.edit()
                    .putLong(sParkingZonesLastUpdate, 0)
                    .apply();
        }
    }

    public Date getParkingZonesLastUpdate() {

        final long defaultParkingZonesLastUpdate = -1;

        long parkingZonesLastUpdate = this.mSharedPreferences.getLong(sParkingZonesLastUpdate, defaultParkingZonesLastUpdate);

        if (defaultParkingZonesLastUpdate != parkingZonesLastUpdate) {

            return new Date(parkingZonesLastUpdate);
        }
        else {

            return null;
        }
    }

    /**
     * A plain int with default 0. Unlike setListSortingOption, it is not keyed per data source, so
     * every caller shares one stored value.
     */
    public void setParkingListSortingOption(int parkingListSortingOption) {
        this.mSharedPreferences.edit()
                .putInt(sParkingListSortingOption, parkingListSortingOption)
                .apply();
    }

    public int getParkingListSortingOption() {
        return this.mSharedPreferences.getInt(sParkingListSortingOption, 0);
    }

    public void setTrafficEventsETag(String trafficEventsETag) {
        this.mSharedPreferences.edit()
                .putString(sTrafficEventsETagKey, trafficEventsETag)
                .apply();
    }

    public String getTrafficEventsETag() {
        return this.mSharedPreferences.getString(sTrafficEventsETagKey, null);
    }

    /**
     * The whole array is stored under the single key sTrafficSelectedEventTypes.
     */
    public void setTrafficSelectedEventTypes(int[] trafficSelectedEventTypes) {
        this.mSharedPreferences.edit()
                .putIntArray(sTrafficSelectedEventTypes, trafficSelectedEventTypes)
                .apply();
    }

    public int[] getTrafficSelectedEventTypes() {
        // The default {0, 1, 2, 3} is allocated on every call, even when a stored array exists,
        // because Java evaluates the argument before getIntArray runs.
        return this.mSharedPreferences.getIntArray(sTrafficSelectedEventTypes, new int[]{ 0, 1, 2, 3 });
    }

    /**
     * Returns null only for a never-written key; the matching setter turns a null date into 0,
     * which reads back as the epoch.
     */
    public Date getTrafficEventsLastUpdate() {
        final long defaultTrafficEventsLastUpdate = -1;

        long trafficEventsLastUpdate = this.mSharedPreferences.getLong(sTrafficEventsLastUpdate, defaultTrafficEventsLastUpdate);

        if (defaultTrafficEventsLastUpdate != trafficEventsLastUpdate) {

            return new Date(trafficEventsLastUpdate);
        }
        else {

            return null;
        }
    }

    /**
     * A null date stores 0 instead of removing the entry.
     */
    public void setTrafficEventsLastUpdate(Date trafficEventsLastUpdate) {
        if (null != trafficEventsLastUpdate) {

            this.mSharedPreferences.edit()
                    .putLong(sTrafficEventsLastUpdate, trafficEventsLastUpdate.getTime())
                    .apply();
        }
        else {

            this.mSharedPreferences.edit()
                    .putLong(sTrafficEventsLastUpdate, 0)
                    .apply();
        }
    }

    /**
     * Uses the same -1 marker as the other last-update getters, so a stored 0 still gives Date(0).
     */
    public Date getTrafficWebCamsLastUpdate() {

        final long defaultTrafficWebCamsLastUpdate = -1;

        long trafficWebCamsLastUpdate = this.mSharedPreferences.getLong(sTrafficWebCamsLastUpdate, defaultTrafficWebCamsLastUpdate);

        if (defaultTrafficWebCamsLastUpdate != trafficWebCamsLastUpdate) {

            return new Date(trafficWebCamsLastUpdate);
        }
        else {

            return null;
        }
    }

    /**
     * A null date stores 0, keeping the entry present.
     */
    public void setTrafficWebCamsLastUpdate(Date trafficWebCamsLastUpdate) {

        if (null != trafficWebCamsLastUpdate) {

            this.mSharedPreferences.edit()
                    .putLong(sTrafficWebCamsLastUpdate, trafficWebCamsLastUpdate.getTime())
                    .apply();
        }
        else {

            this.mSharedPreferences.edit()
                    .putLong(sTrafficWebCamsLastUpdate, 0)
                    .apply();
        }
    }

    /**
     * Returns null only while sTrafficFlowLastUpdate has never been written.
     */
    public Date getTrafficFlowLastUpdate() {

        final long defaultTrafficFlowLastUpdate = -1;

        long trafficFlowLastUpdate = this.mSharedPreferences.getLong(sTrafficFlowLastUpdate, defaultTrafficFlowLastUpdate);

        if (defaultTrafficFlowLastUpdate != trafficFlowLastUpdate) {

            return new Date(trafficFlowLastUpdate);
        }
        else {

            return null;
        }
    }

    /**
     * A null date stores 0, which getTrafficFlowLastUpdate returns as the epoch.
     */
    public void setTrafficFlowLastUpdate(Date trafficFlowLastUpdate) {

        if (null != trafficFlowLastUpdate) {

            this.mSharedPreferences.edit()
                    .putLong(sTrafficFlowLastUpdate, trafficFlowLastUpdate.getTime())
                    .apply();
        }
        else {

            this.mSharedPreferences.edit()
                    .putLong(sTrafficFlowLastUpdate, 0)
                    .apply();
        }
    }

    public void setTrafficWebCamsETag(String trafficWebCamsETag) {
        this.mSharedPreferences.edit()
                .putString(sTrafficWebCamsETagKey, trafficWebCamsETag)
                .apply();
    }

    public String getTrafficWebCamsETag() {
        return this.mSharedPreferences.getString(sTrafficWebCamsETagKey, null);
    }

    /**
     * Webcams are shown by default: getShowTrafficWebCams returns true until false is stored.
     */
    public void setShowTrafficWebCams(boolean showTrafficWebCams) {
        this.mSharedPreferences.edit()
                .putBoolean(sShowTrafficWebCamsKey, showTrafficWebCams)
                .apply();
    }

    public boolean getShowTrafficWebCams() {
        return this.mSharedPreferences.getBoolean(sShowTrafficWebCamsKey, true);
    }

    public void setTrafficFlowETag(String trafficFlowETag) {
        this.mSharedPreferences.edit()
                .putString(sTrafficFlowETagKey, trafficFlowETag)
                .apply();
    }

    public String getTrafficFlowETag() {
        return this.mSharedPreferences.getString(sTrafficFlowETagKey, null);
    }

    /**
     * Saved with commit(); getShowTrafficFlow defaults to true.
     */
    public void setShowTrafficFlow(boolean showTrafficFlow) {
        this.mSharedPreferences.edit()
                .putBoolean(sShowTrafficFlowKey, showTrafficFlow)
                .commit();
    }

    public boolean getShowTrafficFlow() {
        return (this.mSharedPreferences.getBoolean(sShowTrafficFlowKey, true));
    }

    /**
     * Defaults to true in getPartnersListMapSync until a value is stored.
     */
    public void setPartnersListMapSync(boolean sync) {
        this.mSharedPreferences.edit()
                .putBoolean(sPartnersListMapSyncKey, sync)
                .commit();
    }

    public boolean getPartnersListMapSync() {
        return (this.mSharedPreferences.getBoolean(sPartnersListMapSyncKey, true));
    }

    /**
     * Writes under sDashbaordShowClubcardKey, spelled as declared; any reader must use the same
     * constant.
     */
    public void setDashboardShowClubcard(boolean dashboardShowClubcard) {
        this.mSharedPreferences.edit()
                .putBoolean(sDashbaordShowClubcardKey, dashboardShowClubcard)
                .commit();
    }

    /**
     * Stored outside the shared preferences, through mDataPersistanceHelper under
     * sDashboardSettingsWidgetIndicesKey. The anonymous TypeToken subclass keeps the generic
     * arguments, so the loader receives TreeMap<Integer, String> rather than a raw type. A TreeMap
     * iterates in ascending key order: entries 2 and 0 come out as 0, then 2.
     */
    public TreeMap<Integer, String> getWidgetsOrder() {

        return mDataPersistanceHelper.loadData(sDashboardSettingsWidgetIndicesKey, false, new TypeToken<TreeMap<Integer, String>>(){}.getType());
    }

    public void setWidgetsOrder(TreeMap<Integer, String> widgetsOrder) {

        // Uses the same key and the same false flag as getWidgetsOrder; keep them in step when
        // changing either.
        mDataPersistanceHelper.persistData(widgetsOrder, sDashboardSettingsWidgetIndicesKey, false);
    }

    @Override
    public void setGoogleAnalyticsOptOut(boolean googleAnalyticsOptOut) {
        // Saved with commit(); getGoogleAnalyticsOptOut defaults to false, so the choice reads as
        // not opted out until it is set.
        this.mSharedPreferences.edit()
                .putBoolean(sGoogleAnalyticsOptOutKey, googleAnalyticsOptOut)
                .commit();
    }

    @Override
    public boolean getGoogleAnalyticsOptOut() {
        return this.mSharedPreferences.getBoolean(sGoogleAnalyticsOptOutKey, false);
    }

    /**
     * Stored with apply(); getCallCausesETag returns null until a tag is saved.
     */
    public void setCallCausesETag(String etag) {
        this.mSharedPreferences.edit()
                .putString(sCallCausesETagKey, etag)
                .apply();
    }

    public String getCallCausesETag() {
        return this.mSharedPreferences.getString(sCallCausesETagKey, null);
    }

    @Override
    public void setMsgDevLanEnvironments(EnvironmentBranchesEngine.EnvironmentBranchesGsonResponse environmentBranchesGsonResponse) {
        // Persists the whole response object through mDataPersistanceHelper, using the same key
        // and flag that getMsgDevLanEnvironments loads with.
        mDataPersistanceHelper.persistData(environmentBranchesGsonResponse, sMsgDevLanEnvironments, false);
    }

    @Override
    public EnvironmentBranchesEngine.EnvironmentBranchesGsonResponse getMsgDevLanEnvironments() {
        // Passes the class object directly, unlike the TypeToken used for the widget map.
        return mDataPersistanceHelper.loadData(sMsgDevLanEnvironments, false, EnvironmentBranchesEngine.EnvironmentBranchesGsonResponse.class);
    }

    @Override
    public void setMsgDevLanBranch(String branch) {
        // Saved with commit(); getMsgDevLanBranch returns null until a branch has been stored.
        this.mSharedPreferences.edit()
                .putString(sMsgDevLanBranch, branch)
                .commit();

    }
    @Override
    public String getMsgDevLanBranch() {
       return this.mSharedPreferences.getString(sMsgDevLanBranch, null);
    }
}
