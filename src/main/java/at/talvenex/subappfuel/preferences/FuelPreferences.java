/*
 * Typed getters and setters over the shared preferences inherited from Preferences, each bound to
 * its own static key string. Every setter writes synchronously with commit. Every getter supplies
 * a default when its key is absent. The two Date values are stored as epoch milliseconds: null
 * removes the key, and -1 serves as the missing marker when reading.
 */
package at.talvenex.subappfuel.preferences;

import android.content.Context;

import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.core.Preferences;

import java.util.Date;

public class FuelPreferences extends Preferences {

    //region >> Constants
    
    private static String sFuelETagKey = "sFuelETagKey";
    private static String sFuelLastUpdate = "sFuelLastUpdate";
    private static String sFuelEControlEnabled = "sFuelEControlEnabled";
    private static String sFuelEControlReportingRestricted = "sFuelEControlReportingRestricted";
    private static String sFuelDataExpectedValidDuration = "sFuelDataExpectedValidDuration";
    private static String sFuelPreferredFuelKey = "sFuelPreferredFuelKey";
    private static String sFuelPreviousPreferredFuelKey = "sFuelPreviousPreferredFuelKey";
    private static String sFuelPricesETagKey = "sFuelPricesETagKey";
    private static String sFuelPricesLastUpdateKey = "sFuelPricesLastUpdateKey";
    private static String sBenzinPriceReportAgeMinimum = "sBenzinPriceReportAgeMinimum";
    private static String sFuelPriceReporterMaximumPrice = "sFuelPriceReporterMaximumPrice";
    private static String sFuelPriceReporterMinimumPrice = "sFuelPriceReporterMinimumPrice";
    private static String sFuelServerTimestamp = "sFuelServerTimestamp";
    
    //endregion
    
    //region >> Constructors
    
    public FuelPreferences(Context context, DataPersistanceHelper dataPersistanceHelper) {
        super(context, dataPersistanceHelper);
    }
    
    //endregion
    
    //region >> Fuel Model Data Preferences
    
    public void setFuelETag(String eTag) {
        // commit writes synchronously, and its success result is ignored here. Passing a null eTag
        // removes the key in SharedPreferences, so the getter then returns null.
        mSharedPreferences.edit().putString(sFuelETagKey, eTag).commit();
    }
    
    public String getFuelETag() {
        return mSharedPreferences.getString(sFuelETagKey, null);
    }
    
    /**
     * A null date removes the key instead of storing a sentinel, so getFuelLastUpdate returns null
     * afterwards.
     */
    public void setFuelLastUpdate(Date lastUpdate) {
        if (lastUpdate != null) {
            mSharedPreferences.edit().putLong(sFuelLastUpdate, lastUpdate.getTime()).commit();
        } else {
            mSharedPreferences.edit().remove(sFuelLastUpdate).commit();
        }
    }
    
    public Date getFuelLastUpdate() {
        // -1 marks a missing key. A stored time of exactly -1 ms would therefore also read back as
        // null.
        long time = mSharedPreferences.getLong(sFuelLastUpdate, -1);
        if (time != -1) {
            return new Date(time);
        }
        return null;
    }

    public void setFuelServerTimestamp(long fuelServerTimestamp) {
        mSharedPreferences.edit().putLong(sFuelServerTimestamp, fuelServerTimestamp).commit();
    }

    public long getFuelServerTimestamp() {
        // Defaults to 0 when never set, so an unset value and a stored zero look the same to
        // callers.
        return mSharedPreferences.getLong(sFuelServerTimestamp, 0);
    }
    
    //endregion
    
    //region >> State Preferences
    
    public void setFuelEControlEnabled(boolean isEnable) {
        mSharedPreferences.edit().putBoolean(sFuelEControlEnabled, isEnable).commit();
    }

    public boolean getFuelEControlEnabled() {
        // Defaults to true when nothing was stored.
        return mSharedPreferences.getBoolean(sFuelEControlEnabled, true);
    }

