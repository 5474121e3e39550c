/*
 * Builds a SearchAlongRouteBottomSheetViewModel from the AuthenticationRepository and the
 * RouteManager found in the scope, passing them in that order.
 */
package at.talvenex.smr.di

import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.route.RouteManager
import at.talvenex.smr.ui.logic.SearchAlongRouteBottomSheetViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SearchAlongRouteBottomSheetViewModelDefinition : Function2<Scope, ParametersHolder, SearchAlongRouteBottomSheetViewModel> {
    /**
     * If either type cannot be resolved, Koin's get throws and no view model is created.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): SearchAlongRouteBottomSheetViewModel = SearchAlongRouteBottomSheetViewModel(scope.get<AuthenticationRepository>(), scope.get<RouteManager>())
}
