/*
 * Koin definition that builds a PoiViewModel from nine dependencies looked up in the given scope
 * and returns it typed as Any. The caller's parameters are never read, so every invocation wires
 * the view model the same way.
 */
package at.talvenex.smr.di

import android.app.Application

import at.talvenex.smr.UrlConfiguration
import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.location.LocationManager
import at.talvenex.smr.data.options.RouteOptionsRepository
import at.talvenex.smr.data.options.SettingsRepository
import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.data.transportation.TransportationRepository
import at.talvenex.smr.ui.logic.PoiViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Because the function returns Any, the binding type has to come from where the definition is
 * registered. RoutePlanningBottomSheetViewModelDefinition asks for PoiViewModel by its concrete
 * type, so it must be registered under that type.
 */
object PoiViewModelSingleDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): Any {
        // The nine lookups run in sequence, and the first unregistered type makes scope.get throw,
        // which aborts construction.
        val application = scope.get<Application>()
        val poiRepository = scope.get<PoiRepository>()
        val settingsRepository = scope.get<SettingsRepository>()
        val locationManager = scope.get<LocationManager>()
        val favoriteRepository = scope.get<FavoriteRepository>()
        val routeOptionsRepository = scope.get<RouteOptionsRepository>()
        val transportationRepository = scope.get<TransportationRepository>()
        val urlConfiguration = scope.get<UrlConfiguration>()
        val authenticationRepository = scope.get<AuthenticationRepository>()
        // The trailing commas are only syntax; the arguments must still follow the PoiViewModel
        // constructor order.
        return PoiViewModel(
            application,
            poiRepository,
            settingsRepository,
            locationManager,
            favoriteRepository,
            routeOptionsRepository,
            transportationRepository,
            urlConfiguration,
            authenticationRepository,
        )
    }
}
