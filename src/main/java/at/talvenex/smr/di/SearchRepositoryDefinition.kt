/*
 * Creates the search repository for Koin, wiring the network search service, preferences, Moshi
 * and the favorite repository resolved from the scope.
 */
package at.talvenex.smr.di

import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.search.SearchRepository
import at.talvenex.smr.data.search.SearchRepositoryImpl
import at.talvenex.smr.net.api.SearchService
import at.talvenex.smr.util.sharedprefs.PrefDelegate
import com.squareup.moshi.Moshi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SearchRepositoryDefinition : Function2<Scope, ParametersHolder, SearchRepository> {
    /**
     * Injection parameters are unused; the four arguments follow the constructor's positional
     * order.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ) : SearchRepository = SearchRepositoryImpl(
        scope.get<SearchService>(),
        scope.get<PrefDelegate>(),
        scope.get<Moshi>(),
        scope.get<FavoriteRepository>()
    )
}
