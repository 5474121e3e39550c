/*
 * Supplies a DeepLinkingController for Dagger by passing each get() call on to the held
 * DeepLinkingModule's provideDeepLinkingController. A null result is rejected with a
 * NullPointerException rather than handed to the caller. create() is the static way to build a
 * factory for a given module.
 */
package at.talvenex.android.deeplinking;

import dagger.internal.Factory;

public final class DeepLinkingModule_ProvideDeepLinkingControllerFactory implements Factory<DeepLinkingController> {
  private final DeepLinkingModule module;

  public DeepLinkingModule_ProvideDeepLinkingControllerFactory(DeepLinkingModule module) {
    this.module = module;
  }

  @Override
  public DeepLinkingController get() {
    DeepLinkingController result = module.provideDeepLinkingController();
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<DeepLinkingController> create(DeepLinkingModule module) {
    return new DeepLinkingModule_ProvideDeepLinkingControllerFactory(module);
  }
}
