/*
 * Dagger members injector for AuthenticationInvalidatedDialog. It first runs the DialogFragment
 * supertype injector, then sets mNavigationController from its provider. create() is the static
 * way to build one.
 */
package at.talvenex.android.manager;

import androidx.fragment.app.DialogFragment;

import at.talvenex.android.menu.NavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthenticationInvalidatedDialog_MembersInjector implements MembersInjector<AuthenticationInvalidatedDialog> {
  private final MembersInjector<DialogFragment> supertypeInjector;
  private final Provider<NavigationController> mNavigationControllerProvider;

  public AuthenticationInvalidatedDialog_MembersInjector(MembersInjector<DialogFragment> supertypeInjector, Provider<NavigationController> mNavigationControllerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  @Override
  public void injectMembers(AuthenticationInvalidatedDialog instance) {
    // Injecting into null fails at once with a NullPointerException instead of failing later
    // inside a provider call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype's members are injected before the subclass field. Each call asks the provider
    // again, so each dialog gets whatever the provider returns at that moment, which may be null.
    supertypeInjector.injectMembers(instance);
    instance.mNavigationController = mNavigationControllerProvider.get();
  }

  public static MembersInjector<AuthenticationInvalidatedDialog> create(MembersInjector<DialogFragment> supertypeInjector, Provider<NavigationController> mNavigationControllerProvider) {
    return new AuthenticationInvalidatedDialog_MembersInjector(supertypeInjector, mNavigationControllerProvider);
  }
}
