/*
 * Exposes the module's AssistanceAccessibilityFocusNavigator as a Dagger Factory. The instance
 * form (create, then get) and the static form return the same thing, since both end in
 * provideAssistanceAccessibilityFocusNavigator. No value is cached, so every request reads the
 * module's field again.
 */
package at.talvenex.baseassistance;

import at.talvenex.baseassistance.accessibility.AssistanceAccessibilityFocusNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AssistanceModule_ProvideAssistanceAccessibilityFocusNavigatorFactory implements Factory<AssistanceAccessibilityFocusNavigator> {
  private final AssistanceModule module;

  public AssistanceModule_ProvideAssistanceAccessibilityFocusNavigatorFactory(
      AssistanceModule module) {
    this.module = module;
  }

  @Override
  public AssistanceAccessibilityFocusNavigator get() {
    return provideAssistanceAccessibilityFocusNavigator(module);
  }

  public static AssistanceModule_ProvideAssistanceAccessibilityFocusNavigatorFactory create(
      AssistanceModule module) {
    return new AssistanceModule_ProvideAssistanceAccessibilityFocusNavigatorFactory(module);
  }

  /**
   * The module method must not return null. If it does, checkNotNullFromProvides throws a
   * NullPointerException when the value is injected.
   */
  public static AssistanceAccessibilityFocusNavigator provideAssistanceAccessibilityFocusNavigator(
      AssistanceModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideAssistanceAccessibilityFocusNavigator());
  }
}
