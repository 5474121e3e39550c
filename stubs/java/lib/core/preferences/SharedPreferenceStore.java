// Stand-in for the public transport SDK (not served by any registry): lib.core.preferences.SharedPreferenceStore, PreferenceStore on Android SharedPreferences.
package lib.core.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceStore extends PreferenceStore {
    private final SharedPreferences preferences;

    public SharedPreferenceStore(Context context) {
        preferences = context.getSharedPreferences("haf_preferences", Context.MODE_PRIVATE);
    }

    @Override
    public String get(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    @Override
    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
