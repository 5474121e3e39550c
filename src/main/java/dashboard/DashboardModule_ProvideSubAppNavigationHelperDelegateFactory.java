/*
 * Supplies a SubAppNavigationHelperDelegate by calling
 * DashboardModule.provideSubAppNavigationHelperDelegate(). get() and the static method share one
 * path that checks the result for null before returning it.
 */
package dashboard;

import at.talvenex.poi.subappnavigationhelper.SubAppNavigationHelperDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DashboardModule_ProvideSubAppNavigationHelperDelegateFactory implements Factory<SubAppNavigationHelperDelegate> {
  private final DashboardModule module;

  public DashboardModule_ProvideSubAppNavigationHelperDelegateFactory(DashboardModule module) {
    this.module = module;
  }

  @Override
  public SubAppNavigationHelperDelegate get() {
    return provideSubAppNavigationHelperDelegate(module);
  }

  public static DashboardModule_ProvideSubAppNavigationHelperDelegateFactory create(
      DashboardModule module) {
    return new DashboardModule_ProvideSubAppNavigationHelperDelegateFactory(module);
  }

  public static SubAppNavigationHelperDelegate provideSubAppNavigationHelperDelegate(
      DashboardModule instance) {
    // Throws when the module returns null. The factory keeps no delegate, so each get() asks the
    // module afresh.
    return Preconditions.checkNotNullFromProvides(instance.provideSubAppNavigationHelperDelegate());
  }
}
