/*
 * Supplies a DashboardSmrPreferencesDelegate from a DashboardModule. get() forwards to the static
 * dashboardSmrPreferencesDelegate, which calls the module's method of the same name and passes the
 * result through Preconditions.checkNotNullFromProvides.
 */
package dashboard;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dashboard.widget.fuel.DashboardSmrPreferencesDelegate;

public final class DashboardModule_DashboardSmrPreferencesDelegateFactory implements Factory<DashboardSmrPreferencesDelegate> {
  private final DashboardModule module;

  public DashboardModule_DashboardSmrPreferencesDelegateFactory(DashboardModule module) {
    this.module = module;
  }

  @Override
  public DashboardSmrPreferencesDelegate get() {
    return dashboardSmrPreferencesDelegate(module);
  }

  public static DashboardModule_DashboardSmrPreferencesDelegateFactory create(
      DashboardModule module) {
    return new DashboardModule_DashboardSmrPreferencesDelegateFactory(module);
  }

  public static DashboardSmrPreferencesDelegate dashboardSmrPreferencesDelegate(
      DashboardModule instance) {
    // A null from the module makes this throw instead of being handed on. The factory keeps no
    // instance, so every get() call asks the module again.
    return Preconditions.checkNotNullFromProvides(instance.dashboardSmrPreferencesDelegate());
  }
}
