/*
 * Dagger module that stores four objects given at construction and hands each out unchanged
 * through its own @Provides method, with no other logic.
 */
package at.talvenex.settings;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.settings.configuration.SettingsConfigurationDelegate;

import com.zalroto.common.intentfiltering.ClientIntentFilter;

import dagger.Module;
import dagger.Provides;

@Module
public class SettingsModule
{
    private Context mApplicationContext;
    private ClientIntentFilter mClientIntentFilter;
    private SharedNavigationController mNavigationController;
    private SettingsConfigurationDelegate mSettingsConfigurationDelegate;

    /**
     * Values are stored as given, including null; a null only fails when a component asks for it,
     * because the factories reject null results.
     */
    public SettingsModule(Context context, ClientIntentFilter clientIntentFilter, SharedNavigationController navigationController, SettingsConfigurationDelegate settingsConfigurationDelegate)
    {
        mApplicationContext = context;
        mClientIntentFilter = clientIntentFilter;
        mNavigationController = navigationController;
        mSettingsConfigurationDelegate = settingsConfigurationDelegate;
    }

    /**
     * Returns whatever context was passed in; SettingsComponentBuilder passes the application
     * context.
     */
    @Provides
    Context provideApplicationContext()
    {
        return mApplicationContext;
    }

    @Provides
    ClientIntentFilter provideClientIntentFilter() { return mClientIntentFilter; }

    @Provides
    SharedNavigationController provideNavigationController() {return mNavigationController; }

    @Provides
    SettingsConfigurationDelegate provideSettingsConfigurationDelegate() { return mSettingsConfigurationDelegate; }
}
