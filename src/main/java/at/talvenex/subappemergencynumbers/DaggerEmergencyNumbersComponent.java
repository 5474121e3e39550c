/*
 * Builds the sub-app's dependency graph from a single EmergencyNumbersModule. The Builder requires
 * the module, and build() wraps it in an implementation whose getters and inject methods call the
 * module's provide methods through the static helpers of the matching factory classes. Nothing is
 * cached here, so each getter call or injection asks the module again. Each provided value is
 * null-checked at that moment, not when build() runs.
 */
package at.talvenex.subappemergencynumbers;

import android.content.Context;

import at.talvenex.baseshared.actionbar.ActionBarProvider;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.subappemergencynumbers.engines.EmergencyNumberEngine;
import at.talvenex.subappemergencynumbers.engines.EmergencyNumberEngine_MembersInjector;
import at.talvenex.subappemergencynumbers.preferences.EmergencyNumbersPreferences;
import at.talvenex.subappemergencynumbers.view.EmergencyNumberViewPresenter;
import at.talvenex.subappemergencynumbers.view.EmergencyNumberViewPresenter_MembersInjector;

import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerEmergencyNumbersComponent {
  // Private, so the component can be created only through builder().
  private DaggerEmergencyNumbersComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  // Keeps only the module. Every getter and every injection reads the module again instead of
  // holding its own copies.
  private static final class EmergencyNumbersComponentImpl implements EmergencyNumbersComponent {
    private final EmergencyNumbersModule emergencyNumbersModule;

    private final EmergencyNumbersComponentImpl emergencyNumbersComponentImpl = this;

    private EmergencyNumbersComponentImpl(EmergencyNumbersModule emergencyNumbersModuleParam) {
      this.emergencyNumbersModule = emergencyNumbersModuleParam;
    }

    @Override
    public Context getApplicationContext() {
      // If the module was built with a null context, this throws NullPointerException here on
      // first use, not during build().
      return EmergencyNumbersModule_ProvideApplicationContextFactory.provideApplicationContext(emergencyNumbersModule);
    }

    @Override
    public DataPersistanceHelper getDataPersistanceHelper() {
      return EmergencyNumbersModule_ProvideDataPersistanceHelperFactory.provideDataPersistanceHelper(emergencyNumbersModule);
    }

    @Override
    public ActionBarProvider getActionBarProvider() {
      return EmergencyNumbersModule_ProvideActionBarProviderFactory.provideActionBarProvider(emergencyNumbersModule);
    }

    @Override
    public EmergencyNumbersPreferences getEmergencyNumbersPreferences() {
      return EmergencyNumbersModule_ProvideEmergencyNumbersPreferencesFactory.provideEmergencyNumbersPreferences(emergencyNumbersModule);
    }

    @Override
    public void inject(EmergencyNumberEngine engine) {
      injectEmergencyNumberEngine(engine);
    }

    @Override
    public void inject(EmergencyNumberViewPresenter emergencyNumberViewPresenter) {
      injectEmergencyNumberViewPresenter(emergencyNumberViewPresenter);
    }

    /**
     * Sets the engine's context, preferences and persistence helper. The action bar provider is
     * not injected into the engine.
     */
    private EmergencyNumberEngine injectEmergencyNumberEngine(EmergencyNumberEngine instance) {
      EmergencyNumberEngine_MembersInjector.injectMContext(instance, EmergencyNumbersModule_ProvideApplicationContextFactory.provideApplicationContext(emergencyNumbersModule));
      EmergencyNumberEngine_MembersInjector.injectMPreferences(instance, EmergencyNumbersModule_ProvideEmergencyNumbersPreferencesFactory.provideEmergencyNumbersPreferences(emergencyNumbersModule));
      EmergencyNumberEngine_MembersInjector.injectMDataPersistanceHelper(instance, EmergencyNumbersModule_ProvideDataPersistanceHelperFactory.provideDataPersistanceHelper(emergencyNumbersModule));
      return instance;
    }

    /**
     * The presenter receives only the application context.
     */
    private EmergencyNumberViewPresenter injectEmergencyNumberViewPresenter(
        EmergencyNumberViewPresenter instance) {
      EmergencyNumberViewPresenter_MembersInjector.injectMContext(instance, EmergencyNumbersModule_ProvideApplicationContextFactory.provideApplicationContext(emergencyNumbersModule));
      return instance;
    }
  }

  public static final class Builder {
    private EmergencyNumbersModule emergencyNumbersModule;

    private Builder() {
    }

    public Builder emergencyNumbersModule(EmergencyNumbersModule emergencyNumbersModule) {
      // A null module is rejected immediately with NullPointerException.
      this.emergencyNumbersModule = Preconditions.checkNotNull(emergencyNumbersModule);
      return this;
    }

    public EmergencyNumbersComponent build() {
      // Throws IllegalStateException if emergencyNumbersModule() was never called, so a component
      // cannot exist without its module.
      Preconditions.checkBuilderRequirement(emergencyNumbersModule, EmergencyNumbersModule.class);
      return new EmergencyNumbersComponentImpl(emergencyNumbersModule);
    }
  }
}
