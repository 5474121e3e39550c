/*
 * Persists parking sync metadata and display settings in the mSharedPreferences instance inherited
 * from Preferences, with one fixed key per value. ETags are strings that read back as null until
 * set. Update times are stored as epoch milliseconds with -1 as the missing-key default, so their
 * getters return null only for keys never written. Settings are ints defaulting to 0, plus one
 * boolean defaulting to true. Every write goes through apply(), so a later read on the same
 * preferences sees the new value while the disk write may still be pending.
 */
package at.talvenex.subappparking.preferences;

import android.content.Context;

import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.core.Preferences;

import java.util.Date;

public class ParkingPreferences extends Preferences {

    /**
     * The price for the current time of day.
     */
    public static final int PARKING__PRICE_TIMESPAN_OPTION_CURRENT = 0;

    /**
     * The price for the summer months.
     */
    public static final int PARKING__PRICE_TIMESPAN_OPTION_SUMMER = 1;

    /**
     * The price for the winter months.
     */
    public static final int PARKING__PRICE_TIMESPAN_OPTION_WINTER = 2;


    /**
     * Key strings under which each value is stored; changing one orphans the value already stored,
     * and its getter falls back to its default.
     */
    private static String sParkingSitesETagKey                  = "sParkingSitesETagKey";
    private static String sParkingSitesLastUpdate               = "sParkingSitesLastUpdate";
    private static String sParkingSiteTypesLastUpdate           = "sParkingSiteTypesLastUpdate";
    private static String sParkingSettingsPriceOption           = "sParkingSettingsPriceOption";
    private static String sParkingSettingsPriceTimeSpan         = "sParkingSettingsPriceTimeSpan";
    /**
     * The utilization accessors below read and write under these realtime-data keys.
     */
    private static String sParkingRealtimeDataETagKey           = "sParkingRealtimeDataETagKey";
    private static String sParkingRealtimeDataLastUpdate        = "sParkingRealtimeDataLastUpdate";
    private static String sParkingZonesETagKey                  = "sParkingZonesETagKey";
    private static String sParkingZonesLastUpdate               = "sParkingZonesLastUpdate";
    private static String sShowParkingZonesKey                  = "sShowParkingZonesKey";
    private static String sParkingListSortingOption             = "sParkingListSortingOption";
    private static String sSitesLastUpdate                      = "sSitesLastUpdate";


    public ParkingPreferences(Context context, DataPersistanceHelper dph) {
        super(context, dph);
    }


    public void setParkingSitesETag(String eTag) {
        mSharedPreferences.edit().putString(sParkingSitesETagKey, eTag).apply();
    }


    public String getParkingSitesETag() {
        return mSharedPreferences.getString(sParkingSitesETagKey, null);
    }


    /**
     * A null date is stored as 0 rather than removed, so the getter then returns new Date(0)
     * instead of null.
     */
    public void setParkingSitesLastUpdate(Date date) {
        if (date != null) {
            mSharedPreferences.edit().putLong(sParkingSitesLastUpdate, date.getTime()).apply();
        } else {
            mSharedPreferences.edit().putLong(sParkingSitesLastUpdate, 0).apply();
        }
    }


    public Date getParkingSitesLastUpdate() {
        // -1 is the missing-key marker; a stored value of exactly -1 would also read back as null.
        long time = mSharedPreferences.getLong(sParkingSitesLastUpdate, -1);
        if (time != -1) {
            return new Date(time);
        }

        return null;
    }


    /**
     * Same null-to-0 rule as the other dates; the matching getter sits further down, after the
     * price settings.
     */
    public void setParkingSiteTypesLastUpdate(Date date) {
        if (date != null) {
            mSharedPreferences.edit().putLong(sParkingSiteTypesLastUpdate, date.getTime()).apply();
        } else {
            mSharedPreferences.edit().putLong(sParkingSiteTypesLastUpdate, 0).apply();
        }
    }

