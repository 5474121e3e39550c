/*
 * Dagger members injector for the view model. When the module's component injects, it assigns the
 * preferences field from a provider; the constructor triggers this through
 * AssistanceModuleSubApp's component.
 */
package at.talvenex.baseassistance.contactoeamtc.model;

import at.talvenex.baseassistance.preferences.AssistancePreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AssistanceCallCallbackViewModel_MembersInjector implements MembersInjector<AssistanceCallCallbackViewModel> {
  private final Provider<AssistancePreferences> mPreferencesProvider;

  public AssistanceCallCallbackViewModel_MembersInjector(
      Provider<AssistancePreferences> mPreferencesProvider) {
    this.mPreferencesProvider = mPreferencesProvider;
  }

  public static MembersInjector<AssistanceCallCallbackViewModel> create(
      Provider<AssistancePreferences> mPreferencesProvider) {
    return new AssistanceCallCallbackViewModel_MembersInjector(mPreferencesProvider);
  }

  @Override
  public void injectMembers(AssistanceCallCallbackViewModel instance) {
    // The provider is queried on every injection, so whether instances share one preferences
    // object depends on how the provider is bound.
    injectMPreferences(instance, mPreferencesProvider.get());
  }

  /**
   * The field is assigned directly, which works because it is package-visible and this class
   * shares the view model's package.
   */
  public static void injectMPreferences(AssistanceCallCallbackViewModel instance,
      AssistancePreferences mPreferences) {
    instance.mPreferences = mPreferences;
  }
}
