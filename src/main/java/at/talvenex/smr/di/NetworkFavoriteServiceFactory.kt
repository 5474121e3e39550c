/*
 * Turns the container's unqualified Retrofit into a FavoriteService implementation, so its calls
 * share that Retrofit's setup.
 */
package at.talvenex.smr.di

import at.talvenex.smr.net.api.FavoriteService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal val NetworkFavoriteServiceFactory: Scope.(ParametersHolder) -> FavoriteService = {
  get<Retrofit>().create(FavoriteService::class.java)
}
