/*
 * Sets ParkingMapMarkerFactory's application-context field. An instance created by create() holds
 * a Provider and pulls one Context from it on each injectMembers call. The static
 * injectMApplicationContext assigns a given Context directly, and it is the path the component
 * uses. The field must stay visible within the package for this assignment to compile.
 */
package at.talvenex.subappparking;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ParkingMapMarkerFactory_MembersInjector implements MembersInjector<ParkingMapMarkerFactory> {
  private final Provider<Context> mApplicationContextProvider;

  public ParkingMapMarkerFactory_MembersInjector(Provider<Context> mApplicationContextProvider) {
    this.mApplicationContextProvider = mApplicationContextProvider;
  }

  public static MembersInjector<ParkingMapMarkerFactory> create(
      Provider<Context> mApplicationContextProvider) {
    return new ParkingMapMarkerFactory_MembersInjector(mApplicationContextProvider);
  }

  @Override
  public void injectMembers(ParkingMapMarkerFactory instance) {
    injectMApplicationContext(instance, mApplicationContextProvider.get());
  }

  public static void injectMApplicationContext(ParkingMapMarkerFactory instance,
      Context mApplicationContext) {
    // A null Context is stored as is, and nothing checks for it here.
    instance.mApplicationContext = mApplicationContext;
  }
}
