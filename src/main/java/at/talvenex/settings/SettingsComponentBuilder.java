/*
 * Keeps one process-wide SettingsComponent: buildWith creates it from the given collaborators and
 * stores it in a static field, and getComponent returns whatever was stored last.
 */
package at.talvenex.settings;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.settings.configuration.SettingsConfigurationDelegate;

import com.zalroto.common.intentfiltering.ClientIntentFilter;

public class SettingsComponentBuilder
{
    /**
     * Null until buildWith runs; each later buildWith replaces it, while earlier callers keep the
     * older component.
     */
    private static SettingsComponent sComponent;

    protected SettingsComponentBuilder() {}

    public static SettingsComponent buildWith(Context context,
                                              ClientIntentFilter clientIntentFilter,
                                              SharedNavigationController navigationController,
                                              SettingsConfigurationDelegate settingsConfigurationDelegate)
    {
        sComponent = DaggerSettingsComponent.builder()
                .settingsModule(new SettingsModule(context.getApplicationContext(), clientIntentFilter, navigationController, settingsConfigurationDelegate))
                .build();

        return sComponent;
    }

    public static SettingsComponent getComponent()
    {
        // Returns null if buildWith has not been called yet.
        return  sComponent;
    }
}
