/*
 * Fills the four injected fields of an AnalyticsHelperImpl. The instance form reads each value
 * from its Provider in a fixed order and passes it to a static setter. The static setters can also
 * be called directly with values obtained elsewhere, as the component does. The setters assign the
 * protected fields directly, which they can do because this class shares their package.
 */
package at.talvenex.android.analytics;

import android.content.Context;

import at.talvenex.core.Preferences;
import at.talvenex.core.activityprovider.CoreActivityProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AnalyticsHelperImpl_MembersInjector implements MembersInjector<AnalyticsHelperImpl> {
  private final Provider<Context> mContextProvider;
  private final Provider<Preferences> mPreferencesProvider;
  private final Provider<AnalyticsTracker> mAnalyticsTrackerProvider;
  private final Provider<CoreActivityProvider> mActivityProvider;

  public AnalyticsHelperImpl_MembersInjector(
      Provider<Context> mContextProvider,
      Provider<Preferences> mPreferencesProvider,
      Provider<AnalyticsTracker> mAnalyticsTrackerProvider,
      Provider<CoreActivityProvider> mActivityProvider) {
    this.mContextProvider = mContextProvider;
    this.mPreferencesProvider = mPreferencesProvider;
    this.mAnalyticsTrackerProvider = mAnalyticsTrackerProvider;
    this.mActivityProvider = mActivityProvider;
  }

  /**
   * Static factory equivalent to the constructor; it stores the four providers without calling any
   * of them.
   */
  public static MembersInjector<AnalyticsHelperImpl> create(
      Provider<Context> mContextProvider,
      Provider<Preferences> mPreferencesProvider,
      Provider<AnalyticsTracker> mAnalyticsTrackerProvider,
      Provider<CoreActivityProvider> mActivityProvider) {
    return new AnalyticsHelperImpl_MembersInjector(
        mContextProvider, mPreferencesProvider, mAnalyticsTrackerProvider, mActivityProvider);
  }

  @Override
  public void injectMembers(AnalyticsHelperImpl instance) {
    // Each Provider.get() runs at injection time, so the fields receive what the providers return
    // at that moment, not at construction.
    injectMContext(instance, mContextProvider.get());
    injectMPreferences(instance, mPreferencesProvider.get());
    injectMAnalyticsTracker(instance, mAnalyticsTrackerProvider.get());
    injectMActivityProvider(instance, mActivityProvider.get());
  }

  /**
   * Assigns without a null check, so a null argument leaves the field null.
   */
  public static void injectMContext(AnalyticsHelperImpl instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMPreferences(AnalyticsHelperImpl instance, Preferences mPreferences) {
    instance.mPreferences = mPreferences;
  }

  public static void injectMAnalyticsTracker(AnalyticsHelperImpl instance, AnalyticsTracker mAnalyticsTracker) {
    instance.mAnalyticsTracker = mAnalyticsTracker;
  }

  public static void injectMActivityProvider(AnalyticsHelperImpl instance, CoreActivityProvider mActivityProvider) {
    instance.mActivityProvider = mActivityProvider;
  }
}
