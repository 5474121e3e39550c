/*
 * Lists the network singletons as a Module extension lambda, so nothing is registered until it is
 * applied inside a Koin module block.
 */
package at.talvenex.smr.di

import org.koin.core.module.Module
import org.koin.core.qualifier.named

/**
 * Dependencies are resolved only when a single is first built, so declaration order here does not
 * matter. Plain get<Retrofit>() never returns the trafficReport instance, which is reachable only
 * with its qualifier.
 */
val networkModule: Module.() -> Unit = {
  single(definition = NetworkOkHttpClientFactory)
  single(definition = NetworkRetrofitFactory)
  single(qualifier = named("trafficReport"), definition = NetworkTrafficReportRetrofitFactory)
  single(definition = NetworkMoshiFactory)
  single(definition = NetworkSearchServiceFactory)
  single(definition = NetworkRouteServiceFactory)
  single(definition = NetworkPoiServiceFactory)
  single(definition = NetworkFavoriteServiceFactory)
  single(definition = NetworkTalvenexBaseServiceFactory)
  single(definition = NetworkCountryInfoServiceFactory)
  single(definition = NetworkShortUrlServiceFactory)
  single(definition = NetworkTrafficReportServiceFactory)
  single(definition = NetworkEpwrChargingServiceFactory)
}
