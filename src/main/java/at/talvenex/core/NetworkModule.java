/*
 * Dagger module that hands out the Gson and APIClientInfo passed to its constructor; every
 * injection receives those same objects, so whoever builds the module decides their lifetime.
 */
package at.talvenex.core;

import at.talvenex.core.networking.apiclients.apiclientinfo.APIClientInfo;

import com.google.gson.Gson;

import dagger.Provides;

@dagger.Module
public class NetworkModule {

    private Gson mGson;
    private APIClientInfo mAPIClientInfo;

    public NetworkModule(Gson gson, APIClientInfo apiClientInfo) {
        this.mGson = gson;
        this.mAPIClientInfo = apiClientInfo;
    }

    @Provides
    Gson provideGson(){
        return mGson;
    }

    @Provides
    APIClientInfo provideAPIClientInfo(){
        return mAPIClientInfo;
    }
}
