/*
 * Builds the AutoSubAppComponent graph. Callers get a Builder, must give it an AutoSubAppModule,
 * and build() wraps that module in a private implementation. Each lookup calls the module's
 * provide method through its generated factory on every request. Nothing is cached here, so
 * whether callers share one object depends on the module. inject reuses the static setters of
 * AutoEngineBase_MembersInjector to fill an AutoEngine.
 */
package at.talvenex.automotivefeaturecore.components.smr;

import android.content.Context;

import at.talvenex.automotivefeaturecore.AutoSubAppModule;
import at.talvenex.automotivefeaturecore.AutoSubAppModule_ProvideApplicationContextFactory;
import at.talvenex.automotivefeaturecore.AutoSubAppModule_ProvideAutoSmrPreferencesDelegateFactory;
import at.talvenex.automotivefeaturecore.AutoSubAppModule_ProvidePreferencesFactory;
import at.talvenex.automotivefeaturecore.backend.engines.AutoEngine;
import at.talvenex.automotivefeaturecore.backend.engines.AutoEngineBase_MembersInjector;
import at.talvenex.automotivefeaturecore.backend.storage.AutoPreferences;

import dagger.internal.Preconditions;

public final class DaggerAutoSubAppComponent {
  private DaggerAutoSubAppComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private AutoSubAppModule autoSubAppModule;

    private Builder() {
    }

    public Builder autoSubAppModule(AutoSubAppModule autoSubAppModule) {
      // A null module is rejected at once with a NullPointerException, so the error appears here
      // and not at the first lookup.
      this.autoSubAppModule = Preconditions.checkNotNull(autoSubAppModule);
      return this;
    }

    public AutoSubAppComponent build() {
      // Throws IllegalStateException if autoSubAppModule(...) was never called, because there is
      // no default module.
      Preconditions.checkBuilderRequirement(autoSubAppModule, AutoSubAppModule.class);
      return new AutoSubAppComponentImpl(autoSubAppModule);
    }
  }

  private static final class AutoSubAppComponentImpl implements AutoSubAppComponent {
    private final AutoSubAppModule autoSubAppModule;

    private final AutoSubAppComponentImpl autoSubAppComponentImpl = this;

    private AutoSubAppComponentImpl(AutoSubAppModule autoSubAppModule) {
      this.autoSubAppModule = autoSubAppModule;
    }

    @Override
    public Context getContext() {
      return AutoSubAppModule_ProvideApplicationContextFactory.provideApplicationContext(autoSubAppModule);
    }

    @Override
    public AutoPreferences getPreferences() {
      return AutoSubAppModule_ProvidePreferencesFactory.providePreferences(autoSubAppModule);
    }

    @Override
    public AutoSmrPreferencesDelegate getAutoSmrPreferencesDelegate() {
      return AutoSubAppModule_ProvideAutoSmrPreferencesDelegateFactory.provideAutoSmrPreferencesDelegate(autoSubAppModule);
    }

    @Override
    public void inject(AutoEngine autoEngine) {
      injectAutoEngine(autoEngine);
    }

    /**
     * An AutoEngine is passed where an AutoEngineBase is expected, so the fields set are the ones
     * it inherits. Preferences are set before the SMR delegate, and the same instance is returned.
     */
    private AutoEngine injectAutoEngine(AutoEngine instance) {
      AutoEngineBase_MembersInjector.injectAutoPreferences(instance, AutoSubAppModule_ProvidePreferencesFactory.providePreferences(autoSubAppModule));
      AutoEngineBase_MembersInjector.injectAutoSmrPreferences(instance, AutoSubAppModule_ProvideAutoSmrPreferencesDelegateFactory.provideAutoSmrPreferencesDelegate(autoSubAppModule));
      return instance;
    }
  }
}
