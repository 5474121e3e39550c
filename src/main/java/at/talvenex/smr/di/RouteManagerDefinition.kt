/*
 * Assembles the route manager for Koin from four repositories resolved out of the calling scope.
 * Each get resolves its dependency when this definition runs, and fails if that type has no
 * definition.
 */
package at.talvenex.smr.di

import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.route.RouteManager
import at.talvenex.smr.data.route.RouteManagerImpl
import at.talvenex.smr.data.route.RouteRepository
import at.talvenex.smr.data.search.SearchRepository
import at.talvenex.smr.data.transportation.TransportationRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RouteManagerDefinition : Function2<Scope, ParametersHolder, RouteManager> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): RouteManager {
        // Arguments are positional and match the constructor's order.
        return RouteManagerImpl(
            scope.get<RouteRepository>(),
            scope.get<TransportationRepository>(),
            scope.get<SearchRepository>(),
            scope.get<FavoriteRepository>()
        )
    }
}
