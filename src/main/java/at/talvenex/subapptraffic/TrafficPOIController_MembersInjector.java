/*
 * Fills the three injected fields of TrafficPOIController. Its constructor and the create factory
 * only store the providers, and nothing is fetched until injectMembers runs, which the
 * controller's constructor triggers through the component before it uses those fields. Each
 * provider is read once per injectMembers call, and its value is written straight into the field.
 */
package at.talvenex.subapptraffic;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.subapptraffic.preferences.TrafficPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrafficPOIController_MembersInjector implements MembersInjector<TrafficPOIController> {
  private final Provider<Context> mApplicationContextProvider;

  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  private final Provider<TrafficPreferences> mPreferencesProvider;

  public TrafficPOIController_MembersInjector(
      Provider<Context> mApplicationContextProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<TrafficPreferences> mPreferencesProvider) {
    this.mApplicationContextProvider = mApplicationContextProvider;
    this.mNavigationControllerProvider = mNavigationControllerProvider;
    this.mPreferencesProvider = mPreferencesProvider;
  }

  /**
   * Assigns in field declaration order, calling get() on each provider once per injection.
   */
  @Override
  public void injectMembers(TrafficPOIController instance) {
    injectMApplicationContext(instance, mApplicationContextProvider.get());
    injectMNavigationController(instance, mNavigationControllerProvider.get());
    injectMPreferences(instance, mPreferencesProvider.get());
  }

  public static MembersInjector<TrafficPOIController> create(
      Provider<Context> mApplicationContextProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<TrafficPreferences> mPreferencesProvider) {
    return new TrafficPOIController_MembersInjector(
        mApplicationContextProvider, mNavigationControllerProvider, mPreferencesProvider);
  }

  /**
   * Static setters write the fields without needing an injector instance; they work only from the
   * same package because the fields have no access modifier.
   */
  public static void injectMApplicationContext(
      TrafficPOIController instance, Context mApplicationContext) {
    instance.mApplicationContext = mApplicationContext;
  }

  public static void injectMNavigationController(
      TrafficPOIController instance, SharedNavigationController mNavigationController) {
    instance.mNavigationController = mNavigationController;
  }

  public static void injectMPreferences(
      TrafficPOIController instance, TrafficPreferences mPreferences) {
    instance.mPreferences = mPreferences;
  }
}
