/*
 * Koin definition lambdas for the networking stack, each resolving its inputs with get() from the
 * scope. The OkHttpClient and Moshi feed both Retrofit instances. Every service is created from
 * the unqualified Retrofit, except TrafficReportService, which takes the one registered under the
 * name trafficReport. Interceptors see the request in the order they are added, so AuthInterceptor
 * acts before ResponseCodeInterceptor, which in turn gets the response first. In Moshi, addLast
 * keeps the reflective Kotlin factory behind every adapter added before it.
 */
package at.talvenex.smr.di

import at.talvenex.smr.UrlConfiguration
import at.talvenex.smr.net.adapters.DurationAdapter
import at.talvenex.smr.net.adapters.InstantAdapter
import at.talvenex.smr.net.adapters.LatLonJsonAdapter
import at.talvenex.smr.net.adapters.LocalDateAdapter
import at.talvenex.smr.net.adapters.LocationTypeAdapter
import at.talvenex.smr.net.adapters.MapLayerAdapter
import at.talvenex.smr.net.adapters.NetworkResponseAdapterFactory
import at.talvenex.smr.net.adapters.WktLocationListAdapter
import at.talvenex.smr.net.adapters.WktLocations
import at.talvenex.smr.net.api.CountryInfoService
import at.talvenex.smr.net.api.EpwrChargingService
import at.talvenex.smr.net.api.NullOnEmptyResponseConverterFactory
import at.talvenex.smr.net.api.SearchService
import at.talvenex.smr.net.api.ShortUrlService
import at.talvenex.smr.net.api.TrafficReportService
import at.talvenex.smr.net.interceptor.AuthInterceptor
import at.talvenex.smr.net.interceptor.ResponseCodeInterceptor
import at.talvenex.smr.net.interceptor.TokenAuthenticator
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import de.renmeno.mobile.mapcomponent.LatLon
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/*
 * The networkModule definitions the first commit names but does not hold: one OkHttpClient and one
 * Moshi for the app, the Retrofit on UrlConfiguration.baseUrl, the "trafficReport" Retrofit and
 * the services on them.
 */

/** Marker headers chosen per request (AuthInterceptor), error codes mapped, 401 re-authenticated. */
internal val NetworkOkHttpClientFactory: Scope.(ParametersHolder) -> OkHttpClient = {
  OkHttpClient.Builder()
    .addInterceptor(AuthInterceptor(get(), get()))
    .addInterceptor(ResponseCodeInterceptor())
    .authenticator(TokenAuthenticator(get()))
    .build()
}

/** The hand-written adapters in net/adapters; the generated-style *JsonAdapter classes are found by Moshi. */
internal val NetworkMoshiFactory: Scope.(ParametersHolder) -> Moshi = {
  Moshi.Builder()
    .add(DurationAdapter())
    .add(InstantAdapter())
    .add(LocalDateAdapter())
    .add(LocationTypeAdapter())
    .add(MapLayerAdapter())
    .add(LatLon::class.java, LatLonJsonAdapter())
    .add(WktLocations::class.java, WktLocationListAdapter())
    .addLast(KotlinJsonAdapterFactory())
    .build()
}

/**
 * The only Retrofit with NetworkResponseAdapterFactory, so only services created from it can
 * return NetworkResponse; the client and Moshi come from the scope by type.
 */
internal val NetworkRetrofitFactory: Scope.(ParametersHolder) -> Retrofit = {
  Retrofit.Builder()
    .baseUrl(get<UrlConfiguration>().baseUrl)
    .client(get())
    .addCallAdapterFactory(NetworkResponseAdapterFactory())
    .addConverterFactory(MoshiConverterFactory.create(get()))
    .build()
}

/** Same base URL and client; report posts may answer with an empty body, read as null. */
internal val NetworkTrafficReportRetrofitFactory: Scope.(ParametersHolder) -> Retrofit = {
  Retrofit.Builder()
    .baseUrl(get<UrlConfiguration>().baseUrl)
    .client(get())
    .addConverterFactory(NullOnEmptyResponseConverterFactory())
    .addConverterFactory(MoshiConverterFactory.create(get()))
    .build()
}

/**
 * Builds a Retrofit proxy for the interface. A get<Retrofit>() without a qualifier resolves the
 * unnamed definition, never the trafficReport one.
 */
internal val NetworkSearchServiceFactory: Scope.(ParametersHolder) -> SearchService = {
  get<Retrofit>().create(SearchService::class.java)
}

/**
 * Shares the default converters and the NetworkResponse call adapter with the search service.
 */
internal val NetworkCountryInfoServiceFactory: Scope.(ParametersHolder) -> CountryInfoService = {
  get<Retrofit>().create(CountryInfoService::class.java)
}

/**
 * Also built on the unqualified Retrofit, so it can return NetworkResponse as well.
 */
internal val NetworkShortUrlServiceFactory: Scope.(ParametersHolder) -> ShortUrlService = {
  get<Retrofit>().create(ShortUrlService::class.java)
}

/**
 * Retrofit asks converter factories in the order they were added, and Moshi's converter accepts
 * every type. For that reason the trafficReport Retrofit must keep
 * NullOnEmptyResponseConverterFactory ahead of it, and this qualifier must match the name under
 * which that Retrofit is registered.
 */
internal val NetworkTrafficReportServiceFactory: Scope.(ParametersHolder) -> TrafficReportService = {
  get<Retrofit>(named("trafficReport")).create(TrafficReportService::class.java)
}

/**
 * Uses the default Retrofit, like the other services apart from traffic reports.
 */
internal val NetworkEpwrChargingServiceFactory: Scope.(ParametersHolder) -> EpwrChargingService = {
  get<Retrofit>().create(EpwrChargingService::class.java)
}
