/*
 * Keeps the sites download ETag and last update time in the SharedPreferences inherited from
 * Preferences; each setter commits with apply(), which writes asynchronously.
 */
package at.talvenex.subappsites.preferences;

import android.content.Context;

import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.core.Preferences;

import java.util.Date;

public class SitesPreferences extends Preferences {

    private static String sSitesETagKey = "sSitesETagKey";
    private static String sSitesLastUpdate = "sSitesLastUpdate";

    public SitesPreferences(Context context, DataPersistanceHelper dataPersistanceHelper) {
        super(context, dataPersistanceHelper);
    }

    public void setSitesETag(String etag) {
        mSharedPreferences.edit().putString(sSitesETagKey, etag).apply();
    }

    public String getSitesETag() {
        // Returns null until an ETag has been stored.
        return mSharedPreferences.getString(sSitesETagKey, null);
    }

    public void setSitesLastUpdate(Date lastUpdateDate) {
        if (lastUpdateDate != null) {
            mSharedPreferences.edit().putLong(sSitesLastUpdate, lastUpdateDate.getTime()).apply();
        }
        else {
            // A null date is stored as 0, not -1, so the getter then returns the epoch Date rather
            // than null.
            mSharedPreferences.edit().putLong(sSitesLastUpdate, 0).apply();
        }

    }

    public Date getSitesLastUpdate() {
        long lastUpdateDate = mSharedPreferences.getLong(sSitesLastUpdate, -1);
        // -1 only comes back when the key was never written, and that is the only case that
        // returns null.
        if (lastUpdateDate != -1) {
            return new Date(lastUpdateDate);
        }
        return null;
    }
}
