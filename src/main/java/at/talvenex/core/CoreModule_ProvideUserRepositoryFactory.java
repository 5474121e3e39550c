/*
 * Adapts CoreModule.provideUserRepository to a Factory, through get or the static method the
 * component calls directly. Every CoreModule constructor sets a repository, but one passed in as
 * null makes the static method throw NullPointerException.
 */
package at.talvenex.core;

import at.talvenex.core.user.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreModule_ProvideUserRepositoryFactory implements Factory<UserRepository> {
  private final CoreModule module;

  public CoreModule_ProvideUserRepositoryFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public UserRepository get() {
    return provideUserRepository(module);
  }

  public static CoreModule_ProvideUserRepositoryFactory create(CoreModule module) {
    return new CoreModule_ProvideUserRepositoryFactory(module);
  }

  public static UserRepository provideUserRepository(CoreModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideUserRepository());
  }
}
