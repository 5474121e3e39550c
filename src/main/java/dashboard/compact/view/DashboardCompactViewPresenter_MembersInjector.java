/*
 * Fills the two injected fields of DashboardCompactViewPresenter from providers, and is run when
 * the presenter calls inject(this). injectMembers pulls one value from each provider and assigns
 * the navigation controller, then the context; the static helpers set a single field directly.
 */
package dashboard.compact.view;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DashboardCompactViewPresenter_MembersInjector
    implements MembersInjector<DashboardCompactViewPresenter> {
  /**
   * Each get() is called once per injectMembers call, so the provider decides whether instances
   * are shared.
   */
  private final Provider<SharedNavigationController> mNavigationControllerProvider;
  private final Provider<Context> mApplicationContextProvider;

  public DashboardCompactViewPresenter_MembersInjector(
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<Context> mApplicationContextProvider) {
    this.mNavigationControllerProvider = mNavigationControllerProvider;
    this.mApplicationContextProvider = mApplicationContextProvider;
  }

  public static MembersInjector<DashboardCompactViewPresenter> create(
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<Context> mApplicationContextProvider) {
    return new DashboardCompactViewPresenter_MembersInjector(
        mNavigationControllerProvider, mApplicationContextProvider);
  }

  @Override
  public void injectMembers(DashboardCompactViewPresenter instance) {
    injectMNavigationController(instance, mNavigationControllerProvider.get());
    injectMApplicationContext(instance, mApplicationContextProvider.get());
  }

  /**
   * Assigns the field directly, which needs the presenter's fields to be non-private and in this
   * package.
   */
  public static void injectMNavigationController(
      DashboardCompactViewPresenter instance, SharedNavigationController mNavigationController) {
    instance.mNavigationController = mNavigationController;
  }

  public static void injectMApplicationContext(
      DashboardCompactViewPresenter instance, Context mApplicationContext) {
    instance.mApplicationContext = mApplicationContext;
  }
}
