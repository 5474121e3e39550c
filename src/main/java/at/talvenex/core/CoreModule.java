/*
 * Holds application-level objects handed in at construction and exposes each through a provider
 * method, returning the same stored instance on every call. The constructor chosen decides which
 * fields are filled, and any field it leaves unset stays null.
 */
package at.talvenex.core;

import android.content.Context;

import at.talvenex.core.authentication.UserIdentityKeyProvider;
import at.talvenex.core.favorites.FavoriteDelegateProvider;
import at.talvenex.core.favorites.FavoriteManager;
import at.talvenex.core.urls.URLContainer;
import at.talvenex.core.user.UserRepository;
import at.talvenex.core.user.UserRepositoryImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class CoreModule {

    private Context mApplicationContext;
    private UserRepository userRepository;

    private FavoriteDelegateProvider mFavoriteDelegateProvider;

    private URLContainer mURLContainer;

    private UserIdentityKeyProvider mUserIdentityKeyProvider;

    public CoreModule(Context context,
                      UserRepository userRepository,
                      FavoriteManager.FavoriteManagerDelegate delegate,
                      URLContainer urlContainer,
                      UserIdentityKeyProvider userIdentityKeyProvider) {
        // Keeps the application context rather than the one passed in, so an Activity passed here
        // is not held by the graph.
        this.mApplicationContext = context.getApplicationContext();
        this.userRepository = userRepository;
        // Wraps the delegate in one FavoriteDelegateProvider, and every injected favorites-related
        // object receives that same wrapper.
        this.mFavoriteDelegateProvider = new FavoriteDelegateProvider(delegate);
        this.mURLContainer = urlContainer;
        this.mUserIdentityKeyProvider = userIdentityKeyProvider;
    }

    /**
     * Leaves mUserIdentityKeyProvider null and creates its own user repository plus a delegate
     * provider with no delegate.
     */
    public CoreModule(Context context, URLContainer urlContainer) {
        this.mApplicationContext = context.getApplicationContext();
        this.userRepository = new UserRepositoryImpl();
        this.mFavoriteDelegateProvider = new FavoriteDelegateProvider();
        this.mURLContainer = urlContainer;
    }


    /**
     * Leaves mURLContainer null, so requesting the URL container or injecting URLs fails once the
     * provider result is checked.
     */
    public CoreModule(Context context,
                      FavoriteManager.FavoriteManagerDelegate delegate,
                      UserIdentityKeyProvider userIdentityKeyProvider) {
        this.mApplicationContext = context.getApplicationContext();
        this.mFavoriteDelegateProvider = new FavoriteDelegateProvider(delegate);
        this.userRepository = new UserRepositoryImpl();
        this.mUserIdentityKeyProvider = userIdentityKeyProvider;
    }

    @Provides
    Context provideContext() {
        return mApplicationContext;
    }

    @Provides
    UserRepository provideUserRepository() {
        return userRepository;
    }

    @Provides
    FavoriteDelegateProvider provideFavoriteDelegateProvider() {
        return mFavoriteDelegateProvider;
    }

    @Provides
    URLContainer provideURLContainer() {
        return mURLContainer;
    }

    @Provides
    UserIdentityKeyProvider provideUserIdentityKeyProvider() {
        return mUserIdentityKeyProvider;
    }
}
