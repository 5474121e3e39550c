/*
 * Dagger factory that returns the ActionBarProvider held by an AssistanceModule. Both get() and
 * the static provideActionBarProvider ask the module on every call and keep no copy.
 * checkNotNullFromProvides throws a NullPointerException if the module returns null.
 */
package at.talvenex.baseassistance;

import at.talvenex.baseshared.actionbar.ActionBarProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AssistanceModule_ProvideActionBarProviderFactory implements Factory<ActionBarProvider> {
  private final AssistanceModule module;

  public AssistanceModule_ProvideActionBarProviderFactory(AssistanceModule module) {
    this.module = module;
  }

  @Override
  public ActionBarProvider get() {
    return provideActionBarProvider(module);
  }

  public static AssistanceModule_ProvideActionBarProviderFactory create(AssistanceModule module) {
    return new AssistanceModule_ProvideActionBarProviderFactory(module);
  }

  public static ActionBarProvider provideActionBarProvider(AssistanceModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideActionBarProvider());
  }
}
