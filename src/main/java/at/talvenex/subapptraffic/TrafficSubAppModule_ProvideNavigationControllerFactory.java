/*
 * Supplies the SharedNavigationController binding. Both get and the static provider end in
 * TrafficSubAppModule.provideNavigationController on the module bound at construction.
 */
package at.talvenex.subapptraffic;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrafficSubAppModule_ProvideNavigationControllerFactory
    implements Factory<SharedNavigationController> {
  private final TrafficSubAppModule module;

  public TrafficSubAppModule_ProvideNavigationControllerFactory(TrafficSubAppModule module) {
    this.module = module;
  }

  @Override
  public SharedNavigationController get() {
    return provideNavigationController(module);
  }

  public static TrafficSubAppModule_ProvideNavigationControllerFactory create(
      TrafficSubAppModule module) {
    return new TrafficSubAppModule_ProvideNavigationControllerFactory(module);
  }

  public static SharedNavigationController provideNavigationController(TrafficSubAppModule instance) {
    // checkNotNullFromProvides throws a NullPointerException if the module holds no navigation
    // controller, so injection fails here rather than leaving a null field.
    return Preconditions.checkNotNullFromProvides(instance.provideNavigationController());
  }
}
