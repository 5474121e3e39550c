/*
 * Exposes the module's SharedNavigationController to Dagger as a Factory. The instance path (get)
 * and the static path (provideNavigationController) run the same code, so both apply the same null
 * check.
 */
package at.talvenex.trafficinformationservices;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrafficInformationServicesModule_ProvideNavigationControllerFactory implements Factory<SharedNavigationController> {
  private final TrafficInformationServicesModule module;

  public TrafficInformationServicesModule_ProvideNavigationControllerFactory(
      TrafficInformationServicesModule module) {
    this.module = module;
  }

  @Override
  public SharedNavigationController get() {
    return provideNavigationController(module);
  }

  public static TrafficInformationServicesModule_ProvideNavigationControllerFactory create(
      TrafficInformationServicesModule module) {
    return new TrafficInformationServicesModule_ProvideNavigationControllerFactory(module);
  }

  public static SharedNavigationController provideNavigationController(
      TrafficInformationServicesModule instance) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so the
    // failure happens at provision rather than later in a consumer.
    return Preconditions.checkNotNullFromProvides(instance.provideNavigationController());
  }
}