    /**
     * ParkingSettingsView sends 0 for the hourly price and 1 for the monthly price; the value is
     * stored as given, without a range check.
     */
    public void setParkingSettingsPriceOption(int price_option) {
        mSharedPreferences.edit().putInt(sParkingSettingsPriceOption, price_option).apply();
    }

    public int getParkingSettingsPriceOption() {
        return mSharedPreferences.getInt(sParkingSettingsPriceOption, 0);
    }

    /**
     * Takes one of the PARKING__PRICE_TIMESPAN_OPTION constants; the getter's default 0 is the
     * current-time option.
     */
    public void setParkingSettingsPriceTimeSpan(int price_timespan_option) {
        mSharedPreferences.edit().putInt(sParkingSettingsPriceTimeSpan, price_timespan_option).apply();
    }

    public int getParkingSettingsPriceTimeSpan() {
        return mSharedPreferences.getInt(sParkingSettingsPriceTimeSpan, 0);
    }

    public Date getParkingSiteTypesLastUpdate() {
        long time = mSharedPreferences.getLong(sParkingSiteTypesLastUpdate, -1);
        if (time != -1) {
            return new Date(time);
        }

        return null;
    }


    public void setParkingUtilizationsETag(String eTag) {
        mSharedPreferences.edit().putString(sParkingRealtimeDataETagKey, eTag).apply();
    }


    public String getParkingUtilizationsETag() {
        return mSharedPreferences.getString(sParkingRealtimeDataETagKey, null);
    }


    public void setParkingUtilizationsLastUpdate(Date date) {
        if (date != null) {
            mSharedPreferences.edit().putLong(sParkingRealtimeDataLastUpdate, date.getTime()).apply();
        } else {
            mSharedPreferences.edit().putLong(sParkingRealtimeDataLastUpdate, 0).apply();
        }
    }


    public Date getParkingUtilizationsLastUpdate() {
        long time = mSharedPreferences.getLong(sParkingRealtimeDataLastUpdate, -1);
        if (time != -1) {
            return new Date(time);
        }

        return null;
    }


    public void setShouldShowParkingZones(boolean visible) {
        mSharedPreferences.edit().putBoolean(sShowParkingZonesKey, visible).apply();
    }


    /**
     * Defaults to true, so zones are shown until the user turns them off.
     */
    public boolean getShouldShowParkingZones() {
        return mSharedPreferences.getBoolean(sShowParkingZonesKey, true);
    }


    public void setParkingZonesETag(String eTag) {
        mSharedPreferences.edit().putString(sParkingZonesETagKey, eTag).apply();
    }


    public String getParkingZonesETag() {
        return mSharedPreferences.getString(sParkingZonesETagKey, null);
    }


    public void setParkingZonesLastUpdate(Date date) {
        if (date != null) {
            mSharedPreferences.edit().putLong(sParkingZonesLastUpdate, date.getTime()).apply();
        } else {
            mSharedPreferences.edit().putLong(sParkingZonesLastUpdate, 0).apply();
        }
    }


    public Date getParkingZonesLastUpdate() {
        long time = mSharedPreferences.getLong(sParkingZonesLastUpdate, -1);
        if (time != -1) {
            return new Date(time);
        }

        return null;
    }


    public void setParkingListSortingOption(int sorting_option) {
        mSharedPreferences.edit().putInt(sParkingListSortingOption, sorting_option).apply();
    }


    /**
     * Returns 0 until a sorting option has been stored.
     */
    public int getParkingListSortingOption() {
        return mSharedPreferences.getInt(sParkingListSortingOption, 0);
    }


    /**
     * Same storage rule as the other update times: a null date becomes 0.
     */
    public void setSitesLastUpdate(Date date) {
        if (date != null) {
            mSharedPreferences.edit().putLong(sSitesLastUpdate, date.getTime()).apply();
        } else {
            mSharedPreferences.edit().putLong(sSitesLastUpdate, 0).apply();
        }
    }
}
