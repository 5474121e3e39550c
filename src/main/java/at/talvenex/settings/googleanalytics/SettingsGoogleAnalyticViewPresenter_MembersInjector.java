/*
 * Dagger members injector that sets the presenter's navigation controller from a provider. The
 * inject call in onEnterScope reaches this code.
 */
package at.talvenex.settings.googleanalytics;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsGoogleAnalyticViewPresenter_MembersInjector
    implements MembersInjector<SettingsGoogleAnalyticViewPresenter> {
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public SettingsGoogleAnalyticViewPresenter_MembersInjector(
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  public static MembersInjector<SettingsGoogleAnalyticViewPresenter> create(
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new SettingsGoogleAnalyticViewPresenter_MembersInjector(mNavigationControllerProvider);
  }

  @Override
  public void injectMembers(SettingsGoogleAnalyticViewPresenter instance) {
    // Asks the provider for an instance on every injection, so the scoping of that binding decides
    // whether instances are shared.
    injectMNavigationController(instance, mNavigationControllerProvider.get());
  }

  public static void injectMNavigationController(
      SettingsGoogleAnalyticViewPresenter instance,
      SharedNavigationController mNavigationController) {
    // Direct field assignment works because the field is package-private in the same package.
    instance.mNavigationController = mNavigationController;
  }
}
