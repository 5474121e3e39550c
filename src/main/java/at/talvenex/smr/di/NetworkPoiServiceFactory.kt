/*
 * Has the default, unqualified Retrofit generate a PoiService implementation, never the
 * trafficReport-qualified one.
 */
package at.talvenex.smr.di

import at.talvenex.smr.net.api.PoiService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal val NetworkPoiServiceFactory: Scope.(ParametersHolder) -> PoiService = {
  get<Retrofit>().create(PoiService::class.java)
}
