/*
 * Builds the backend's object graph from one SmartConnectBackendModule. The Builder insists on
 * that module, and initialize turns it into one factory per provided type. Those factories are
 * then combined into members injectors for five engine classes. The accessor methods hand out
 * values straight from the factories, while each inject overload fills the fields of an engine
 * object the caller already created. All providers and injectors share the same module instance,
 * so every dependency comes from that one module.
 */
package at.talvenex.subappconnectedcar.backend;

import android.content.res.AssetManager;

import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.subappconnectedcar.backend.category.CategoryEngineImpl;
import at.talvenex.subappconnectedcar.backend.category.CategoryEngineImpl_MembersInjector;
import at.talvenex.subappconnectedcar.backend.dtodispatcher.Dispatcher;
import at.talvenex.subappconnectedcar.backend.statistics.VehicleStatisticsEngineImpl;
import at.talvenex.subappconnectedcar.backend.statistics.VehicleStatisticsEngineImpl_MembersInjector;
import at.talvenex.subappconnectedcar.backend.statistics.legacy.VehicleStatisticsEngine;
import at.talvenex.subappconnectedcar.backend.statistics.legacy.VehicleStatisticsEngine_MembersInjector;
import at.talvenex.subappconnectedcar.backend.trip.TripEngineImpl;
import at.talvenex.subappconnectedcar.backend.trip.TripEngineImpl_MembersInjector;
import at.talvenex.subappconnectedcar.backend.vehicle.ConnectedVehicleEngineImpl;
import at.talvenex.subappconnectedcar.backend.vehicle.ConnectedVehicleEngineImpl_MembersInjector;
import at.talvenex.subappconnectedcar.preferences.ConnectedCarPreferences;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DaggerSmartConnectBackendComponent implements SmartConnectBackendComponent {
    /**
     * Each provider is assigned once in initialize and never reassigned; none is wrapped in a
     * caching layer, so every get call runs the matching module method again.
     */
    private Provider<AssetManager> provideAssetManagerProvider;

    private Provider<DataPersistanceHelper> provideDataPersistanceHelperProvider;

    private Provider<ConnectedCarPreferences> providePreferencesProvider;

    private Provider<Gson> provideGsonProvider;

    private Provider<Dispatcher> provideDtoDispatcherProvider;

    /**
     * Injectors hold the provider objects rather than values, so the module methods run at
     * injection time, not when the component is built.
     */
    private MembersInjector<ConnectedVehicleEngineImpl> connectedVehicleEngineImplMembersInjector;

    private MembersInjector<TripEngineImpl> tripEngineImplMembersInjector;

    private MembersInjector<CategoryEngineImpl> categoryEngineImplMembersInjector;

    private MembersInjector<VehicleStatisticsEngine> vehicleStatisticsEngineMembersInjector;

    private MembersInjector<VehicleStatisticsEngineImpl> vehicleStatisticsEngineImplMembersInjector;

    /**
     * Private so that only Builder.build can construct the component, and only after it has
     * checked that the module is set.
     */
    private DaggerSmartConnectBackendComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Providers must be assigned before the injectors below, because each injector captures the
     * provider field's current value; moving these lines after the injectors would hand them null
     * providers.
     */
    private void initialize(final Builder builder) {

        this.provideAssetManagerProvider =
                SmartConnectBackendModule_ProvideAssetManagerFactory.create(builder.smartConnectBackendModule);

        this.provideDataPersistanceHelperProvider =
                SmartConnectBackendModule_ProvideDataPersistanceHelperFactory.create(
                        builder.smartConnectBackendModule);

        this.providePreferencesProvider =
                SmartConnectBackendModule_ProvidePreferencesFactory.create(builder.smartConnectBackendModule);

        this.provideGsonProvider = SmartConnectBackendModule_ProvideGsonFactory.create(builder.smartConnectBackendModule);


        this.provideDtoDispatcherProvider =
                SmartConnectBackendModule_ProvideDtoDispatcherFactory.create(builder.smartConnectBackendModule);

        // The vehicle engine needs both preferences and the dispatcher, while the trip engine
        // needs only the dispatcher and the category engine only preferences.
        this.connectedVehicleEngineImplMembersInjector =
                ConnectedVehicleEngineImpl_MembersInjector.create(
                        providePreferencesProvider, provideDtoDispatcherProvider);

        this.tripEngineImplMembersInjector =
                TripEngineImpl_MembersInjector.create(provideDtoDispatcherProvider);

        this.categoryEngineImplMembersInjector =
                CategoryEngineImpl_MembersInjector.create(providePreferencesProvider);

        // The two statistics classes are wired separately: the legacy one takes preferences plus
        // Gson, the other takes the asset manager plus Gson.
        this.vehicleStatisticsEngineMembersInjector =
                VehicleStatisticsEngine_MembersInjector.create(
                        providePreferencesProvider, provideGsonProvider);

        this.vehicleStatisticsEngineImplMembersInjector =
                VehicleStatisticsEngineImpl_MembersInjector.create(
                        provideAssetManagerProvider, provideGsonProvider);
    }

    /**
     * Returns whatever the module supplies on this call; if the module returns null, the factory
     * throws NullPointerException instead of passing it on.
     */
    @Override
    public AssetManager getAssetManager() {
        return provideAssetManagerProvider.get();
    }

    @Override
    public DataPersistanceHelper getDataPersistanceHelper() {
        return provideDataPersistanceHelperProvider.get();
    }

    @Override
    public ConnectedCarPreferences getPreferences() {
        return providePreferencesProvider.get();
    }

    @Override
    public Gson getGson() {
        return provideGsonProvider.get();
    }

    @Override
    public Dispatcher getDtoDispatcher() {
        return provideDtoDispatcherProvider.get();
    }

    /**
     * Fills the fields of an engine that is already constructed, in place; the engine is not
     * created here.
     */
    @Override
    public void inject(ConnectedVehicleEngineImpl connectedVehicleEngine) {
        connectedVehicleEngineImplMembersInjector.injectMembers(connectedVehicleEngine);
    }

    @Override
    public void inject(TripEngineImpl tripEngine) {
        tripEngineImplMembersInjector.injectMembers(tripEngine);
    }

    @Override
    public void inject(CategoryEngineImpl categoryEngine) {
        categoryEngineImplMembersInjector.injectMembers(categoryEngine);
    }

    @Override
    public void inject(VehicleStatisticsEngine statisticsEngine) {
        vehicleStatisticsEngineMembersInjector.injectMembers(statisticsEngine);
    }

    @Override
    public void inject(VehicleStatisticsEngineImpl statisticsEngine) {
        vehicleStatisticsEngineImplMembersInjector.injectMembers(statisticsEngine);
    }

    /**
     * Holds the single required module; build can be called more than once, and each call yields a
     * new component sharing the same module.
     */
    public static final class Builder {
        private SmartConnectBackendModule smartConnectBackendModule;

        private Builder() {
        }

        public SmartConnectBackendComponent build() {
            // Catches a builder whose setter was never called, since the constructor dereferences
            // the module immediately.
            if (smartConnectBackendModule == null) {
                throw new IllegalStateException("smartConnectBackendModule must be set");
            }
            return new DaggerSmartConnectBackendComponent(this);
        }

        public Builder smartConnectBackendModule(
                SmartConnectBackendModule smartConnectBackendModule) {
            // Rejecting null here reports the error at the call that caused it, instead of later
            // in build.
            if (smartConnectBackendModule == null) {
                throw new NullPointerException("smartConnectBackendModule");
            }
            this.smartConnectBackendModule = smartConnectBackendModule;
            return this;
        }
    }
}
