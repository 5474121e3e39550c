/*
 * Sets WebViewFragement's navigation controller from a Provider. create or the constructor keeps
 * the provider, and injectMembers fetches a controller on each call and assigns it through the
 * static injectMNavigationController, which writes the package-private field directly.
 */
package at.talvenex.baseshared.fragment;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebViewFragement_MembersInjector implements MembersInjector<WebViewFragement> {
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public WebViewFragement_MembersInjector(
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  public static MembersInjector<WebViewFragement> create(
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new WebViewFragement_MembersInjector(mNavigationControllerProvider);
  }

  @Override
  public void injectMembers(WebViewFragement instance) {
    // Provider.get runs on every injection, so whether fragments share one controller depends on
    // the provider.
    injectMNavigationController(instance, mNavigationControllerProvider.get());
  }

  public static void injectMNavigationController(
      WebViewFragement instance, SharedNavigationController mNavigationController) {
    instance.mNavigationController = mNavigationController;
  }
}
