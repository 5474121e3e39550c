/*
 * Implements AnalyticsComponent with a builder that takes one AnalyticsModule, which it must
 * receive before build. Each getter and each injected field is resolved at the moment of the
 * request by calling the module's provider through its factory's static method. Nothing is cached,
 * so every value comes straight from the module.
 */
package at.talvenex.android.analytics;

import android.content.Context;

import at.talvenex.core.Preferences;
import at.talvenex.core.activityprovider.CoreActivityProvider;

import dagger.internal.Preconditions;

public final class DaggerAnalyticsComponent {
  private DaggerAnalyticsComponent() {
    
  }
  
  public static Builder builder() {
    return new Builder();
  }
  
  public static final class Builder {
    private AnalyticsModule analyticsModule;
    
    private Builder() {
      
    }
    
    public Builder analyticsModule(AnalyticsModule analyticsModule) {
      // Rejects a null module at once rather than at build time.
      this.analyticsModule = Preconditions.checkNotNull(analyticsModule);
      return this;
    }
    
    public AnalyticsComponent build() {
      // Fails if analyticsModule was never set, so a component never exists without its module.
      Preconditions.checkBuilderRequirement(analyticsModule, AnalyticsModule.class);
      return new AnalyticsComponentImpl(analyticsModule);
    }
  }
  
  private static final class AnalyticsComponentImpl implements AnalyticsComponent {
    private final AnalyticsComponentImpl analyticsComponentImpl = this;
    
    private final AnalyticsModule analyticsModule;
    
    private AnalyticsComponentImpl(AnalyticsModule analyticsModule) {
      this.analyticsModule = analyticsModule;
    }
    
    /**
     * Fills the fields of the instance passed in; AnalyticsHelperImpl calls this from its own
     * constructor.
     */
    @Override
    public void inject(AnalyticsHelperImpl analyticsHelper) {
      injectAnalyticsHelperImpl(analyticsHelper);
    }
    
    @Override
    public Context getContext() {
      return AnalyticsModule_ProvideContextFactory.provideContext(analyticsModule);
    }
    
    @Override
    public Preferences getPreferences() {
      return AnalyticsModule_ProvidePreferencesFactory.providePreferences(analyticsModule);
    }
    
    @Override
    public AnalyticsTracker getAnalyticsTracker() {
      return AnalyticsModule_ProvideAnalyticsTrackerFactory.provideAnalyticsTracker(analyticsModule);
    }
    
    @Override
    public CoreActivityProvider getActivityProvider() {
      return AnalyticsModule_ProvideActivityProviderFactory.provideActivityProvider(analyticsModule);
    }
    
    /**
     * Sets the fields in the order context, preferences, tracker and activity provider, fetching
     * each value fresh from the module, and returns the same instance.
     */
    private AnalyticsHelperImpl injectAnalyticsHelperImpl(AnalyticsHelperImpl instance) {
      AnalyticsHelperImpl_MembersInjector.injectMContext(instance,
          AnalyticsModule_ProvideContextFactory.provideContext(analyticsModule));
      AnalyticsHelperImpl_MembersInjector.injectMPreferences(instance,
          AnalyticsModule_ProvidePreferencesFactory.providePreferences(analyticsModule));
      AnalyticsHelperImpl_MembersInjector.injectMAnalyticsTracker(instance,
          AnalyticsModule_ProvideAnalyticsTrackerFactory.provideAnalyticsTracker(analyticsModule));
      AnalyticsHelperImpl_MembersInjector.injectMActivityProvider(instance,
          AnalyticsModule_ProvideActivityProviderFactory.provideActivityProvider(analyticsModule));
      return instance;
    }
  }
}
