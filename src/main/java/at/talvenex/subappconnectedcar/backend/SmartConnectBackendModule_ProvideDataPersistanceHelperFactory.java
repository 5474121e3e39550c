/*
 * Supplies the DataPersistanceHelper from SmartConnectBackendModule each time get is called,
 * rejecting a null result with a NullPointerException.
 */
package at.talvenex.subappconnectedcar.backend;

import at.talvenex.core.DataPersistanceHelper;

import dagger.internal.Factory;

public final class SmartConnectBackendModule_ProvideDataPersistanceHelperFactory
        implements Factory<DataPersistanceHelper> {
    private final SmartConnectBackendModule module;

    /**
     * The constructor does not check the module for null, so a null module fails only on the first
     * get, with a NullPointerException from the method call.
     */
    public SmartConnectBackendModule_ProvideDataPersistanceHelperFactory(
            SmartConnectBackendModule module) {
        this.module = module;
    }

    @Override
    public DataPersistanceHelper get() {
        // No caching, so every call re-invokes the module; whether callers share one helper
        // depends on the module.
        DataPersistanceHelper dataPersistanceHelper = module.provideDataPersistanceHelper();
        if (dataPersistanceHelper == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        return dataPersistanceHelper;
    }

    public static Factory<DataPersistanceHelper> create(
            SmartConnectBackendModule module) {
        return new SmartConnectBackendModule_ProvideDataPersistanceHelperFactory(module);
    }
}
