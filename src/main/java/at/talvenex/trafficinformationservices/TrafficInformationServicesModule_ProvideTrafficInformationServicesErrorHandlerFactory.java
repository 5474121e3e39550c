/*
 * Makes the module's TrafficInformationServicesErrorHandler available through Dagger's Factory
 * interface. The stored module is the only state. get() delegates to the static
 * provideTrafficInformationServicesErrorHandler, which calls the module method and passes its
 * result through Dagger's null check before returning it.
 */
package at.talvenex.trafficinformationservices;

import at.talvenex.trafficinformationservices.alarm.error.TrafficInformationServicesErrorHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrafficInformationServicesModule_ProvideTrafficInformationServicesErrorHandlerFactory implements Factory<TrafficInformationServicesErrorHandler> {
  /**
   * Set once in the constructor and final, so one factory always delegates to the same module
   * instance.
   */
  private final TrafficInformationServicesModule module;

  public TrafficInformationServicesModule_ProvideTrafficInformationServicesErrorHandlerFactory(
      TrafficInformationServicesModule module) {
    this.module = module;
  }

  @Override
  public TrafficInformationServicesErrorHandler get() {
    return provideTrafficInformationServicesErrorHandler(module);
  }

  public static TrafficInformationServicesModule_ProvideTrafficInformationServicesErrorHandlerFactory create(
      TrafficInformationServicesModule module) {
    return new TrafficInformationServicesModule_ProvideTrafficInformationServicesErrorHandlerFactory(module);
  }

  public static TrafficInformationServicesErrorHandler provideTrafficInformationServicesErrorHandler(
      TrafficInformationServicesModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideTrafficInformationServicesErrorHandler());
  }
}
