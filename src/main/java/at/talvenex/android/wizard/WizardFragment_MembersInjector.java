/*
 * Fills WizardFragment's two injected fields: injectMembers first runs the Fragment injector, then
 * assigns a NavigationController and the preferences taken from their providers.
 */
package at.talvenex.android.wizard;

import androidx.fragment.app.Fragment;

import at.talvenex.android.manager.TALVENEXPreferences;
import at.talvenex.android.menu.NavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WizardFragment_MembersInjector implements MembersInjector<WizardFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<NavigationController> mNavigationControllerProvider;
  private final Provider<TALVENEXPreferences> mPreferencesProvider;

  public WizardFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<NavigationController> mNavigationControllerProvider,
      Provider<TALVENEXPreferences> mPreferencesProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mNavigationControllerProvider = mNavigationControllerProvider;
    this.mPreferencesProvider = mPreferencesProvider;
  }

  @Override
  public void injectMembers(WizardFragment instance) {
    // A null instance fails fast with NullPointerException before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The providers are asked again on every injectMembers call.
    instance.mNavigationController = mNavigationControllerProvider.get();
    instance.mPreferences = mPreferencesProvider.get();
  }

  /**
   * A static factory that only forwards to the constructor.
   */
  public static MembersInjector<WizardFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<NavigationController> mNavigationControllerProvider,
      Provider<TALVENEXPreferences> mPreferencesProvider) {
    return new WizardFragment_MembersInjector(
        supertypeInjector, mNavigationControllerProvider, mPreferencesProvider);
  }
}
