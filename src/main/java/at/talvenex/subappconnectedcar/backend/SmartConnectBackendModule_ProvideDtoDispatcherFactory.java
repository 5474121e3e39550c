/*
 * Supplies the DTO Dispatcher from SmartConnectBackendModule on each get call and throws
 * NullPointerException if the module returns null. The component shares this one factory between
 * the vehicle and trip injectors.
 */
package at.talvenex.subappconnectedcar.backend;

import at.talvenex.subappconnectedcar.backend.dtodispatcher.Dispatcher;

import dagger.internal.Factory;

public final class SmartConnectBackendModule_ProvideDtoDispatcherFactory
        implements Factory<Dispatcher> {
    private final SmartConnectBackendModule module;

    public SmartConnectBackendModule_ProvideDtoDispatcherFactory(SmartConnectBackendModule module) {
        this.module = module;
    }

    @Override
    public Dispatcher get() {
        Dispatcher dtoDispatcher = module.provideDtoDispatcher();
        if (dtoDispatcher == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return dtoDispatcher;
    }

    /**
     * Static entry point the component uses; it behaves the same as calling the constructor
     * directly.
     */
    public static Factory<Dispatcher> create(SmartConnectBackendModule module) {
        return new SmartConnectBackendModule_ProvideDtoDispatcherFactory(module);
    }
}
