/*
 * Koin definition that builds a FuelCostsViewModel from two repositories looked up in the calling
 * scope. Parameters passed by the caller are not read.
 */
package at.talvenex.smr.di

import at.talvenex.smr.data.options.RouteOptionsRepository
import at.talvenex.smr.data.transportation.TransportationRepository
import at.talvenex.smr.ui.logic.FuelCostsViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FuelCostsViewModelDefinition : Function2<Scope, ParametersHolder, FuelCostsViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): FuelCostsViewModel {
        // Each scope.get throws if its type has no registered definition, so both repositories
        // must be declared in a loaded module before this runs.
        val transportationRepository = scope.get<TransportationRepository>()
        val routeOptionsRepository = scope.get<RouteOptionsRepository>()
        return FuelCostsViewModel(transportationRepository, routeOptionsRepository)
    }
}
