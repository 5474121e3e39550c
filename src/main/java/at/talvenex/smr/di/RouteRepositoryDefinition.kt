/*
 * Builds the route repository for Koin from the route service, preferences, Moshi and the options,
 * country info and transportation repositories. Those repositories are resolved before the
 * constructor runs, running their own definitions if needed.
 */
package at.talvenex.smr.di

import android.app.Application
import at.talvenex.smr.data.countryinfo.CountryInfoRepository
import at.talvenex.smr.data.options.RouteOptionsRepository
import at.talvenex.smr.data.route.RouteRepository
import at.talvenex.smr.data.route.RouteRepositoryImpl
import at.talvenex.smr.data.transportation.TransportationRepository
import at.talvenex.smr.net.api.RouteService
import at.talvenex.smr.util.sharedprefs.PrefDelegate
import com.squareup.moshi.Moshi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RouteRepositoryDefinition : Function2<Scope, ParametersHolder, RouteRepository> {
    /**
     * The Application, not a plain Context, is requested here, so the scope must provide a
     * definition for Application.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ) : RouteRepository = RouteRepositoryImpl(
        scope.get<Application>(),
        scope.get<RouteService>(),
        scope.get<PrefDelegate>(),
        scope.get<Moshi>(),
        scope.get<RouteOptionsRepository>(),
        scope.get<CountryInfoRepository>(),
        scope.get<TransportationRepository>()
    )
}
