/*
 * Creates RouteService as a Retrofit-generated interface proxy backed by the unqualified Retrofit
 * from the calling scope.
 */
package at.talvenex.smr.di

import at.talvenex.smr.net.api.RouteService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal val NetworkRouteServiceFactory: Scope.(ParametersHolder) -> RouteService = {
  get<Retrofit>().create(RouteService::class.java)
}
