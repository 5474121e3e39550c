/*
 * Implements CoreComponent by forwarding each request to a module's provider method through a
 * static factory call. The Builder collects the three modules, and build creates a
 * CoreComponentImpl that keeps them. Each getter and inject method then reads from those modules
 * at call time, with no caching in between, so whether two calls return the same object depends
 * only on the modules. Inject methods set the target's fields one after another through per-class
 * member injectors.
 */
package at.talvenex.core;

import android.content.Context;

import at.talvenex.core.authentication.UserIdentityKeyProvider;
import at.talvenex.core.favorites.FavoriteDelegateProvider;
import at.talvenex.core.favorites.FavoriteManagerImpl;
import at.talvenex.core.favorites.FavoriteManagerImpl_MembersInjector;
import at.talvenex.core.favorites.FavoritesRepository;
import at.talvenex.core.favorites.FavoritesRepository_MembersInjector;
import at.talvenex.core.favorites.engines.FavoritesEngine;
import at.talvenex.core.favorites.engines.FavoritesEngineBase_MembersInjector;
import at.talvenex.core.networking.apiclients.TalvenexErrorHandler;
import at.talvenex.core.networking.apiclients.TalvenexErrorHandler_MembersInjector;
import at.talvenex.core.networking.apiclients.apiclientinfo.APIClientInfo;
import at.talvenex.core.networking.apiclients.gisrestapi.TalvenexGisRestHttpService;
import at.talvenex.core.networking.apiclients.gisrestapi.TalvenexGisRestHttpService_MembersInjector;
import at.talvenex.core.networking.apiclients.msg.MsgApiClient;
import at.talvenex.core.networking.apiclients.msg.MsgApiClient_MembersInjector;
import at.talvenex.core.networklayer.client.interceptor.ApiInterceptor;
import at.talvenex.core.networklayer.client.interceptor.ApiInterceptor_MembersInjector;
import at.talvenex.core.urls.URLContainer;
import at.talvenex.core.urls.URLs;
import at.talvenex.core.urls.URLs_MembersInjector;
import at.talvenex.core.user.User;
import at.talvenex.core.user.UserEngine;
import at.talvenex.core.user.UserEngine_MembersInjector;
import at.talvenex.core.user.UserRepository;
import at.talvenex.core.user.UserRepositoryImpl;
import at.talvenex.core.user.UserRepositoryImpl_MembersInjector;
import at.talvenex.core.user.User_MembersInjector;

import com.google.gson.Gson;

import dagger.internal.Preconditions;

public final class DaggerCoreComponent {
  private DaggerCoreComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Keeps only references to the three modules, and every value it hands out is looked up from
   * them on each call.
   */
  private static final class CoreComponentImpl implements CoreComponent {
    private final CoreModule coreModule;

    private final NetworkModule networkModule;

    private final PersistenceModule persistenceModule;

    private final CoreComponentImpl coreComponentImpl = this;

    private CoreComponentImpl(CoreModule coreModuleParam, NetworkModule networkModuleParam,
        PersistenceModule persistenceModuleParam) {
      this.coreModule = coreModuleParam;
      this.networkModule = networkModuleParam;
      this.persistenceModule = persistenceModuleParam;
    }

    /**
     * Each getter goes through the matching factory's static method, which throws
     * NullPointerException when the module returns null. A missing object therefore shows up at
     * the first request, not when the component is built.
     */
    @Override
    public Context getApplicationContext() {
      return CoreModule_ProvideContextFactory.provideContext(coreModule);
    }

    @Override
    public Gson getGson() {
      return NetworkModule_ProvideGsonFactory.provideGson(networkModule);
    }

    @Override
    public APIClientInfo getAPIClientInfo() {
      return NetworkModule_ProvideAPIClientInfoFactory.provideAPIClientInfo(networkModule);
    }

    @Override
    public Preferences getPreferences() {
      return PersistenceModule_ProvidePreferencesFactory.providePreferences(persistenceModule);
    }

    @Override
    public DataPersistanceHelper getDataPersistanceHelper() {
      return PersistenceModule_ProvideDataPersistanceHelperFactory.provideDataPersistanceHelper(persistenceModule);
    }

    @Override
    public UserRepository getUserRepository() {
      return CoreModule_ProvideUserRepositoryFactory.provideUserRepository(coreModule);
    }

    @Override
    public FavoriteDelegateProvider getFavoriteDelegateProvider() {
      return CoreModule_ProvideFavoriteDelegateProviderFactory.provideFavoriteDelegateProvider(coreModule);
    }

