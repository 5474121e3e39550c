/*
 * Fills TalvenexGisRestHttpService's mGson from a Provider. create wraps the provider, and each
 * injectMembers call asks it for a Gson and assigns it through the static injectMGson.
 */
package at.talvenex.core.networking.apiclients.gisrestapi;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TalvenexGisRestHttpService_MembersInjector implements MembersInjector<TalvenexGisRestHttpService> {
  private final Provider<Gson> mGsonProvider;

  /**
   * The provider is stored unresolved, so a Gson is requested only when injectMembers runs, once
   * per call.
   */
  public TalvenexGisRestHttpService_MembersInjector(Provider<Gson> mGsonProvider) {  
    this.mGsonProvider = mGsonProvider;
  }

  public static MembersInjector<TalvenexGisRestHttpService> create(Provider<Gson> mGsonProvider) {  
      return new TalvenexGisRestHttpService_MembersInjector(mGsonProvider);
  }

  @Override
  public void injectMembers(TalvenexGisRestHttpService instance) {  
    injectMGson(instance, mGsonProvider.get());
  }

  /**
   * Sets the package-private field that the TalvenexGisRestHttpService constructor needs before any
   * request parses a body.
   */
  public static void injectMGson(TalvenexGisRestHttpService instance, Gson mGson) {
    instance.mGson = mGson;
  }
}
