/*
 * Assembles a PartnersSubAppComponent from one PartnersSubAppModule. A caller must run builder(),
 * then partnersSubAppModule(module), then build() before any getter or inject method can be used.
 * Each getter calls a static provide method on a per-binding factory class with the stored module,
 * so every call asks the module again and the component itself keeps no provided values. The
 * inject methods fetch values the same way and write them into the target object's fields through
 * MembersInjector static helpers.
 */
package at.talvenex.subapppartners;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.poi.dashboard.DashboardControllerDelegate;
import at.talvenex.subapppartners.backend.engines.PartnersHelper;
import at.talvenex.subapppartners.backend.engines.PartnersHelper_MembersInjector;
import at.talvenex.subapppartners.geofencing.DrawerNavigationActivityIntent;
import at.talvenex.subapppartners.geofencing.ReceiveTransitionsIntentService;
import at.talvenex.subapppartners.geofencing.ReceiveTransitionsIntentService_MembersInjector;
import at.talvenex.subapppartners.preferences.PartnersPreferences;
import at.talvenex.subapppartners.view.PartnersSettingsViewPresenter;
import at.talvenex.subapppartners.view.PartnersSettingsViewPresenter_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerPartnersSubAppComponent {
    private DaggerPartnersSubAppComponent() {
    }

    public static DaggerPartnersSubAppComponent.Builder builder() {
        return new DaggerPartnersSubAppComponent.Builder();
    }

    /**
     * Holds only the module; every dependency it hands out or injects is taken from that module at
     * the time of the call.
     */
    private static final class PartnersSubAppComponentImpl implements PartnersSubAppComponent {
        private final PartnersSubAppComponentImpl partnersSubAppComponentImpl = this;
        /**
         * Set once by the builder and never replaced, so all bindings of one component come from
         * the same module instance.
         */
        private final PartnersSubAppModule partnersSubAppModule;

        private PartnersSubAppComponentImpl(PartnersSubAppModule partnersSubAppModule) {
            this.partnersSubAppModule = partnersSubAppModule;
        }

        @Override
        public Context getContext() {
            // No caching here: two calls to getContext() make two module calls, and whatever the
            // module returns is passed through unchanged.
            return PartnersSubAppModule_ProvideApplicationContextFactory.provideApplicationContext(this.partnersSubAppModule);
        }

        @Override
        public DataPersistanceHelper getDataPersistanceHelper() {
            return PartnersSubAppModule_ProvideDataPersistanceHelperFactory.provideDataPersistanceHelper(this.partnersSubAppModule);
        }

        @Override
        public PartnersPreferences getTrafficPreferences() {
            // Despite the getter name, this returns PartnersPreferences from the same
            // providePreferences binding that injectPartnersSettingsViewPresenter and
            // injectPartnersPOIController use.
            return PartnersSubAppModule_ProvidePreferencesFactory.providePreferences(this.partnersSubAppModule);
        }

        @Override
        public SharedNavigationController getNavigationController() {
            return PartnersSubAppModule_ProvideNavigationControllerFactory.provideNavigationController(this.partnersSubAppModule);
        }

        @Override
        public DashboardControllerDelegate getDashboardControllerDelegate() {
            return PartnersSubAppModule_ProvideDashboardControllerDelegateFactory.provideDashboardControllerDelegate(this.partnersSubAppModule);
        }

        @Override
        public DrawerNavigationActivityIntent getDrawerNavigationActivityIntent() {
            return PartnersSubAppModule_ProvideDrawerNavigationActivityIntentFactory.provideDrawerNavigationActivityIntent(
                    this.partnersSubAppModule);
        }

        /**
         * Each public inject overload picks its target by the static type of the argument and
         * delegates to a private helper that fills that type's fields.
         */
        @Override
        public void inject(PartnersHelper helper) {
            injectPartnersHelper(helper);
        }

        @Override
        public void inject(PartnersSettingsViewPresenter presenter) {
            injectPartnersSettingsViewPresenter(presenter);
        }

        @Override
        public void inject(PartnersMapMarkerFactory factory) {
            injectPartnersMapMarkerFactory(factory);
        }

        @Override
        public void inject(ReceiveTransitionsIntentService service) {
            injectReceiveTransitionsIntentService(service);
        }

        @Override
        public void inject(PartnersPOIController controller) {
            injectPartnersPOIController(controller);
        }

        /**
         * Only the application context is written into the helper; no other PartnersHelper fields
         * are touched here.
         */
        private PartnersHelper injectPartnersHelper(PartnersHelper helper) {
            PartnersHelper_MembersInjector.injectMApplicationContext(helper,
                    PartnersSubAppModule_ProvideApplicationContextFactory.provideApplicationContext(this.partnersSubAppModule));
            return helper;
        }

        private PartnersSettingsViewPresenter injectPartnersSettingsViewPresenter(
                PartnersSettingsViewPresenter presenter) {
            PartnersSettingsViewPresenter_MembersInjector.injectMPreferences(presenter,
                    PartnersSubAppModule_ProvidePreferencesFactory.providePreferences(this.partnersSubAppModule));
            return presenter;
        }

        private PartnersMapMarkerFactory injectPartnersMapMarkerFactory(
                PartnersMapMarkerFactory factory) {
            PartnersMapMarkerFactory_MembersInjector.injectMApplicationContext(factory,
                    PartnersSubAppModule_ProvideApplicationContextFactory.provideApplicationContext(this.partnersSubAppModule));
            return factory;
        }

        private ReceiveTransitionsIntentService injectReceiveTransitionsIntentService(
                ReceiveTransitionsIntentService service) {
            // The service receives its DrawerNavigationActivityIntent from the module at injection
            // time, not a value fetched earlier.
            ReceiveTransitionsIntentService_MembersInjector.injectDrawerNavigationActivityIntent(service,
                    PartnersSubAppModule_ProvideDrawerNavigationActivityIntentFactory.provideDrawerNavigationActivityIntent(
                            this.partnersSubAppModule));
            return service;
        }

        private PartnersPOIController injectPartnersPOIController(
                PartnersPOIController controller) {
            // The controller gets two fields in order, the application context and then the
            // preferences, each from its own module call.
            PartnersPOIController_MembersInjector.injectMApplicationContext(controller,
                    PartnersSubAppModule_ProvideApplicationContextFactory.provideApplicationContext(this.partnersSubAppModule));
            PartnersPOIController_MembersInjector.injectMPreferences(controller,
                    PartnersSubAppModule_ProvidePreferencesFactory.providePreferences(this.partnersSubAppModule));
            return controller;
        }
    }

    public static final class Builder {
        private PartnersSubAppModule partnersSubAppModule;

        public DaggerPartnersSubAppComponent.Builder partnersSubAppModule(
                PartnersSubAppModule module) {
            // Preconditions.checkNotNull throws as soon as a null module is passed, so a missing
            // module shows up where it is set rather than later in build().
            this.partnersSubAppModule = Preconditions.checkNotNull(module);
            return this;
        }

        public PartnersSubAppComponent build() {
            // Throws if partnersSubAppModule(...) was never called, because the implementation
            // needs a module for every binding.
            Preconditions.checkBuilderRequirement(this.partnersSubAppModule, PartnersSubAppModule.class);
            return new DaggerPartnersSubAppComponent.PartnersSubAppComponentImpl(this.partnersSubAppModule);
        }

        /**
         * With a private constructor, builder() is the only way to obtain a Builder.
         */
        private Builder() {
        }
    }
}
