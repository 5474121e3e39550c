// Stand-in for the public transport SDK (not served by any registry): shared.app.config.AppConfig, the SDK's app configuration.
package shared.app.config;

import shared.app.base.config.ConfigSource;

public final class AppConfig {
    private static ConfigSource config = new ConfigSource();

    private AppConfig() {
    }

    public static ConfigSource get() {
        return config;
    }

    public static void set(ConfigSource source) {
        config = source;
    }
}
