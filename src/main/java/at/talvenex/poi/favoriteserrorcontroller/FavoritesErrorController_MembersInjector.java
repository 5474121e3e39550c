/*
 * Dagger members injector for FavoritesErrorController. It stores a Context provider and, on each
 * injectMembers call, writes the provider's current value into the controller's package-visible
 * field. The static injectMApplicationContext sets that field from a value the caller already
 * holds.
 */
package at.talvenex.poi.favoriteserrorcontroller;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FavoritesErrorController_MembersInjector implements
        MembersInjector<FavoritesErrorController> {
  private final Provider<Context> mApplicationContextProvider;

  public FavoritesErrorController_MembersInjector(Provider<Context> mApplicationContextProvider) {
    this.mApplicationContextProvider = mApplicationContextProvider;
  }

  public static MembersInjector<FavoritesErrorController> create(
      Provider<Context> mApplicationContextProvider) {
    return new FavoritesErrorController_MembersInjector(mApplicationContextProvider);
  }

  @Override
  public void injectMembers(FavoritesErrorController instance) {
    injectMApplicationContext(instance, mApplicationContextProvider.get());
  }

  public static void injectMApplicationContext(FavoritesErrorController instance,
      Context mApplicationContext) {
    instance.mApplicationContext = mApplicationContext;
  }
}
