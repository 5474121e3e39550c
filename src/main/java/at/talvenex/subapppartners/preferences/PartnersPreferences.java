/*
 * Keeps one boolean flag for the partners list/map sync, stored under a fixed key in the shared
 * preferences inherited from Preferences.
 */
package at.talvenex.subapppartners.preferences;

import android.content.Context;

import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.core.Preferences;

public class PartnersPreferences extends Preferences {

    private static String sPartnersListMapSyncKey = "sPartnersListMapSyncKey";


    public PartnersPreferences(Context context, DataPersistanceHelper dph) {

        super(context, dph);

    }


    public void setPartnersListMapSync(boolean mapListSyncRequested) {

        // commit() writes synchronously before it returns.
        mSharedPreferences.edit().putBoolean(sPartnersListMapSyncKey, mapListSyncRequested).commit();
    }


    public boolean getPartnersListMapSync() {

        // Returns true until a value has been stored.
        return mSharedPreferences.getBoolean(sPartnersListMapSyncKey, true);
    }
}
