/*
 * Declares the core dependency graph, built from the core, network and persistence modules. The
 * getters hand out objects those modules provide, such as the application context, Gson,
 * preferences, the URL container and the user repository. Each inject method fills the dependency
 * fields of an object the caller has already constructed.
 */
package at.talvenex.core;

import android.content.Context;

import at.talvenex.core.authentication.UserIdentityKeyProvider;
import at.talvenex.core.favorites.FavoriteDelegateProvider;
import at.talvenex.core.favorites.FavoriteManagerImpl;
import at.talvenex.core.favorites.FavoritesRepository;
import at.talvenex.core.favorites.engines.FavoritesEngine;
import at.talvenex.core.networking.apiclients.TalvenexErrorHandler;
import at.talvenex.core.networking.apiclients.apiclientinfo.APIClientInfo;
import at.talvenex.core.networking.apiclients.gisrestapi.TalvenexGisRestHttpService;
import at.talvenex.core.networking.apiclients.msg.MsgApiClient;
import at.talvenex.core.networklayer.client.interceptor.ApiInterceptor;
import at.talvenex.core.urls.URLContainer;
import at.talvenex.core.urls.URLs;
import at.talvenex.core.user.User;
import at.talvenex.core.user.UserEngine;
import at.talvenex.core.user.UserRepository;
import at.talvenex.core.user.UserRepositoryImpl;

import com.google.gson.Gson;

import dagger.Component;

@Component(modules = {CoreModule.class, NetworkModule.class, PersistenceModule.class })
public interface CoreComponent {

    // No scope is declared, so every getter asks its module again. The same object comes back only
    // where the module keeps a single stored instance.
    Context getApplicationContext();

    Gson getGson();

    APIClientInfo getAPIClientInfo();

    Preferences getPreferences();

    DataPersistanceHelper getDataPersistanceHelper();

    UserRepository getUserRepository();

    FavoriteDelegateProvider getFavoriteDelegateProvider();

    URLContainer getURLContainer();

    UserIdentityKeyProvider getUserIdentityKeyProvider();

    // The overload is chosen from the static type at the call site, and only the fields that type
    // declares for injection are filled.
    void inject(URLs urls);

    void inject(MsgApiClient msgApiClient);

    void inject(TalvenexGisRestHttpService talvenexGisRestHttpService);

    void inject(UserEngine userEngine);

    void inject(TalvenexErrorHandler talvenexErrorHandler);

    void inject(User user);

    void inject(FavoriteManagerImpl favoriteManager);

    void inject(FavoritesRepository favoritesRepository);

    void inject(FavoritesEngine favoritesEngine);

    void inject(ApiInterceptor apiInterceptor);

    void inject(UserRepositoryImpl userRepository);
}
