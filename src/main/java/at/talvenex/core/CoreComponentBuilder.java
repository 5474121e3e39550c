/*
 * Builds the core component from caller-supplied collaborators and keeps the last one built in a
 * static field for later lookup. Each build method wraps its arguments into CoreModule,
 * NetworkModule and PersistenceModule, builds the component, stores it and returns it, while
 * getComponent only reads that field.
 */
package at.talvenex.core;

import android.content.Context;

import at.talvenex.core.authentication.UserIdentityKeyProvider;
import at.talvenex.core.favorites.FavoriteManager;
import at.talvenex.core.networking.apiclients.apiclientinfo.APIClientInfo;
import at.talvenex.core.urls.URLContainer;
import at.talvenex.core.user.UserRepository;
import at.talvenex.core.user.UserRepositoryImpl;

import com.google.gson.Gson;

public class CoreComponentBuilder {

    /**
     * Each build call overwrites this field, so getComponent returns the most recently built
     * component, or null if none has been built yet.
     */
    private static CoreComponent sComponent;

    protected CoreComponentBuilder(){
    }

    /**
     * Creates a fresh UserRepositoryImpl for the core module instead of taking one. Use
     * buildWithUser when an existing repository must be shared.
     */
    public static CoreComponent buildWith(Context context, Gson gson,
                                          APIClientInfo apiClientInfo,
                                          URLContainer urlContainer,
                                          DataPersistanceHelper dataPersistanceHelper,
                                          Preferences preferences,
                                          FavoriteManager.FavoriteManagerDelegate delegate,
                                          UserIdentityKeyProvider userIdentityKeyProvider) {
        sComponent = DaggerCoreComponent.builder()
                .coreModule(new CoreModule(context, new UserRepositoryImpl(), delegate, urlContainer, userIdentityKeyProvider))
                .networkModule(new NetworkModule(gson, apiClientInfo))
                .persistenceModule(new PersistenceModule(preferences, dataPersistanceHelper))
                .build();

        return sComponent;
    }

    /**
     * Same as the delegate variant of buildWith, except that the given repository is what
     * getUserRepository and UserEngine injection receive.
     */
    public static CoreComponent buildWithUser(Context context, Gson gson,
                                          APIClientInfo apiClientInfo,
                                          URLContainer urlContainer,
                                          DataPersistanceHelper dataPersistanceHelper,
                                          Preferences preferences, UserRepository userRepository,
                                          FavoriteManager.FavoriteManagerDelegate delegate,
                                          UserIdentityKeyProvider userIdentityKeyProvider) {
        sComponent = DaggerCoreComponent.builder()
                .coreModule(new CoreModule(context, userRepository, delegate, urlContainer, userIdentityKeyProvider))
                .networkModule(new NetworkModule(gson, apiClientInfo))
                .persistenceModule(new PersistenceModule(preferences, dataPersistanceHelper))
                .build();

        return sComponent;
    }

    /**
     * Uses the two-argument CoreModule, which makes a favorite delegate provider without a
     * delegate and no identity key provider. Asking the component for that key provider, or
     * injecting a FavoritesEngine, then fails the not-null check on the provider result.
     */
    public static CoreComponent buildWith(Context context, Gson gson,
                                          APIClientInfo apiClientInfo,
                                          URLContainer urlContainer,
                                          DataPersistanceHelper dataPersistanceHelper,
                                          Preferences preferences) {
        sComponent = DaggerCoreComponent.builder()
                .coreModule(new CoreModule(context, urlContainer))
                .networkModule(new NetworkModule(gson, apiClientInfo))
                .persistenceModule(new PersistenceModule(preferences, dataPersistanceHelper))
                .build();
        return sComponent;
    }

    public static CoreComponent getComponent() {
        return sComponent;
    }
}
