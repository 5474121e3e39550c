/*
 * Supplies Dagger with a RouteApplicationHelper by delegating each get() to the module's
 * provideRouteApplicationHelper. A null result is turned into a NullPointerException rather than
 * being passed on to the consumer. Instances come from the static create method.
 */
package at.talvenex.subappconnectedcar;

import at.talvenex.shared.helper.RouteApplicationHelper;

import dagger.internal.Factory;

public final class SmartConnectNavigationModule_ProvideRouteApplicationHelperFactory implements Factory<RouteApplicationHelper> {
  private final SmartConnectNavigationModule module;

  public SmartConnectNavigationModule_ProvideRouteApplicationHelperFactory(
      SmartConnectNavigationModule module) {
    this.module = module;
  }

  @Override
  public RouteApplicationHelper get() {
    RouteApplicationHelper provided = module.provideRouteApplicationHelper();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RouteApplicationHelper> create(SmartConnectNavigationModule module) {
    return new SmartConnectNavigationModule_ProvideRouteApplicationHelperFactory(module);
  }
}
