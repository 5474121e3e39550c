/*
 * Exposes the module's DashboardControllerDelegate as a Factory. Each get goes through the static
 * helper, which reads the module again on every call and rejects a null result.
 */
package at.talvenex.subappsites;

import at.talvenex.poi.dashboard.DashboardControllerDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SitesSubAppModule_ProvideDashboardControllerDelegateFactory implements Factory<DashboardControllerDelegate> {
  private final SitesSubAppModule module;

  public SitesSubAppModule_ProvideDashboardControllerDelegateFactory(SitesSubAppModule module) {
    this.module = module;
  }

  @Override
  public DashboardControllerDelegate get() {
    return provideDashboardControllerDelegate(module);
  }

  public static SitesSubAppModule_ProvideDashboardControllerDelegateFactory create(
      SitesSubAppModule module) {
    return new SitesSubAppModule_ProvideDashboardControllerDelegateFactory(module);
  }

  /**
   * Performs no caching of its own, so two calls return the same object only because the module
   * keeps one stored reference.
   */
  public static DashboardControllerDelegate provideDashboardControllerDelegate(
      SitesSubAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDashboardControllerDelegate());
  }
}
