/*
 * Supplies ConnectedCarPreferences from SmartConnectBackendModule on each get call, rejecting null
 * with a NullPointerException. The component passes this single factory to three injectors.
 */
package at.talvenex.subappconnectedcar.backend;

import at.talvenex.subappconnectedcar.preferences.ConnectedCarPreferences;

import dagger.internal.Factory;

public final class SmartConnectBackendModule_ProvidePreferencesFactory
        implements Factory<ConnectedCarPreferences> {
    private final SmartConnectBackendModule module;

    public SmartConnectBackendModule_ProvidePreferencesFactory(SmartConnectBackendModule module) {
        this.module = module;
    }

    @Override
    public ConnectedCarPreferences get() {
        // The module is re-invoked every time, so each injection asks it again; sharing one
        // preferences object depends on the module returning the same one.
        ConnectedCarPreferences connectedCarPreferences = module.providePreferences();
        if (connectedCarPreferences == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return connectedCarPreferences;
    }

    public static Factory<ConnectedCarPreferences> create(
            SmartConnectBackendModule module) {
        return new SmartConnectBackendModule_ProvidePreferencesFactory(module);
    }
}
