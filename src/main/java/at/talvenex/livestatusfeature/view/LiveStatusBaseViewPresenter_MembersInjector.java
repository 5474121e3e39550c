/*
 * Dagger members injector for LiveStatusBaseViewPresenter. It holds one provider per dependency;
 * when injectMembers runs, it asks each provider for a value and writes that value straight into
 * the presenter's field. The static inject methods let the same assignments be done one at a time,
 * and create wraps construction for the component that uses it.
 */
package at.talvenex.livestatusfeature.view;

import android.content.Context;

import at.talvenex.baseassistance.preferences.AssistancePreferences;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LiveStatusBaseViewPresenter_MembersInjector implements MembersInjector<LiveStatusBaseViewPresenter> {
  private final Provider<Context> mApplicationContextProvider;

  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  private final Provider<AssistancePreferences> assistancePreferencesProvider;

  public LiveStatusBaseViewPresenter_MembersInjector(
      Provider<Context> mApplicationContextProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<AssistancePreferences> assistancePreferencesProvider) {
    this.mApplicationContextProvider = mApplicationContextProvider;
    this.mNavigationControllerProvider = mNavigationControllerProvider;
    this.assistancePreferencesProvider = assistancePreferencesProvider;
  }

  public static MembersInjector<LiveStatusBaseViewPresenter> create(
      Provider<Context> mApplicationContextProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<AssistancePreferences> assistancePreferencesProvider) {
    return new LiveStatusBaseViewPresenter_MembersInjector(mApplicationContextProvider, mNavigationControllerProvider, assistancePreferencesProvider);
  }

  @Override
  public void injectMembers(LiveStatusBaseViewPresenter instance) {
    // The providers are queried on every call, so whether the presenter gets a shared or a new
    // instance depends on each provider's scope. Assignment order is context, then navigation
    // controller, then preferences.
    injectMApplicationContext(instance, mApplicationContextProvider.get());
    injectMNavigationController(instance, mNavigationControllerProvider.get());
    injectAssistancePreferences(instance, assistancePreferencesProvider.get());
  }

  public static void injectMApplicationContext(LiveStatusBaseViewPresenter instance,
      Context mApplicationContext) {
    // Writes the field directly, so these presenter fields must stay non-private and in this
    // package.
    instance.mApplicationContext = mApplicationContext;
  }

  public static void injectMNavigationController(LiveStatusBaseViewPresenter instance,
      SharedNavigationController mNavigationController) {
    instance.mNavigationController = mNavigationController;
  }

  public static void injectAssistancePreferences(LiveStatusBaseViewPresenter instance,
      AssistancePreferences assistancePreferences) {
    instance.assistancePreferences = assistancePreferences;
  }
}
