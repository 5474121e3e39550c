/*
 * Builds the authentication repository for Koin, handing the implementation the Context resolved
 * from the scope that invokes it.
 */
package at.talvenex.smr.di

import android.content.Context
import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.authentication.AuthenticationRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AuthenticationRepositoryDefinition : Function2<Scope, ParametersHolder, AuthenticationRepository> {
    /**
     * Injection-time parameters are ignored; only the scope's Context is used.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): AuthenticationRepository {
        return AuthenticationRepositoryImpl(
            scope.get<Context>()
        )
    }
}
