/*
 * Produces the search manager for Koin by combining the search repository, the location manager
 * and the route repository obtained from the calling scope.
 */
package at.talvenex.smr.di

import at.talvenex.smr.data.location.LocationManager
import at.talvenex.smr.data.route.RouteRepository
import at.talvenex.smr.data.search.SearchManager
import at.talvenex.smr.data.search.SearchManagerImpl
import at.talvenex.smr.data.search.SearchRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SearchManagerDefinition : Function2<Scope, ParametersHolder, SearchManager> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): SearchManager {
        // Injection parameters are ignored; every dependency comes from the scope.
        return SearchManagerImpl(
            scope.get<SearchRepository>(),
            scope.get<LocationManager>(),
            scope.get<RouteRepository>()
        )
    }
}
