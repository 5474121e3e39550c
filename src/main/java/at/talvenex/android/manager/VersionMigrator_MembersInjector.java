/*
 * Holds one provider per injected VersionMigrator field and, on each injectMembers call, copies a
 * value from each provider into the matching field; create is a static factory that just calls the
 * constructor.
 */
package at.talvenex.android.manager;

import android.content.Context;

import at.talvenex.subapptrafficreporter.preferences.TrafficReporterPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VersionMigrator_MembersInjector
    implements MembersInjector<VersionMigrator> {
  private final Provider<Context> mContextProvider;
  private final Provider<TALVENEXPreferences> mPreferencesProvider;
  private final Provider<TrafficReporterPreferences> mTrafficReporterPreferencesProvider;

  public VersionMigrator_MembersInjector(final Provider<Context> mContextProvider,
      final Provider<TALVENEXPreferences> mPreferencesProvider,
      final Provider<TrafficReporterPreferences> mTrafficReporterPreferencesProvider) {
    this.mContextProvider = mContextProvider;
    this.mPreferencesProvider = mPreferencesProvider;
    this.mTrafficReporterPreferencesProvider = mTrafficReporterPreferencesProvider;
  }

  @Override
  public void injectMembers(final VersionMigrator instance) {
    // A null target throws NullPointerException before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are package-private in VersionMigrator, which lets this same-package class assign
    // them directly.
    instance.mContext = mContextProvider.get();
    instance.mPreferences = mPreferencesProvider.get();
    instance.mTrafficReporterPreferences = mTrafficReporterPreferencesProvider.get();
  }

  public static MembersInjector<VersionMigrator> create(
      final Provider<Context> mContextProvider,
      final Provider<TALVENEXPreferences> mPreferencesProvider,
      final Provider<TrafficReporterPreferences> mTrafficReporterPreferencesProvider) {
    return new VersionMigrator_MembersInjector(
        mContextProvider, mPreferencesProvider, mTrafficReporterPreferencesProvider);
  }
}