    @Override
    public URLContainer getURLContainer() {
      return CoreModule_ProvideURLContainerFactory.provideURLContainer(coreModule);
    }

    @Override
    public UserIdentityKeyProvider getUserIdentityKeyProvider() {
      return CoreModule_ProvideUserIdentityKeyProviderFactory.provideUserIdentityKeyProvider(coreModule);
    }

    /**
     * Each public inject forwards to a private helper that returns the same instance, and the
     * return value is dropped here.
     */
    @Override
    public void inject(URLs urls) {
      injectURLs(urls);
    }

    @Override
    public void inject(MsgApiClient msgApiClient) {
      injectMsgApiClient(msgApiClient);
    }

    @Override
    public void inject(TalvenexGisRestHttpService talvenexGisRestHttpService) {
      injectTalvenexGisRestHttpService(talvenexGisRestHttpService);
    }

    @Override
    public void inject(UserEngine userEngine) {
      injectUserEngine(userEngine);
    }

    @Override
    public void inject(UserRepositoryImpl userRepository) {
      injectUserRepositoryImpl(userRepository);
    }

    @Override
    public void inject(FavoriteManagerImpl favoriteManager) {
      injectFavoriteManagerImpl(favoriteManager);
    }

    @Override
    public void inject(User user) {
      injectUser(user);
    }

    @Override
    public void inject(TalvenexErrorHandler talvenexErrorHandler) {
      injectTalvenexErrorHandler(talvenexErrorHandler);
    }

    @Override
    public void inject(FavoritesRepository favoritesRepository) {
      injectFavoritesRepository(favoritesRepository);
    }

    @Override
    public void inject(FavoritesEngine favoritesEngine) {
      injectFavoritesEngine(favoritesEngine);
    }

    @Override
    public void inject(ApiInterceptor apiInterceptor) {
      injectApiInterceptor(apiInterceptor);
    }

    /**
     * Fields are set in the listed order, and each value is checked before its setter runs. With a
     * module that holds no URL container, the preferences field is already set when the check
     * throws, leaving the object half-injected.
     */
    private URLs injectURLs(URLs instance) {
      URLs_MembersInjector.injectMPreferences(instance, PersistenceModule_ProvidePreferencesFactory.providePreferences(persistenceModule));
      URLs_MembersInjector.injectMUrlContainer(instance, CoreModule_ProvideURLContainerFactory.provideURLContainer(coreModule));
      return instance;
    }

    /**
     * Receives the Gson instance and API client info held by the network module, and a null from
     * either stops injection at that field.
     */
    private MsgApiClient injectMsgApiClient(MsgApiClient instance) {
      MsgApiClient_MembersInjector.injectMGson(instance, NetworkModule_ProvideGsonFactory.provideGson(networkModule));
      MsgApiClient_MembersInjector.injectMApiClientInfo(instance, NetworkModule_ProvideAPIClientInfoFactory.provideAPIClientInfo(networkModule));
      return instance;
    }

    /**
     * Fills only the Gson field, unlike MsgApiClient, which also gets the API client info.
     */
    private TalvenexGisRestHttpService injectTalvenexGisRestHttpService(TalvenexGisRestHttpService instance) {
      TalvenexGisRestHttpService_MembersInjector.injectMGson(instance, NetworkModule_ProvideGsonFactory.provideGson(networkModule));
      return instance;
    }

    /**
     * UserEngine gets exactly the repository held by the core module, so it shares that object
     * with callers of getUserRepository.
     */
    private UserEngine injectUserEngine(UserEngine instance) {
      UserEngine_MembersInjector.injectUserRepository(instance, CoreModule_ProvideUserRepositoryFactory.provideUserRepository(coreModule));
      return instance;
    }

    /**
     * Context comes from the core module, while the persistence helper and preferences come from
     * the persistence module, so both modules are read for one object.
     */
    private UserRepositoryImpl injectUserRepositoryImpl(UserRepositoryImpl instance) {
      UserRepositoryImpl_MembersInjector.injectMApplicationContext(instance, CoreModule_ProvideContextFactory.provideContext(coreModule));
      UserRepositoryImpl_MembersInjector.injectMDataPersistanceHelper(instance, PersistenceModule_ProvideDataPersistanceHelperFactory.provideDataPersistanceHelper(persistenceModule));
      UserRepositoryImpl_MembersInjector.injectMPreferences(instance, PersistenceModule_ProvidePreferencesFactory.providePreferences(persistenceModule));
      return instance;
    }

