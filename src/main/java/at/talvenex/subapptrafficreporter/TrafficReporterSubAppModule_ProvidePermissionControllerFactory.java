/*
 * Wraps providePermissionController as a provider. get() reads the module on each call and rejects
 * null with NullPointerException. Within the component it feeds only the
 * TrafficReportViewPresenter injector and getSharedPermissionController.
 */
package at.talvenex.subapptrafficreporter;

import at.talvenex.baseshared.sharedpermissioncontroller.SharedPermissionController;

import dagger.internal.Factory;

public final class TrafficReporterSubAppModule_ProvidePermissionControllerFactory
    implements Factory<SharedPermissionController> {
  private final TrafficReporterSubAppModule module;

  public TrafficReporterSubAppModule_ProvidePermissionControllerFactory(
      TrafficReporterSubAppModule module) {
    this.module = module;
  }

  @Override
  public SharedPermissionController get() {
    SharedPermissionController controller = module.providePermissionController();
    if (controller == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return controller;
  }

  /**
   * Only wraps the module; a null controller surfaces on the first get(), not here.
   */
  public static Factory<SharedPermissionController> create(TrafficReporterSubAppModule module) {
    return new TrafficReporterSubAppModule_ProvidePermissionControllerFactory(module);
  }
}
