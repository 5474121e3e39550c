/*
 * Dagger members injector for the licence agreement view: it first injects the base class members
 * through the supertype injector, then sets mPreferences from its provider, asking the provider
 * again on every injection.
 */
package at.talvenex.android.wizard.views;

import at.talvenex.android.manager.TALVENEXPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WizardLicenceAgreementView_MembersInjector
    implements MembersInjector<WizardLicenceAgreementView> {
  private final MembersInjector<WizardBasePageView> supertypeInjector;
  private final Provider<TALVENEXPreferences> mPreferencesProvider;

  public WizardLicenceAgreementView_MembersInjector(
      MembersInjector<WizardBasePageView> supertypeInjector,
      Provider<TALVENEXPreferences> mPreferencesProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mPreferencesProvider = mPreferencesProvider;
  }

  @Override
  public void injectMembers(WizardLicenceAgreementView instance) {
    // Failing here gives a clear message instead of a later null dereference.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected first, so the subclass field is set last.
    supertypeInjector.injectMembers(instance);
    instance.mPreferences = mPreferencesProvider.get();
  }

  public static MembersInjector<WizardLicenceAgreementView> create(
      MembersInjector<WizardBasePageView> supertypeInjector,
      Provider<TALVENEXPreferences> mPreferencesProvider) {
    return new WizardLicenceAgreementView_MembersInjector(supertypeInjector, mPreferencesProvider);
  }
}
