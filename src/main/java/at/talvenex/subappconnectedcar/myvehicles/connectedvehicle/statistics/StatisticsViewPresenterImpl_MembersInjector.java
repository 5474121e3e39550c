/*
 * Fills the injectable fields of a StatisticsViewPresenterImpl: injectMembers first runs the
 * injector for the GenericViewPresenter supertype, then assigns the application context and
 * navigation controller taken from their providers. The static create method is the factory that
 * builds this injector from those three dependencies.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics;

import android.content.Context;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StatisticsViewPresenterImpl_MembersInjector
    implements MembersInjector<StatisticsViewPresenterImpl> {
  private final MembersInjector<GenericViewPresenter<StatisticsView>> supertypeInjector;

  private final Provider<Context> applicationContextProvider;

  private final Provider<SharedNavigationController> navigationControllerProvider;

  public StatisticsViewPresenterImpl_MembersInjector(
      MembersInjector<GenericViewPresenter<StatisticsView>> supertypeInjector,
      Provider<Context> applicationContextProvider,
      Provider<SharedNavigationController> navigationControllerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.applicationContextProvider = applicationContextProvider;
    this.navigationControllerProvider = navigationControllerProvider;
  }

  /**
   * Rejects a null target before any provider is touched. The supertype injector runs first so
   * inherited fields are set before this class's own, and each call asks both providers again
   * rather than reusing earlier values.
   */
  @Override
  public void injectMembers(StatisticsViewPresenterImpl instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.applicationContext = applicationContextProvider.get();
    instance.navigationController = navigationControllerProvider.get();
  }

  public static MembersInjector<StatisticsViewPresenterImpl> create(
      MembersInjector<GenericViewPresenter<StatisticsView>> supertypeInjector,
      Provider<Context> applicationContextProvider,
      Provider<SharedNavigationController> navigationControllerProvider) {
    return new StatisticsViewPresenterImpl_MembersInjector(supertypeInjector, applicationContextProvider, navigationControllerProvider);
  }
}
