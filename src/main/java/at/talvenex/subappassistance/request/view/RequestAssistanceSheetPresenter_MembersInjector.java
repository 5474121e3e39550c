/*
 * Dagger members injector for the presenter. It holds one provider per @Inject field: the
 * application context, the navigation controller and the preferences. injectMembers pulls a value
 * from each provider and assigns it directly to the presenter's field. Direct field assignment
 * works because those fields are package-private and this class is in the same package. The static
 * inject methods set a single field on their own.
 */
package at.talvenex.subappassistance.request.view;

import android.content.Context;

import at.talvenex.baseassistance.preferences.AssistancePreferences;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RequestAssistanceSheetPresenter_MembersInjector implements MembersInjector<RequestAssistanceSheetPresenter> {
  private final Provider<Context> mApplicationContextProvider;

  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  private final Provider<AssistancePreferences> mPreferencesProvider;

  public RequestAssistanceSheetPresenter_MembersInjector(
      Provider<Context> mApplicationContextProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<AssistancePreferences> mPreferencesProvider) {
    this.mApplicationContextProvider = mApplicationContextProvider;
    this.mNavigationControllerProvider = mNavigationControllerProvider;
    this.mPreferencesProvider = mPreferencesProvider;
  }

  public static MembersInjector<RequestAssistanceSheetPresenter> create(
      Provider<Context> mApplicationContextProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<AssistancePreferences> mPreferencesProvider) {
    return new RequestAssistanceSheetPresenter_MembersInjector(
        mApplicationContextProvider, mNavigationControllerProvider, mPreferencesProvider);
  }

  /**
   * get() is called on each injection, so providers that yield new instances give every presenter
   * its own copy.
   */
  @Override
  public void injectMembers(RequestAssistanceSheetPresenter instance) {
    injectMApplicationContext(instance, mApplicationContextProvider.get());
    injectMNavigationController(instance, mNavigationControllerProvider.get());
    injectMPreferences(instance, mPreferencesProvider.get());
  }

  /**
   * Plain field assignment, with no null check on the given value.
   */
  public static void injectMApplicationContext(
      RequestAssistanceSheetPresenter instance, Context mApplicationContext) {
    instance.mApplicationContext = mApplicationContext;
  }

  public static void injectMNavigationController(
      RequestAssistanceSheetPresenter instance,
      SharedNavigationController mNavigationController) {
    instance.mNavigationController = mNavigationController;
  }

  public static void injectMPreferences(
      RequestAssistanceSheetPresenter instance,
      AssistancePreferences mPreferences) {
    instance.mPreferences = mPreferences;
  }
}
