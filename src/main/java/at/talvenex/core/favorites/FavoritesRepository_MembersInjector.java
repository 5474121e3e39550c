/*
 * Fills the two injectable fields of a FavoritesRepository from Dagger providers. The constructor,
 * or create, keeps one Provider per field. injectMembers takes a value from each Provider and
 * passes it to the matching static setter.
 */
package at.talvenex.core.favorites;

import at.talvenex.core.DataPersistanceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FavoritesRepository_MembersInjector implements MembersInjector<FavoritesRepository> {
  private final Provider<FavoriteDelegateProvider> mDelegateProvider;

  private final Provider<DataPersistanceHelper> mDataPersistanceHelperProvider;

  public FavoritesRepository_MembersInjector(Provider<FavoriteDelegateProvider> mDelegateProvider, Provider<DataPersistanceHelper> mDataPersistanceHelperProvider) {
    this.mDelegateProvider = mDelegateProvider;
    this.mDataPersistanceHelperProvider = mDataPersistanceHelperProvider;
  }

  public static MembersInjector<FavoritesRepository> create(Provider<FavoriteDelegateProvider> mDelegateProvider, Provider<DataPersistanceHelper> mDataPersistanceHelperProvider) {
    return new FavoritesRepository_MembersInjector(mDelegateProvider, mDataPersistanceHelperProvider);
  }

  @Override
  public void injectMembers(FavoritesRepository instance) {
    // get() is called again on every injection, so whether two repositories share the same
    // delegate provider or persistence helper depends on how those Providers are scoped, not on
    // this class.
    injectMDelegateProvider(instance, mDelegateProvider.get());
    injectMDataPersistanceHelper(instance, mDataPersistanceHelperProvider.get());
  }

  public static void injectMDelegateProvider(FavoritesRepository instance,
      FavoriteDelegateProvider mDelegateProvider) {
    // Writes the field directly, so mDelegateProvider and mDataPersistanceHelper must not be
    // private in FavoritesRepository; no setter method on the target runs.
    instance.mDelegateProvider = mDelegateProvider;
  }

  public static void injectMDataPersistanceHelper(FavoritesRepository instance,
      DataPersistanceHelper mDataPersistanceHelper) {
    instance.mDataPersistanceHelper = mDataPersistanceHelper;
  }
}
