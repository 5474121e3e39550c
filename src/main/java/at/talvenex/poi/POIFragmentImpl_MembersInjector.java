/*
 * Fills the three injected fields of POIFragmentImpl: navigation controller, preferences and
 * tooltip delegate. An instance made by create pulls one value from each provider on every
 * injectMembers call. The static setters let a caller, such as DaggerPOIComponent, assign values
 * it obtained itself, without providers. Because they assign the fields directly, those fields
 * must be visible within package at.talvenex.poi.
 */
package at.talvenex.poi;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.poi.preferences.POIPreferences;
import at.talvenex.poi.tips.TooltipDelegate;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class POIFragmentImpl_MembersInjector implements MembersInjector<POIFragmentImpl> {
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  private final Provider<POIPreferences> mPreferencesProvider;

  private final Provider<TooltipDelegate> mTooltipDelegateProvider;

  public POIFragmentImpl_MembersInjector(
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<POIPreferences> mPreferencesProvider,
      Provider<TooltipDelegate> mTooltipDelegateProvider) {
    this.mNavigationControllerProvider = mNavigationControllerProvider;
    this.mPreferencesProvider = mPreferencesProvider;
    this.mTooltipDelegateProvider = mTooltipDelegateProvider;
  }

  /**
   * Equivalent to the constructor; the providers are stored, not queried, until injectMembers
   * runs.
   */
  public static MembersInjector<POIFragmentImpl> create(
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<POIPreferences> mPreferencesProvider,
      Provider<TooltipDelegate> mTooltipDelegateProvider) {
    return new POIFragmentImpl_MembersInjector(
        mNavigationControllerProvider, mPreferencesProvider, mTooltipDelegateProvider);
  }

  @Override
  public void injectMembers(POIFragmentImpl instance) {
    // Each provider's get() is called once per injection, in this order, so a provider that
    // creates new objects gives each fragment its own.
    injectMNavigationController(instance, mNavigationControllerProvider.get());
    injectMPreferences(instance, mPreferencesProvider.get());
    injectMTooltipDelegate(instance, mTooltipDelegateProvider.get());
  }

  /**
   * Plain field assignments with no null check; a null argument leaves the field null.
   */
  public static void injectMNavigationController(
      POIFragmentImpl instance, SharedNavigationController mNavigationController) {
    instance.mNavigationController = mNavigationController;
  }

  public static void injectMPreferences(
      POIFragmentImpl instance, POIPreferences mPreferences) {
    instance.mPreferences = mPreferences;
  }

  public static void injectMTooltipDelegate(
      POIFragmentImpl instance, TooltipDelegate mTooltipDelegate) {
    instance.mTooltipDelegate = mTooltipDelegate;
  }
}