    public void setFuelEControlReportingRestricted(boolean isReportingAllowed) {
        // Stores the argument as given under the restricted key. The getter returns it unchanged
        // and defaults to true.
        mSharedPreferences.edit().putBoolean(sFuelEControlReportingRestricted, isReportingAllowed).commit();
    }

    public boolean getFuelEControlReportingRestricted() {
        return mSharedPreferences.getBoolean(sFuelEControlReportingRestricted, true);
    }

    public void setFuelDataExpectedValidDuration(int nDays) {
        mSharedPreferences.edit().putInt(sFuelDataExpectedValidDuration, nDays).commit();
    }

    public int getFuelDataExpectedValidDuration() {
        // Defaults to 0 when unset.
        return mSharedPreferences.getInt(sFuelDataExpectedValidDuration, 0);
    }

    public void setFuelPriceReporterMinimumPrice(float minimumPrice) {
        mSharedPreferences.edit().putFloat(sFuelPriceReporterMinimumPrice, minimumPrice).commit();
    }

    public float getFuelPriceReporterMinimumPrice() {
        // Both reporter price bounds default to 0.0, so with neither set the minimum and maximum
        // are equal.
        return mSharedPreferences.getFloat(sFuelPriceReporterMinimumPrice, 0.f);
    }

    public void setFuelPriceReporterMaximumPrice(float maximumPrice) {
        mSharedPreferences.edit().putFloat(sFuelPriceReporterMaximumPrice, maximumPrice).commit();
    }

    public float getFuelPriceReporterMaximumPrice() {
        return mSharedPreferences.getFloat(sFuelPriceReporterMaximumPrice, 0.f);
    }

    public void setFuelPreferredFuelKey(String fuelKey) {
        mSharedPreferences.edit().putString(sFuelPreferredFuelKey, fuelKey).commit();
    }

    public String getFuelPreferredFuelKey() {
        // Defaults to "diesel". The previous-key getter defaults to "super", so the two defaults
        // never coincide.
        return mSharedPreferences.getString(sFuelPreferredFuelKey, "diesel");
    }

    public void setFuelPreviousPreferredFuelKey(String fuelKey) {
        mSharedPreferences.edit().putString(sFuelPreviousPreferredFuelKey, fuelKey).commit();
    }
    public String getFuelPreviousPreferredFuelKey() {
        return mSharedPreferences.getString(sFuelPreviousPreferredFuelKey, "super");
    }

    public void setBenzinPriceReportAgeMinimum(int minimumAge) {
        mSharedPreferences.edit().putInt(sBenzinPriceReportAgeMinimum, minimumAge).commit();
    }

    public int getBenzinPriceReportAgeMinimum() {
        // Defaults to 0 when unset.
        return mSharedPreferences.getInt(sBenzinPriceReportAgeMinimum, 0);
    }
    
    //endregion
    
    //region >> Fuel Prices Preferences
    
    public void setFuelPricesLastUpdateTimestamp(Date lastUpdate) {
        // Uses the same null-removes and -1-as-missing scheme as the fuel model update date, under
        // a separate key.
        if (lastUpdate != null) {
            mSharedPreferences.edit().putLong(sFuelPricesLastUpdateKey, lastUpdate.getTime()).commit();
        } else {
            mSharedPreferences.edit().remove(sFuelPricesLastUpdateKey).commit();
        }
    }
    
    public Date getFuelPricesLastUpdateTimestamp() {
        long timestamp = mSharedPreferences.getLong(sFuelPricesLastUpdateKey, -1);
        if (timestamp != -1) {
            return new Date(timestamp);
        }
        return null;
    }
    
    public void setFuelPricesETag(String eTag) {
        mSharedPreferences.edit().putString(sFuelPricesETagKey, eTag).commit();
    }
    
    public String getFuelPricesEtag() {
        // Returns null until an ETag has been stored.
        return mSharedPreferences.getString(sFuelPricesETagKey, null);
    }
    
    //endregion
    
}
