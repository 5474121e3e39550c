/*
 * Fills the two @Inject fields of SettingsAccountLoschenViewPresenter from Providers. The
 * constructor or create stores the providers, and injectMembers takes one value from each and
 * assigns it through the static setters. Each injectMembers call asks the providers again, so what
 * gets assigned depends on how they are scoped. The setters write the package-private fields
 * directly, which needs this class in the presenter's package.
 */
package at.talvenex.settings.root;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsAccountLoschenViewPresenter_MembersInjector implements MembersInjector<SettingsAccountLoschenViewPresenter> {
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  private final Provider<Context> mApplicationContextProvider;

  public SettingsAccountLoschenViewPresenter_MembersInjector(
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<Context> mApplicationContextProvider) {
    this.mNavigationControllerProvider = mNavigationControllerProvider;
    this.mApplicationContextProvider = mApplicationContextProvider;
  }

  public static MembersInjector<SettingsAccountLoschenViewPresenter> create(
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<Context> mApplicationContextProvider) {
    return new SettingsAccountLoschenViewPresenter_MembersInjector(
        mNavigationControllerProvider, mApplicationContextProvider);
  }

  /**
   * SettingsAccountLoschenViewPresenter.onEnterScope reaches this through the settings component's
   * inject call.
   */
  @Override
  public void injectMembers(SettingsAccountLoschenViewPresenter instance) {
    // Assigns the navigation controller first, then the context; neither assignment reads the
    // other field.
    injectMNavigationController(instance, mNavigationControllerProvider.get());
    injectMApplicationContext(instance, mApplicationContextProvider.get());
  }

  public static void injectMNavigationController(
      SettingsAccountLoschenViewPresenter instance,
      SharedNavigationController mNavigationController) {
    instance.mNavigationController = mNavigationController;
  }

  public static void injectMApplicationContext(
      SettingsAccountLoschenViewPresenter instance,
      Context mApplicationContext) {
    instance.mApplicationContext = mApplicationContext;
  }
}
