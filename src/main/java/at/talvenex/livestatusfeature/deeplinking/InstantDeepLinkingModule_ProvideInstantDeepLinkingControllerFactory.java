/*
 * Dagger factory that obtains a navigation controller from its provider and asks the module for a
 * deep-linking controller, rejecting a null result.
 */
package at.talvenex.livestatusfeature.deeplinking;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InstantDeepLinkingModule_ProvideInstantDeepLinkingControllerFactory implements Factory<InstantDeepLinkingController> {
  private final InstantDeepLinkingModule module;
  private final Provider<SharedNavigationController> navigationControllerProvider;

  public InstantDeepLinkingModule_ProvideInstantDeepLinkingControllerFactory(InstantDeepLinkingModule module, Provider<SharedNavigationController> navigationControllerProvider) {
    this.module = module;
    this.navigationControllerProvider = navigationControllerProvider;
  }

  @Override
  public InstantDeepLinkingController get() {
    // The factory keeps no instance itself, so every get() resolves the navigation controller
    // again and yields a new controller.
    return provideInstantDeepLinkingController(module, navigationControllerProvider.get());
  }

  /**
   * Equivalent to the constructor; module and provider are stored, and nothing is resolved until
   * get().
   */
  public static InstantDeepLinkingModule_ProvideInstantDeepLinkingControllerFactory create(InstantDeepLinkingModule module, Provider<SharedNavigationController> navigationControllerProvider) {
    return new InstantDeepLinkingModule_ProvideInstantDeepLinkingControllerFactory(module, navigationControllerProvider);
  }

  public static InstantDeepLinkingController provideInstantDeepLinkingController(InstantDeepLinkingModule instance, SharedNavigationController navigationController) {
    // checkNotNullFromProvides throws a NullPointerException if the @Provides method returns null,
    // since the binding is not marked nullable.
    return Preconditions.checkNotNullFromProvides(instance.provideInstantDeepLinkingController(navigationController));
  }
}
