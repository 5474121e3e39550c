/*
 * Supplies Dagger with an application Context by calling the module's provideApplicationContext on
 * each get() and throwing NullPointerException if it returns null. The static create method wraps
 * a given module instance in this factory.
 */
package at.talvenex.subappconnectedcar;

import android.content.Context;

import dagger.internal.Factory;

public final class SmartConnectNavigationModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final SmartConnectNavigationModule module;

  public SmartConnectNavigationModule_ProvideApplicationContextFactory(
      SmartConnectNavigationModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    Context provided = module.provideApplicationContext();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(SmartConnectNavigationModule module) {
    return new SmartConnectNavigationModule_ProvideApplicationContextFactory(module);
  }
}
