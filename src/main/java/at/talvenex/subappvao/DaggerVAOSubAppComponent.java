/*
 * Dagger component implementation that wires the three VAOSubAppModule provisions into the getters
 * and the two member injectors. A module has to be given to the builder before build. initialize
 * then wraps each module method in a factory and passes those factories to the injectors for
 * VAOFavoriteManager and VAOAlarmManager. No provider is scoped, so each get() calls the module
 * again, and the module returns the object it was built with.
 */
package at.talvenex.subappvao;

import android.content.Context;

import at.talvenex.core.favorites.FavoriteManager;
import at.talvenex.subappvao.alarm.VAOAlarmManager;
import at.talvenex.subappvao.alarm.VAOAlarmManager_MembersInjector;
import at.talvenex.subappvao.favorites.VAOFavoriteManager;
import at.talvenex.subappvao.favorites.VAOFavoriteManager_MembersInjector;
import at.talvenex.subappvao.intent.VAOIntentProvider;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerVAOSubAppComponent implements VAOSubAppComponent {
  private Provider<Context> provideApplicationContextProvider;

  private Provider<VAOIntentProvider> provideIntentProvider;

  private Provider<FavoriteManager> provideFavoriteManagerProvider;

  private MembersInjector<VAOFavoriteManager> vAOFavoriteManagerMembersInjector;

  private MembersInjector<VAOAlarmManager> vAOAlarmManagerMembersInjector;

  private DaggerVAOSubAppComponent(Builder builder) {  
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * The raw Provider casts are why unchecked warnings are suppressed. The favorite injector
   * receives all three providers, while the alarm injector gets a no-op supertype injector plus
   * only the context and intent providers.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {  
    this.provideApplicationContextProvider = VAOSubAppModule_ProvideApplicationContextFactory.create(builder.vAOSubAppModule);
    this.provideIntentProvider = VAOSubAppModule_ProvideIntentProviderFactory.create(builder.vAOSubAppModule);
    this.provideFavoriteManagerProvider = VAOSubAppModule_ProvideFavoriteManagerFactory.create(builder.vAOSubAppModule);
    this.vAOFavoriteManagerMembersInjector =
        VAOFavoriteManager_MembersInjector.create(
            (Provider) provideApplicationContextProvider,
            (Provider) provideIntentProvider,
            (Provider) provideFavoriteManagerProvider);
    this.vAOAlarmManagerMembersInjector =
        VAOAlarmManager_MembersInjector.create(
            MembersInjectors.noOp(),
            (Provider) provideApplicationContextProvider,
            (Provider) provideIntentProvider);
  }

  @Override
  public Context getApplicationContext() {  
    // Delegates to the module factory, which throws if the module holds a null context.
    return provideApplicationContextProvider.get();
  }

  @Override
  public VAOIntentProvider getIntentProvider() {  
    return provideIntentProvider.get();
  }

  @Override
  public void inject(VAOFavoriteManager manager) {  
    vAOFavoriteManagerMembersInjector.injectMembers(manager);
  }

  @Override
  public void inject(VAOAlarmManager manager) {  
    vAOAlarmManagerMembersInjector.injectMembers(manager);
  }

  public static final class Builder {
    private VAOSubAppModule vAOSubAppModule;
  
    private Builder() {  
    }
    
    public VAOSubAppComponent build() {  
      if (vAOSubAppModule == null) {
        // build fails here, at build time, instead of producing a component whose factories would
        // hold a null module.
        throw new IllegalStateException("vAOSubAppModule must be set");
      }
      return new DaggerVAOSubAppComponent(this);
    }
  
    public Builder vAOSubAppModule(VAOSubAppModule vAOSubAppModule) {  
      // A null module is rejected when it is set, so build's check only fires when the setter was
      // never called.
      if (vAOSubAppModule == null) {
        throw new NullPointerException("vAOSubAppModule");
      }
      this.vAOSubAppModule = vAOSubAppModule;
      return this;
    }
  }
}
