/*
 * Sets the three @Inject fields of a ParkingPOIController from three providers. injectMembers
 * calls get() on each provider once per call, in the order preferences, application context,
 * navigation controller. Each static inject method assigns one field and can be called on its own.
 */
package at.talvenex.subappparking;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.subappparking.preferences.ParkingPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ParkingPOIController_MembersInjector implements MembersInjector<ParkingPOIController> {
  private final Provider<ParkingPreferences> mPreferencesProvider;

  private final Provider<Context> mApplicationContextProvider;

  private final Provider<SharedNavigationController> navigationControllerProvider;

  /**
   * The providers are only stored here. No value is fetched until injectMembers runs.
   */
  public ParkingPOIController_MembersInjector(
      Provider<ParkingPreferences> mPreferencesProvider,
      Provider<Context> mApplicationContextProvider,
      Provider<SharedNavigationController> navigationControllerProvider) {
    this.mPreferencesProvider = mPreferencesProvider;
    this.mApplicationContextProvider = mApplicationContextProvider;
    this.navigationControllerProvider = navigationControllerProvider;
  }

  /**
   * Static factory that is equivalent to the constructor.
   */
  public static MembersInjector<ParkingPOIController> create(
      Provider<ParkingPreferences> mPreferencesProvider,
      Provider<Context> mApplicationContextProvider,
      Provider<SharedNavigationController> navigationControllerProvider) {
    return new ParkingPOIController_MembersInjector(
        mPreferencesProvider, mApplicationContextProvider, navigationControllerProvider);
  }

  @Override
  public void injectMembers(ParkingPOIController instance) {
    // Each call asks the providers anew, so injecting a second instance gets whatever each
    // provider returns at that time.
    injectMPreferences(instance, mPreferencesProvider.get());
    injectMApplicationContext(instance, mApplicationContextProvider.get());
    injectNavigationController(instance, navigationControllerProvider.get());
  }

  public static void injectMPreferences(
      ParkingPOIController instance, ParkingPreferences mPreferences) {
    // A direct field write works because the field is package-visible and both classes share a
    // package.
    instance.mPreferences = mPreferences;
  }

  public static void injectMApplicationContext(
      ParkingPOIController instance, Context mApplicationContext) {
    instance.mApplicationContext = mApplicationContext;
  }

  public static void injectNavigationController(
      ParkingPOIController instance, SharedNavigationController navigationController) {
    instance.navigationController = navigationController;
  }
}
