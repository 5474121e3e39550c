/*
 * Sets the two injected fields of PriceReporterViewPresenter from providers. The constructor,
 * reached through create, keeps one provider per field, and injectMembers asks each provider for a
 * value and writes it into the presenter through a static setter.
 */
package at.talvenex.subappfuel.pricereporter;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.poi.dashboard.DashboardControllerDelegate;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PriceReporterViewPresenter_MembersInjector implements MembersInjector<PriceReporterViewPresenter> {
  private final Provider<SharedNavigationController> mNavigationControllerProvider;
  private final Provider<DashboardControllerDelegate> mDashboardControllerDelegateProvider;

  public PriceReporterViewPresenter_MembersInjector(Provider<SharedNavigationController> mNavigationControllerProvider, Provider<DashboardControllerDelegate> mDashboardControllerDelegateProvider) {  
    this.mNavigationControllerProvider = mNavigationControllerProvider;
    this.mDashboardControllerDelegateProvider = mDashboardControllerDelegateProvider;
  }

  public static MembersInjector<PriceReporterViewPresenter> create(Provider<SharedNavigationController> mNavigationControllerProvider, Provider<DashboardControllerDelegate> mDashboardControllerDelegateProvider) {  
      return new PriceReporterViewPresenter_MembersInjector(mNavigationControllerProvider, mDashboardControllerDelegateProvider);
  }

  @Override
  public void injectMembers(PriceReporterViewPresenter instance) {  
    injectMNavigationController(instance, mNavigationControllerProvider.get());
    injectMDashboardControllerDelegate(instance, mDashboardControllerDelegateProvider.get());
  }

  /**
   * Writes the field directly, which needs the presenter's field to be non-private and in this
   * package. The static form lets a caller set one field without building an injector.
   */
  public static void injectMNavigationController(PriceReporterViewPresenter instance, SharedNavigationController mNavigationController) {  
    instance.mNavigationController = mNavigationController;
  }

  public static void injectMDashboardControllerDelegate(PriceReporterViewPresenter instance, DashboardControllerDelegate mDashboardControllerDelegate) {  
    instance.mDashboardControllerDelegate = mDashboardControllerDelegate;
  }

}
