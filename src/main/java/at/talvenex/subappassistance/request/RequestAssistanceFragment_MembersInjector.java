/*
 * Fills the two injectable fields of RequestAssistanceFragment, the shared navigation controller
 * and the assistance preferences, from one provider each. injectMembers asks each provider for a
 * value on each call. It assigns them in a fixed order, navigation controller first, through
 * static setters that write the package-visible fields directly. Each static setter can also be
 * used alone to set a single field with a ready value.
 */
package at.talvenex.subappassistance.request;

import at.talvenex.baseassistance.preferences.AssistancePreferences;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RequestAssistanceFragment_MembersInjector implements MembersInjector<RequestAssistanceFragment> {
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  private final Provider<AssistancePreferences> assistancePreferencesProvider;

  public RequestAssistanceFragment_MembersInjector(
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<AssistancePreferences> assistancePreferencesProvider) {
    this.mNavigationControllerProvider = mNavigationControllerProvider;
    this.assistancePreferencesProvider = assistancePreferencesProvider;
  }

  public static MembersInjector<RequestAssistanceFragment> create(
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<AssistancePreferences> assistancePreferencesProvider) {
    return new RequestAssistanceFragment_MembersInjector(mNavigationControllerProvider, assistancePreferencesProvider);
  }

  @Override
  public void injectMembers(RequestAssistanceFragment instance) {
    // Both get() calls happen on each injection, so the instances received depend on how each
    // provider is scoped. A provider that throws here leaves the preferences field unset.
    injectMNavigationController(instance, mNavigationControllerProvider.get());
    injectAssistancePreferences(instance, assistancePreferencesProvider.get());
  }

  public static void injectMNavigationController(RequestAssistanceFragment instance,
      SharedNavigationController mNavigationController) {
    instance.mNavigationController = mNavigationController;
  }

  public static void injectAssistancePreferences(RequestAssistanceFragment instance,
      AssistancePreferences assistancePreferences) {
    instance.assistancePreferences = assistancePreferences;
  }
}
