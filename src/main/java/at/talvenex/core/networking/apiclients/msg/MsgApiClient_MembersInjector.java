/*
 * Assigns MsgApiClient's package-visible @Inject fields from two Dagger providers. injectMembers()
 * takes a fresh value from each provider on every call, Gson first and then APIClientInfo, and the
 * static helpers let callers set either field directly.
 */
package at.talvenex.core.networking.apiclients.msg;

import at.talvenex.core.networking.apiclients.apiclientinfo.APIClientInfo;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MsgApiClient_MembersInjector implements MembersInjector<MsgApiClient> {
  private final Provider<Gson> mGsonProvider;
  private final Provider<APIClientInfo> mApiClientInfoProvider;

  public MsgApiClient_MembersInjector(Provider<Gson> mGsonProvider, Provider<APIClientInfo> mApiClientInfoProvider) {  
    this.mGsonProvider = mGsonProvider;
    this.mApiClientInfoProvider = mApiClientInfoProvider;
  }

  public static MembersInjector<MsgApiClient> create(Provider<Gson> mGsonProvider, Provider<APIClientInfo> mApiClientInfoProvider) {  
      return new MsgApiClient_MembersInjector(mGsonProvider, mApiClientInfoProvider);
  }

  /**
   * Whatever each provider returns is stored as is; nothing here checks for null.
   */
  @Override
  public void injectMembers(MsgApiClient instance) {  
    injectMGson(instance, mGsonProvider.get());
    injectMApiClientInfo(instance, mApiClientInfoProvider.get());
  }

  public static void injectMGson(MsgApiClient instance, Gson mGson) {  
    instance.mGson = mGson;
  }

  public static void injectMApiClientInfo(MsgApiClient instance, APIClientInfo mApiClientInfo) {  
    instance.mApiClientInfo = mApiClientInfo;
  }
}
