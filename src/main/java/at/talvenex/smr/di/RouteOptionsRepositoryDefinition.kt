/*
 * Creates the route options repository for Koin, backing it with the preference delegate and the
 * Moshi instance taken from the scope.
 */
package at.talvenex.smr.di

import at.talvenex.smr.data.options.RouteOptionsRepository
import at.talvenex.smr.data.options.RouteOptionsRepositoryImpl
import at.talvenex.smr.util.sharedprefs.PrefDelegate
import com.squareup.moshi.Moshi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RouteOptionsRepositoryDefinition : Function2<Scope, ParametersHolder, RouteOptionsRepository> {
    /**
     * Parameters passed at injection time are not read.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): RouteOptionsRepository {
        return RouteOptionsRepositoryImpl(
            scope.get<PrefDelegate>(),
            scope.get<Moshi>()
        )
    }
}
