/*
 * Fills the injectable fields of a TripsHeatMapViewPresenterImpl in a fixed order. The supertype
 * injector fills the GenericViewPresenter<TripsHeatMapView> base, then mApplicationContext and
 * mNavigationController are each taken from their own provider. The three collaborators are stored
 * once, either directly or through create, and reused for every instance injected.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews.statisticsinfo.heatmap;

import android.content.Context;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TripsHeatMapViewPresenterImpl_MembersInjector
    implements MembersInjector<TripsHeatMapViewPresenterImpl> {
  private final MembersInjector<GenericViewPresenter<TripsHeatMapView>>
      supertypeInjector;
  private final Provider<Context> mApplicationContextProvider;
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public TripsHeatMapViewPresenterImpl_MembersInjector(
      MembersInjector<GenericViewPresenter<TripsHeatMapView>> supertypeInjector,
      Provider<Context> mApplicationContextProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mApplicationContextProvider = mApplicationContextProvider;
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  @Override
  public void injectMembers(TripsHeatMapViewPresenterImpl instance) {
    // A null target fails with NullPointerException before the supertype injector or either
    // provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Runs first so base-class members are in place before this class's fields. Each get() below
    // is called once per injection.
    supertypeInjector.injectMembers(instance);
    instance.mApplicationContext = mApplicationContextProvider.get();
    instance.mNavigationController = mNavigationControllerProvider.get();
  }

  /**
   * Static factory equal to the constructor, taking the same three arguments in the same order.
   */
  public static MembersInjector<TripsHeatMapViewPresenterImpl> create(
      MembersInjector<GenericViewPresenter<TripsHeatMapView>> supertypeInjector,
      Provider<Context> mApplicationContextProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new TripsHeatMapViewPresenterImpl_MembersInjector(
        supertypeInjector, mApplicationContextProvider, mNavigationControllerProvider);
  }
}
