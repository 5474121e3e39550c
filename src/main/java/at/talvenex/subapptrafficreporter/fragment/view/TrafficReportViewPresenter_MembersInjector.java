/*
 * Sets the dependency fields of a TrafficReportViewPresenter instance. injectMembers first runs
 * the injector for the ViewPresenter supertype, then takes one value from each provider and writes
 * it into mNavigationController, mApplicationContext and mPermissionController. create is a static
 * factory that builds the same object as the constructor.
 */
package at.talvenex.subapptrafficreporter.fragment.view;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.baseshared.sharedpermissioncontroller.SharedPermissionController;

import dagger.MembersInjector;

import javax.inject.Provider;

import mortar.ViewPresenter;

@SuppressWarnings("unused")
public final class TrafficReportViewPresenter_MembersInjector
    implements MembersInjector<TrafficReportViewPresenter> {
  /**
   * Sets the fields declared by the ViewPresenter supertype; it runs before this class's own
   * fields are assigned.
   */
  private final MembersInjector<ViewPresenter<TrafficReportView>> supertypeInjector;
  private final Provider<SharedNavigationController>               mNavigationControllerProvider;
  private final Provider<Context>                                  mApplicationContextProvider;
  private final Provider<SharedPermissionController>               mPermissionControllerProvider;

  public TrafficReportViewPresenter_MembersInjector(
      MembersInjector<ViewPresenter<TrafficReportView>> supertypeInjector,
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<Context> mApplicationContextProvider,
      Provider<SharedPermissionController> mPermissionControllerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mNavigationControllerProvider = mNavigationControllerProvider;
    this.mApplicationContextProvider = mApplicationContextProvider;
    this.mPermissionControllerProvider = mPermissionControllerProvider;
  }

  @Override
  public void injectMembers(TrafficReportViewPresenter instance) {
    // A null instance is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get() is called again on every injection, so whether presenters share these objects depends
    // on the providers' scope.
    instance.mNavigationController = mNavigationControllerProvider.get();
    instance.mApplicationContext = mApplicationContextProvider.get();
    instance.mPermissionController = mPermissionControllerProvider.get();
  }

  public static MembersInjector<TrafficReportViewPresenter> create(
      MembersInjector<ViewPresenter<TrafficReportView>> supertypeInjector,
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<Context> mApplicationContextProvider,
      Provider<SharedPermissionController> mPermissionControllerProvider) {
    return new TrafficReportViewPresenter_MembersInjector(
        supertypeInjector,
        mNavigationControllerProvider,
        mApplicationContextProvider,
        mPermissionControllerProvider);
  }
}
