/*
 * Dagger members injector for TrafficReporterCausesViewPresenter. It first runs the injector for
 * the ViewPresenter supertype, then sets the presenter's two package-visible @Inject fields from
 * their providers. create is the static factory that a component uses to build it. Each
 * injectMembers call asks both providers again, so whether the presenter gets shared instances
 * depends on those providers.
 */
package at.talvenex.subapptrafficreporter.fragment.view;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

import mortar.ViewPresenter;

public final class TrafficReporterCausesViewPresenter_MembersInjector implements MembersInjector<TrafficReporterCausesViewPresenter> {
  private final MembersInjector<ViewPresenter<TrafficReporterCausesView>>
      supertypeInjector;
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  private final Provider<Context> mApplicationContextProvider;

  public TrafficReporterCausesViewPresenter_MembersInjector(
      MembersInjector<ViewPresenter<TrafficReporterCausesView>> supertypeInjector,
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<Context> mApplicationContextProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mNavigationControllerProvider = mNavigationControllerProvider;
    this.mApplicationContextProvider = mApplicationContextProvider;
  }

  @Override
  public void injectMembers(TrafficReporterCausesViewPresenter instance) {
    if (instance == null) {
      // A null target is rejected before any provider is called.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype is injected first, so superclass fields are set before the subclass fields.
    supertypeInjector.injectMembers(instance);
    instance.mNavigationController = mNavigationControllerProvider.get();
    instance.mApplicationContext = mApplicationContextProvider.get();
  }

  public static MembersInjector<TrafficReporterCausesViewPresenter> create(
      MembersInjector<ViewPresenter<TrafficReporterCausesView>> supertypeInjector,
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<Context> mApplicationContextProvider) {
    return new TrafficReporterCausesViewPresenter_MembersInjector(supertypeInjector, mNavigationControllerProvider, mApplicationContextProvider);
  }
}
