/*
 * Supplies a DashboardAccessibilityFocusNavigator by delegating to
 * DashboardModule.provideAccessibilityFocusNavigator(). Both get() and the static
 * provideAccessibilityFocusNavigator route through one null check, so callers with only a module
 * instance get the same result as the factory.
 */
package dashboard;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dashboard.accessibility.DashboardAccessibilityFocusNavigator;

public final class DashboardModule_ProvideAccessibilityFocusNavigatorFactory implements Factory<DashboardAccessibilityFocusNavigator> {
  private final DashboardModule module;

  public DashboardModule_ProvideAccessibilityFocusNavigatorFactory(DashboardModule module) {
    this.module = module;
  }

  @Override
  public DashboardAccessibilityFocusNavigator get() {
    return provideAccessibilityFocusNavigator(module);
  }

  public static DashboardModule_ProvideAccessibilityFocusNavigatorFactory create(
      DashboardModule module) {
    return new DashboardModule_ProvideAccessibilityFocusNavigatorFactory(module);
  }

  public static DashboardAccessibilityFocusNavigator provideAccessibilityFocusNavigator(
      DashboardModule instance) {
    // Throws if the module returns null. Nothing is cached here, so whether repeated get() calls
    // share one navigator depends only on the module method.
    return Preconditions.checkNotNullFromProvides(instance.provideAccessibilityFocusNavigator());
  }
}
