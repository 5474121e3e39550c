/*
 * Fills an ApiInterceptor's apiClientInfo field from a Provider, either through injectMembers on a
 * held injector or through the static helper when the value is already at hand.
 */
package at.talvenex.core.networklayer.client.interceptor;

import at.talvenex.core.networking.apiclients.apiclientinfo.APIClientInfo;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ApiInterceptor_MembersInjector implements MembersInjector<ApiInterceptor> {

    private final Provider<APIClientInfo> apiClientInfoProvider;

    public ApiInterceptor_MembersInjector(Provider<APIClientInfo> apiClientInfoProvider) {
        this.apiClientInfoProvider = apiClientInfoProvider;
    }

    public static MembersInjector<ApiInterceptor> create(Provider<APIClientInfo> apiClientInfoProvider) {
        return new ApiInterceptor_MembersInjector(apiClientInfoProvider);
    }

    @Override
    public void injectMembers(ApiInterceptor instance) {
        // Calls get() on every injectMembers call, so each instance receives whatever the provider
        // yields at that moment.
        injectApiClientInfo(instance, apiClientInfoProvider.get());
    }

    public static void injectApiClientInfo(ApiInterceptor instance, APIClientInfo apiClientInfo) {
        // This is a plain field write, so the field has to stay visible from this package; making
        // it private would break this line.
        instance.apiClientInfo = apiClientInfo;
    }
}
