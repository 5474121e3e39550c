/*
 * Supplies the Gson instance from SmartConnectBackendModule on each get call, rejecting null with
 * a NullPointerException.
 */
package at.talvenex.subappconnectedcar.backend;

import com.google.gson.Gson;

import dagger.internal.Factory;

public final class SmartConnectBackendModule_ProvideGsonFactory implements Factory<Gson> {
    private final SmartConnectBackendModule module;

    public SmartConnectBackendModule_ProvideGsonFactory(SmartConnectBackendModule module) {
        this.module = module;
    }

    @Override
    public Gson get() {
        // Not cached, so each injection of either statistics engine asks the module for Gson
        // afresh.
        Gson gson = module.provideGson();
        if (gson == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return gson;
    }

    public static Factory<Gson> create(SmartConnectBackendModule module) {
        return new SmartConnectBackendModule_ProvideGsonFactory(module);
    }
}
