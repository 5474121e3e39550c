/*
 * Fills the two injected fields of SitesPOIController from providers. injectMembers asks each
 * provider for a value on every call, context first and preferences second. It assigns them
 * through the static helpers, which write the package-private fields directly and can also be used
 * on their own.
 */
package at.talvenex.subappsites;

import android.content.Context;

import at.talvenex.subappsites.preferences.SitesPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SitesPOIController_MembersInjector implements MembersInjector<SitesPOIController> {
  private final Provider<Context> mApplicationContextProvider;

  private final Provider<SitesPreferences> mPreferencesProvider;

  public SitesPOIController_MembersInjector(
      Provider<Context> mApplicationContextProvider,
      Provider<SitesPreferences> mPreferencesProvider) {
    this.mApplicationContextProvider = mApplicationContextProvider;
    this.mPreferencesProvider = mPreferencesProvider;
  }

  public static MembersInjector<SitesPOIController> create(
      Provider<Context> mApplicationContextProvider,
      Provider<SitesPreferences> mPreferencesProvider) {
    return new SitesPOIController_MembersInjector(mApplicationContextProvider, mPreferencesProvider);
  }

  @Override
  public void injectMembers(SitesPOIController instance) {
    injectMApplicationContext(instance, mApplicationContextProvider.get());
    injectMPreferences(instance, mPreferencesProvider.get());
  }

  public static void injectMApplicationContext(SitesPOIController instance, Context mApplicationContext) {
    instance.mApplicationContext = mApplicationContext;
  }

  public static void injectMPreferences(SitesPOIController instance, SitesPreferences mPreferences) {
    instance.mPreferences = mPreferences;
  }
}
