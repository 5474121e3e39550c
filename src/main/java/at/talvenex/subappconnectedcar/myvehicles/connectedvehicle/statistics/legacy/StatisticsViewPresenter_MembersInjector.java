/*
 * Injects the presenter's fields for Dagger. It first runs the injector for the
 * GenericViewPresenter superclass and then sets mNavigationController from its provider. A new
 * navigation controller instance is obtained from the provider on each injectMembers call.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.legacy;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StatisticsViewPresenter_MembersInjector
    implements MembersInjector<StatisticsViewPresenter> {
  private final MembersInjector<GenericViewPresenter<StatisticsView>>
      supertypeInjector;
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public StatisticsViewPresenter_MembersInjector(
      MembersInjector<GenericViewPresenter<StatisticsView>> supertypeInjector,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  @Override
  public void injectMembers(StatisticsViewPresenter instance) {
    // Fails fast on null before touching any injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected first, then this class's own field.
    supertypeInjector.injectMembers(instance);
    instance.mNavigationController = mNavigationControllerProvider.get();
  }

  public static MembersInjector<StatisticsViewPresenter> create(
      MembersInjector<GenericViewPresenter<StatisticsView>> supertypeInjector,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new StatisticsViewPresenter_MembersInjector(
        supertypeInjector, mNavigationControllerProvider);
  }
}
