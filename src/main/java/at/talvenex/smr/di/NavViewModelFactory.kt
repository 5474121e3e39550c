/*
 * Builds the navigation view model from eight dependencies resolved in a Koin scope, including the
 * location, map and bottom sheet managers and the location permission manager. Unlike the bottom
 * sheet factories, it passes no Application.
 */
package at.talvenex.smr.di

import androidx.lifecycle.ViewModel

import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.bottomsheet.BottomSheetManager
import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.location.LocationManager
import at.talvenex.smr.data.map.MapCoordinator
import at.talvenex.smr.ui.logic.NavViewModel
import at.talvenex.smr.ui.map.MapPersistenceManager
import at.talvenex.smr.util.permissions.LocationPermissionManager
import at.talvenex.smr.util.sharedprefs.SmrSettingsRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class NavViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        // The get calls resolve in argument order, so a missing Koin definition for an earlier
        // type stops resolution before later types are looked up.
        return NavViewModel(
            scope.get<AuthenticationRepository>(),
            scope.get<FavoriteRepository>(),
            scope.get<SmrSettingsRepository>(),
            scope.get<LocationManager>(),
            scope.get<MapCoordinator>(),
            scope.get<BottomSheetManager>(),
            scope.get<LocationPermissionManager>(),
            scope.get<MapPersistenceManager>()
        )
    }
}
