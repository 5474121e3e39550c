/*
 * Supplies a DashboardUserAgentProvider by delegating to
 * DashboardModule.provideDashboardUserAgentProvider(). get() and the static method share a single
 * path that checks the module's result for null.
 */
package dashboard;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dashboard.useragent.DashboardUserAgentProvider;

public final class DashboardModule_ProvideDashboardUserAgentProviderFactory implements Factory<DashboardUserAgentProvider> {
  private final DashboardModule module;

  public DashboardModule_ProvideDashboardUserAgentProviderFactory(DashboardModule module) {
    this.module = module;
  }

  @Override
  public DashboardUserAgentProvider get() {
    return provideDashboardUserAgentProvider(module);
  }

  public static DashboardModule_ProvideDashboardUserAgentProviderFactory create(
      DashboardModule module) {
    return new DashboardModule_ProvideDashboardUserAgentProviderFactory(module);
  }

  public static DashboardUserAgentProvider provideDashboardUserAgentProvider(
      DashboardModule instance) {
    // Throws when the module returns null. No instance is retained, so every get() call reaches
    // the module method again.
    return Preconditions.checkNotNullFromProvides(instance.provideDashboardUserAgentProvider());
  }
}
