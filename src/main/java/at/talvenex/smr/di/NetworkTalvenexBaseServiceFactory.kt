/*
 * Supplies TalvenexBaseService from the default Retrofit and ignores its ParametersHolder
 * argument, so any parameters passed at lookup have no effect.
 */
package at.talvenex.smr.di

import at.talvenex.smr.net.api.TalvenexBaseService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal val NetworkTalvenexBaseServiceFactory: Scope.(
  ParametersHolder
) -> TalvenexBaseService =
  {
    get<Retrofit>().create(TalvenexBaseService::class.java)
  }
