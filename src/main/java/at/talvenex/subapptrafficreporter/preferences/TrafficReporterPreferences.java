/*
 * Stores and reads the traffic reporter user's email under one fixed key in the shared preferences
 * inherited from Preferences.
 */
package at.talvenex.subapptrafficreporter.preferences;

import android.content.Context;

import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.core.Preferences;

/**
 * SubApp preferences represented via shared preferences
 */

public class TrafficReporterPreferences extends Preferences {
    private static String sTrafficReporterEmailKey = "sTrafficReporterEmailKey";

    /**
     * Constructor for this class
     */
    public TrafficReporterPreferences(Context context, DataPersistanceHelper dataPersistanceHelper) {
        super(context, dataPersistanceHelper);
    }

    public void setTrafficReporterUserEmail(String userEmail) {
        // commit writes synchronously and its boolean result is discarded; under the
        // SharedPreferences contract, passing null removes the key.
        mSharedPreferences.edit().putString(sTrafficReporterEmailKey, userEmail).commit();
    }

    public String getTrafficReporterUserEmail() {
        // Returns null when no email has been saved.
        return mSharedPreferences.getString(sTrafficReporterEmailKey, null);
    }

}
