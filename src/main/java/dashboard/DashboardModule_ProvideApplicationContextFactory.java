/*
 * Supplies the application Context by calling DashboardModule.provideApplicationContext(). get()
 * forwards to the static method using the module held since construction.
 */
package dashboard;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DashboardModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final DashboardModule module;

  public DashboardModule_ProvideApplicationContextFactory(DashboardModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideApplicationContext(module);
  }

  public static DashboardModule_ProvideApplicationContextFactory create(DashboardModule module) {
    return new DashboardModule_ProvideApplicationContextFactory(module);
  }

  public static Context provideApplicationContext(DashboardModule instance) {
    // Throws if the module returns null. The factory keeps no Context of its own, so each call
    // reads it from the module.
    return Preconditions.checkNotNullFromProvides(instance.provideApplicationContext());
  }
}
