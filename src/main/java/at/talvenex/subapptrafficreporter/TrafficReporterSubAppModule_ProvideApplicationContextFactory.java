/*
 * Supplies the module's context to the component on demand. get() calls the module's provision
 * method every time and turns a null result into a NullPointerException, so consumers never
 * receive a null context.
 */
package at.talvenex.subapptrafficreporter;

import android.content.Context;

import dagger.internal.Factory;

public final class TrafficReporterSubAppModule_ProvideApplicationContextFactory
    implements Factory<Context> {
  private final TrafficReporterSubAppModule module;

  public TrafficReporterSubAppModule_ProvideApplicationContextFactory(
      TrafficReporterSubAppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    Context context = module.provideApplicationContext();
    if (context == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return context;
  }

  /**
   * Used by the component's initialize; it only wraps the module and does not call it, so a null
   * context is not detected until get() runs.
   */
  public static Factory<Context> create(TrafficReporterSubAppModule module) {
    return new TrafficReporterSubAppModule_ProvideApplicationContextFactory(module);
  }
}
