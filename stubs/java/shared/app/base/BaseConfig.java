// Stand-in for the public transport SDK (not served by any registry): shared.app.base.BaseConfig, the SDK's configuration base that the host app's MainConfig extends.
package shared.app.base;

import shared.app.base.config.ConfigSource;

public abstract class BaseConfig {
    protected final ConfigSource source;
    /** The configuration values (as read from the source). */
    public final ConfigSource config;
    /** The user's settings; kept apart from the configuration. */
    public final ConfigSource settings = new ConfigSource();

    public BaseConfig(ConfigSource source) {
        this.source = source;
        this.config = source;
    }

    public String getValue(String key) {
        return source.values.get(key);
    }

    public String getString(String key, String defaultValue) {
        return source.getString(key, defaultValue);
    }

    public abstract int getMaxAntiVias();

    public abstract int getMaxVias();

    public abstract boolean isDateReformatEnabled();
}
