/*
 * Wraps PartnersSubAppModule.provideDashboardControllerDelegate as a Dagger Factory. get delegates
 * to the static provideDashboardControllerDelegate, which callers can also use without creating a
 * factory. A null value from the module fails the not-null check and throws instead of being
 * injected.
 */
package at.talvenex.subapppartners;

import at.talvenex.poi.dashboard.DashboardControllerDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PartnersSubAppModule_ProvideDashboardControllerDelegateFactory
    implements Factory<DashboardControllerDelegate> {
  private final PartnersSubAppModule module;

  public PartnersSubAppModule_ProvideDashboardControllerDelegateFactory(
      PartnersSubAppModule module) {
    this.module = module;
  }

  @Override
  public DashboardControllerDelegate get() {
    return provideDashboardControllerDelegate(module);
  }

  public static PartnersSubAppModule_ProvideDashboardControllerDelegateFactory create(
      PartnersSubAppModule module) {
    return new PartnersSubAppModule_ProvideDashboardControllerDelegateFactory(module);
  }

  public static DashboardControllerDelegate provideDashboardControllerDelegate(
      PartnersSubAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDashboardControllerDelegate());
  }
}
