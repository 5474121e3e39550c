/*
 * Koin definition that assembles a RoutePlanningBottomSheetViewModel from thirteen scope lookups.
 * One of these is another view model, PoiViewModel, taken from the same scope. The result is
 * returned typed as ViewModel, and the parameters are unused.
 */
package at.talvenex.smr.di

import android.app.Application

import androidx.lifecycle.ViewModel

import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.bottomsheet.BottomSheetManager
import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.location.LocationManager
import at.talvenex.smr.data.options.RouteOptionsRepository
import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.data.route.RouteManager
import at.talvenex.smr.data.shlink.ShlinkRepository
import at.talvenex.smr.data.transportation.TransportationRepository
import at.talvenex.smr.net.usecase.GetGPXExportUseCase
import at.talvenex.smr.ui.logic.PoiViewModel
import at.talvenex.smr.ui.logic.RoutePlanningBottomSheetViewModel
import at.talvenex.smr.util.permissions.LocationPermissionManager

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * As a stateless object, one instance serves as the factory function wherever the module refers to
 * it.
 */
object RoutePlanningBottomSheetViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        // Each lookup throws if its type is unregistered, so all thirteen types must be available
        // in this scope for construction to succeed.
        val application = scope.get<Application>()
        val routeOptionsRepository = scope.get<RouteOptionsRepository>()
        val authenticationRepository = scope.get<AuthenticationRepository>()
        val favoriteRepository = scope.get<FavoriteRepository>()
        val poiRepository = scope.get<PoiRepository>()
        val locationPermissionManager = scope.get<LocationPermissionManager>()
        val shlinkRepository = scope.get<ShlinkRepository>()
        val transportationRepository = scope.get<TransportationRepository>()
        val bottomSheetManager = scope.get<BottomSheetManager>()
        val getGpxExportUseCase = scope.get<GetGPXExportUseCase>()
        // PoiViewModel comes from Koin rather than being built here, so which instance is handed
        // over depends on how PoiViewModel is registered. If it is registered as a single, every
        // view model built here shares that one instance.
        val poiViewModel = scope.get<PoiViewModel>()
        val routeManager = scope.get<RouteManager>()
        val locationManager = scope.get<LocationManager>()
        // The arguments are passed in the same order they were resolved, which must match the
        // constructor's positional parameters.
        return RoutePlanningBottomSheetViewModel(
            application,
            routeOptionsRepository,
            authenticationRepository,
            favoriteRepository,
            poiRepository,
            locationPermissionManager,
            shlinkRepository,
            transportationRepository,
            bottomSheetManager,
            getGpxExportUseCase,
            poiViewModel,
            routeManager,
            locationManager
        )
    }
}
