/*
 * Supplies AssistanceUserInfoProvider to Dagger by asking AssistanceUserInfoModule on every get
 * call. The static provide method wraps the module call with a null check, so a module built with
 * a null provider fails at injection instead of passing null along.
 */
package at.talvenex.subappassistance;

import at.talvenex.subappassistance.userinfo.AssistanceUserInfoProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} for {@link AssistanceUserInfoProvider} instances.
 *
 * @see AssistanceUserInfoModule
 * @see AssistanceUserInfoProvider
 */
public final class AssistanceUserInfoModule_ProvideAssistanceUserInfoProviderFactory implements Factory<AssistanceUserInfoProvider> {
  private final AssistanceUserInfoModule module;

  public AssistanceUserInfoModule_ProvideAssistanceUserInfoProviderFactory(
      AssistanceUserInfoModule module) {
    this.module = module;
  }

  @Override
  public AssistanceUserInfoProvider get() {
    // Delegates to the static method so both routes share one null check.
    return provideAssistanceUserInfoProvider(module);
  }

  public static AssistanceUserInfoModule_ProvideAssistanceUserInfoProviderFactory create(
      AssistanceUserInfoModule module) {
    return new AssistanceUserInfoModule_ProvideAssistanceUserInfoProviderFactory(module);
  }

  public static AssistanceUserInfoProvider provideAssistanceUserInfoProvider(
      AssistanceUserInfoModule module) {
    // Throws NullPointerException when the module holds null; otherwise returns the module's
    // stored instance.
    return Preconditions.checkNotNullFromProvides(module.provideAssistanceUserInfoProvider());
  }
}
