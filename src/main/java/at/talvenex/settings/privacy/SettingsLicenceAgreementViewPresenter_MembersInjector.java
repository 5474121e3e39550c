/*
 * Dagger members injector that sets the presenter's package-visible mNavigationController field
 * from a provider. injectMembers asks the provider for a controller on every call, so whether
 * presenters share one depends on the provider's scope. The static injectMNavigationController
 * lets callers assign a given controller directly.
 */
package at.talvenex.settings.privacy;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SettingsLicenceAgreementViewPresenter_MembersInjector implements MembersInjector<SettingsLicenceAgreementViewPresenter> {
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public SettingsLicenceAgreementViewPresenter_MembersInjector(
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  public static MembersInjector<SettingsLicenceAgreementViewPresenter> create(
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new SettingsLicenceAgreementViewPresenter_MembersInjector(mNavigationControllerProvider);
  }

  @Override
  public void injectMembers(SettingsLicenceAgreementViewPresenter instance) {
    injectMNavigationController(instance, mNavigationControllerProvider.get());
  }

  public static void injectMNavigationController(SettingsLicenceAgreementViewPresenter instance,
      SharedNavigationController mNavigationController) {
    // Writes the field directly, which works because both classes share a package and the field is
    // not private.
    instance.mNavigationController = mNavigationController;
  }
}
