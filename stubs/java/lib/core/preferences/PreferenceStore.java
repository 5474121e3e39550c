// Stand-in for the public transport SDK (not served by any registry): lib.core.preferences.PreferenceStore, the SDK's key-value settings.
package lib.core.preferences;

public abstract class PreferenceStore {
    public static PreferenceStore instance;

    public static PreferenceStore getInstance() {
        return instance;
    }

    public static void setInstance(PreferenceStore store) {
        instance = store;
    }

    public abstract String get(String key, String defaultValue);

    public abstract void put(String key, String value);
}
