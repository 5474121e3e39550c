/*
 * Dagger calls injectMembers on an existing User. It asks the held Provider for a
 * FavoriteDelegateProvider and writes the result into the field through the static helper below.
 */
package at.talvenex.core.user;

import at.talvenex.core.favorites.FavoriteDelegateProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class User_MembersInjector implements MembersInjector<User> {
    private final Provider<FavoriteDelegateProvider> mDelegateProviderProvider;

    public User_MembersInjector(Provider<FavoriteDelegateProvider> mDelegateProviderProvider) {
        this.mDelegateProviderProvider = mDelegateProviderProvider;
    }

    public static MembersInjector<User> create(Provider<FavoriteDelegateProvider> mDelegateProviderProvider) {
        return new User_MembersInjector(mDelegateProviderProvider);
    }

    @Override
    public void injectMembers(User instance) {
        injectMDelegateProvider(instance, mDelegateProviderProvider.get());
    }

    /**
     * The field is assigned directly from another class, so mDelegateProvider must stay
     * non-private and visible within this package.
     */
    public static void injectMDelegateProvider(User instance, FavoriteDelegateProvider mDelegateProvider) {
        instance.mDelegateProvider = mDelegateProvider;
    }
}
