/*
 * Builds a LocationSelectionViewModel from four dependencies resolved by type:
 * LocationPermissionManager, MapPersistenceManager, LocationManager and SearchRepository.
 */
package at.talvenex.smr.di

import at.talvenex.smr.data.location.LocationManager
import at.talvenex.smr.data.search.SearchRepository
import at.talvenex.smr.ui.logic.LocationSelectionViewModel
import at.talvenex.smr.ui.map.MapPersistenceManager
import at.talvenex.smr.util.permissions.LocationPermissionManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LocationSelectionViewModelDefinition : Function2<Scope, ParametersHolder, LocationSelectionViewModel> {
    /**
     * The lookups run left to right in argument order, so the first type that cannot be resolved
     * stops creation before the constructor runs.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): LocationSelectionViewModel = LocationSelectionViewModel(scope.get<LocationPermissionManager>(), scope.get<MapPersistenceManager>(), scope.get<LocationManager>(), scope.get<SearchRepository>())
}
