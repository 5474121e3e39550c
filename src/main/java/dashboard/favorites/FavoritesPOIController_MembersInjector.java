/*
 * Assigns the application context to a FavoritesPOIController on Dagger's behalf. injectMembers
 * asks the provider for a context on every call and writes it directly into the controller's
 * package-private field through the static helper. The create method and the constructor only
 * store the provider.
 */
package dashboard.favorites;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FavoritesPOIController_MembersInjector implements MembersInjector<FavoritesPOIController> {
  private final Provider<Context> mApplicationContextProvider;

  public FavoritesPOIController_MembersInjector(Provider<Context> mApplicationContextProvider) {
    this.mApplicationContextProvider = mApplicationContextProvider;
  }

  public static MembersInjector<FavoritesPOIController> create(Provider<Context> mApplicationContextProvider) {
    return new FavoritesPOIController_MembersInjector(mApplicationContextProvider);
  }

  @Override
  public void injectMembers(FavoritesPOIController instance) {
    injectMApplicationContext(instance, mApplicationContextProvider.get());
  }

  public static void injectMApplicationContext(FavoritesPOIController instance, Context mApplicationContext) {
    instance.mApplicationContext = mApplicationContext;
  }
}
