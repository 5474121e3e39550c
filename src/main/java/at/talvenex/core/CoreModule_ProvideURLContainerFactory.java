/*
 * Adapts CoreModule.provideURLContainer to a Factory, through get or the static method the
 * component calls directly. A null container, as left by the CoreModule constructor that takes
 * none, makes the static method throw NullPointerException.
 */
package at.talvenex.core;

import at.talvenex.core.urls.URLContainer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreModule_ProvideURLContainerFactory implements Factory<URLContainer> {
  private final CoreModule module;

  public CoreModule_ProvideURLContainerFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public URLContainer get() {
    return provideURLContainer(module);
  }

  public static CoreModule_ProvideURLContainerFactory create(CoreModule module) {
    return new CoreModule_ProvideURLContainerFactory(module);
  }

  public static URLContainer provideURLContainer(CoreModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideURLContainer());
  }
}
