/*
 * Injects a FullScreenHeatMapViewPresenterimpl. The supertype injector fills the fields set
 * through GenericViewPresenter<FullScreenHeatMapView>, after which mApplicationContext and
 * mNavigationController are assigned from their providers. The providers are only read inside
 * injectMembers, never at construction, so building this injector asks nothing of them.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews.statisticsinfo.heatmap.fullscreenmap;

import android.content.Context;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FullScreenHeatMapViewPresenterimpl_MembersInjector
    implements MembersInjector<FullScreenHeatMapViewPresenterimpl> {
  private final MembersInjector<GenericViewPresenter<FullScreenHeatMapView>>
      supertypeInjector;
  private final Provider<Context> mApplicationContextProvider;
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public FullScreenHeatMapViewPresenterimpl_MembersInjector(
      MembersInjector<GenericViewPresenter<FullScreenHeatMapView>> supertypeInjector,
      Provider<Context> mApplicationContextProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mApplicationContextProvider = mApplicationContextProvider;
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  @Override
  public void injectMembers(FullScreenHeatMapViewPresenterimpl instance) {
    // A null instance throws NullPointerException at once, and no provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields are injected first, then this class's two fields, each from a single get() call.
    supertypeInjector.injectMembers(instance);
    instance.mApplicationContext = mApplicationContextProvider.get();
    instance.mNavigationController = mNavigationControllerProvider.get();
  }

  /**
   * Same as calling the constructor with these three arguments.
   */
  public static MembersInjector<FullScreenHeatMapViewPresenterimpl> create(
      MembersInjector<GenericViewPresenter<FullScreenHeatMapView>> supertypeInjector,
      Provider<Context> mApplicationContextProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new FullScreenHeatMapViewPresenterimpl_MembersInjector(
        supertypeInjector, mApplicationContextProvider, mNavigationControllerProvider);
  }
}
