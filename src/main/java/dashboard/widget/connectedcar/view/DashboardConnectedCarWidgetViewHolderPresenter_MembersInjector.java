/*
 * Fills the presenter's injected field. injectMembers throws NullPointerException for a null
 * instance, runs the superclass injector first, and then sets mNavigationController from its
 * provider. create wraps the two arguments in a new injector. injectMNavigationController sets the
 * field directly and skips the superclass step.
 */
package dashboard.widget.connectedcar.view;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DashboardConnectedCarWidgetViewHolderPresenter_MembersInjector implements MembersInjector<DashboardConnectedCarWidgetViewHolderPresenter> {
  private final MembersInjector<GenericViewPresenter<DashboardConnectedCarWidgetViewHolder>> supertypeInjector;

  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public DashboardConnectedCarWidgetViewHolderPresenter_MembersInjector(
      MembersInjector<GenericViewPresenter<DashboardConnectedCarWidgetViewHolder>> supertypeInjector,

      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  @Override
  public void injectMembers(DashboardConnectedCarWidgetViewHolderPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get() is called again on every injection; whether callers share one controller depends on
    // the provider passed in.
    instance.mNavigationController = mNavigationControllerProvider.get();
  }

  public static MembersInjector<DashboardConnectedCarWidgetViewHolderPresenter> create(
      MembersInjector<GenericViewPresenter<DashboardConnectedCarWidgetViewHolder>> supertypeInjector,

      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new DashboardConnectedCarWidgetViewHolderPresenter_MembersInjector(supertypeInjector, mNavigationControllerProvider);
  }

  public static void injectMNavigationController(
      DashboardConnectedCarWidgetViewHolderPresenter instance, SharedNavigationController mNavigationController) {
    instance.mNavigationController = mNavigationController;
  }
}
