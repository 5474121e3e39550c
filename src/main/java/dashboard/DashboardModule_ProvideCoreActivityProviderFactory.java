/*
 * Supplies a CoreActivityProvider from DashboardModule.provideCoreActivityProvider(). create() and
 * the constructor both bind one module, and get() forwards to the static provider method with it.
 */
package dashboard;

import at.talvenex.core.activityprovider.CoreActivityProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DashboardModule_ProvideCoreActivityProviderFactory implements Factory<CoreActivityProvider> {
  private final DashboardModule module;

  public DashboardModule_ProvideCoreActivityProviderFactory(DashboardModule module) {
    this.module = module;
  }

  @Override
  public CoreActivityProvider get() {
    return provideCoreActivityProvider(module);
  }

  public static DashboardModule_ProvideCoreActivityProviderFactory create(DashboardModule module) {
    return new DashboardModule_ProvideCoreActivityProviderFactory(module);
  }

  public static CoreActivityProvider provideCoreActivityProvider(DashboardModule instance) {
    // A null from the module makes this throw. Each call goes back to the module because the
    // factory stores no provider.
    return Preconditions.checkNotNullFromProvides(instance.provideCoreActivityProvider());
  }
}
