/*
 * Dagger members injector for TALVENEXManager. It fills mContext, mPreferences and
 * mNavigationController from their providers. There is no supertype injector, and create() is the
 * static way to build one.
 */
package at.talvenex.android.manager;

import android.content.Context;

import at.talvenex.android.menu.NavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TALVENEXManager_MembersInjector implements MembersInjector<TALVENEXManager> {
  private final Provider<Context> mContextProvider;

  private final Provider<TALVENEXPreferences> mPreferencesProvider;

  private final Provider<NavigationController> mNavigationControllerProvider;

  public TALVENEXManager_MembersInjector(
      Provider<Context> mContextProvider,
      Provider<TALVENEXPreferences> mPreferencesProvider,
      Provider<NavigationController> mNavigationControllerProvider) {
    this.mContextProvider = mContextProvider;
    this.mPreferencesProvider = mPreferencesProvider;
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  @Override
  public void injectMembers(TALVENEXManager instance) {
    // Injecting into null fails at once with a NullPointerException instead of failing partway
    // through the assignments.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is called once per injection, in field order. A null NavigationController from
    // its provider is stored as is, which is why the manager null-checks that field.
    instance.mContext = mContextProvider.get();
    instance.mPreferences = mPreferencesProvider.get();
    instance.mNavigationController = mNavigationControllerProvider.get();
  }

  public static MembersInjector<TALVENEXManager> create(
      Provider<Context> mContextProvider,
      Provider<TALVENEXPreferences> mPreferencesProvider,
      Provider<NavigationController> mNavigationControllerProvider) {
    return new TALVENEXManager_MembersInjector(
        mContextProvider, mPreferencesProvider, mNavigationControllerProvider);
  }
}
