/*
 * Fills UserEngine's package-private userRepository field from a Provider. injectMembers fetches a
 * repository and passes it to the static injectUserRepository, which can also be called directly
 * with an instance.
 */
package at.talvenex.core.user;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserEngine_MembersInjector implements MembersInjector<UserEngine> {
    private final Provider<UserRepository> userRepositoryProvider;

    public UserEngine_MembersInjector(Provider<UserRepository> userRepositoryProvider) {
        this.userRepositoryProvider = userRepositoryProvider;
    }

    public static MembersInjector<UserEngine> create(Provider<UserRepository> userRepositoryProvider) {
        return new UserEngine_MembersInjector(userRepositoryProvider);
    }

    @Override
    public void injectMembers(UserEngine instance) {
        // get() is called on each injection, so whether separate instances share one repository
        // depends on the provider.
        injectUserRepository(instance, userRepositoryProvider.get());
    }

    public static void injectUserRepository(UserEngine instance, UserRepository userRepository) {
        instance.userRepository = userRepository;
    }
}
