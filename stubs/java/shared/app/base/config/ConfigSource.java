// Stand-in for the public transport SDK (not served by any registry): shared.app.base.config.ConfigSource, the SDK's key-value configuration.
package shared.app.base.config;

import java.util.HashMap;
import java.util.Map;

public class ConfigSource {
    public final Map<String, String> values;

    public ConfigSource() {
        this(new HashMap<>());
    }

    public ConfigSource(Map<String, String> values) {
        this.values = values;
    }

    public String getString(String key, String defaultValue) {
        String value = values.get(key);
        return value != null ? value : defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = values.get(key);
        return value != null ? Boolean.parseBoolean(value.trim()) : defaultValue;
    }

    public boolean getBool(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        try {
            String value = values.get(key);
            return value != null ? Integer.parseInt(value.trim()) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