    /**
     * The delegate provider injected here is the same object that User, FavoritesRepository and
     * FavoritesEngine receive, because the core module stores only one.
     */
    private FavoriteManagerImpl injectFavoriteManagerImpl(FavoriteManagerImpl instance) {
      FavoriteManagerImpl_MembersInjector.injectMContext(instance, CoreModule_ProvideContextFactory.provideContext(coreModule));
      FavoriteManagerImpl_MembersInjector.injectMDelegateProvider(instance, CoreModule_ProvideFavoriteDelegateProviderFactory.provideFavoriteDelegateProvider(coreModule));
      FavoriteManagerImpl_MembersInjector.injectMPreferences(instance, PersistenceModule_ProvidePreferencesFactory.providePreferences(persistenceModule));
      return instance;
    }

    /**
     * User receives only the favorite delegate provider from this graph.
     */
    private User injectUser(User instance) {
      User_MembersInjector.injectMDelegateProvider(instance, CoreModule_ProvideFavoriteDelegateProviderFactory.provideFavoriteDelegateProvider(coreModule));
      return instance;
    }

    /**
     * The error handler gets the application context kept by the core module, never the context a
     * caller originally passed.
     */
    private TalvenexErrorHandler injectTalvenexErrorHandler(TalvenexErrorHandler instance) {
      TalvenexErrorHandler_MembersInjector.injectMApplicationContext(instance, CoreModule_ProvideContextFactory.provideContext(coreModule));
      return instance;
    }

    /**
     * Sets the delegate provider from the core module before the persistence helper from the
     * persistence module.
     */
    private FavoritesRepository injectFavoritesRepository(FavoritesRepository instance) {
      FavoritesRepository_MembersInjector.injectMDelegateProvider(instance, CoreModule_ProvideFavoriteDelegateProviderFactory.provideFavoriteDelegateProvider(coreModule));
      FavoritesRepository_MembersInjector.injectMDataPersistanceHelper(instance, PersistenceModule_ProvideDataPersistanceHelperFactory.provideDataPersistanceHelper(persistenceModule));
      return instance;
    }

    /**
     * Fills fields declared on the engine's base class through FavoritesEngineBase's injector.
     * Example: if the core module came from CoreModule(Context, URLContainer), the context is set
     * first and then the key provider check throws NullPointerException, so the delegate provider
     * is never set.
     */
    private FavoritesEngine injectFavoritesEngine(FavoritesEngine instance) {
      FavoritesEngineBase_MembersInjector.injectMContext(instance, CoreModule_ProvideContextFactory.provideContext(coreModule));
      FavoritesEngineBase_MembersInjector.injectMUserIdentityKeyProvider(instance, CoreModule_ProvideUserIdentityKeyProviderFactory.provideUserIdentityKeyProvider(coreModule));
      FavoritesEngineBase_MembersInjector.injectMFavoriteDelegateProvider(instance, CoreModule_ProvideFavoriteDelegateProviderFactory.provideFavoriteDelegateProvider(coreModule));
      return instance;
    }

    /**
     * Only the API client info is injected, and the interceptor gets nothing else from this graph.
     */
    private ApiInterceptor injectApiInterceptor(ApiInterceptor instance) {
      ApiInterceptor_MembersInjector.injectApiClientInfo(instance, NetworkModule_ProvideAPIClientInfoFactory.provideAPIClientInfo(networkModule));
      return instance;
    }
  }

  /**
   * Collects the three modules. Each setter rejects null at once and returns the builder for
   * chaining.
   */
  public static final class Builder {
    private CoreModule coreModule;

    private NetworkModule networkModule;

    private PersistenceModule persistenceModule;

    private Builder() {
    }

    public Builder coreModule(CoreModule coreModule) {
      this.coreModule = Preconditions.checkNotNull(coreModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder persistenceModule(PersistenceModule persistenceModule) {
      this.persistenceModule = Preconditions.checkNotNull(persistenceModule);
      return this;
    }

    /**
     * Requires all three modules. A missing one makes checkBuilderRequirement throw
     * IllegalStateException naming that module class before any component is created.
     */
    public CoreComponent build() {
      Preconditions.checkBuilderRequirement(coreModule, CoreModule.class);
      Preconditions.checkBuilderRequirement(networkModule, NetworkModule.class);
      Preconditions.checkBuilderRequirement(persistenceModule, PersistenceModule.class);
      return new CoreComponentImpl(coreModule, networkModule, persistenceModule);
    }
  }
}
