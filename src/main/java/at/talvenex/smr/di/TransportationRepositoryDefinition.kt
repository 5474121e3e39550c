/*
 * Builds the transportation repository for Koin on top of the preference delegate and Moshi. The
 * route repository and route manager definitions both request this type.
 */
package at.talvenex.smr.di

import at.talvenex.smr.data.transportation.TransportationRepository
import at.talvenex.smr.data.transportation.TransportationRepositoryImpl
import at.talvenex.smr.util.sharedprefs.PrefDelegate
import com.squareup.moshi.Moshi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TransportationRepositoryDefinition : Function2<Scope, ParametersHolder, TransportationRepository> {
    /**
     * Injection parameters are ignored; only values from the scope are used.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): TransportationRepository {
        return TransportationRepositoryImpl(
            scope.get<PrefDelegate>(),
            scope.get<Moshi>()
        )
    }
}
