/*
 * Builds a SaveRouteBottomSheetViewModel for Koin from the favorite and transportation
 * repositories in the scope.
 */
package at.talvenex.smr.di

import at.talvenex.smr.ui.logic.SaveRouteBottomSheetViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val SaveRouteBottomSheetViewModelDefinition: Scope.(ParametersHolder) -> SaveRouteBottomSheetViewModel = {
    SaveRouteBottomSheetViewModel(
        favoriteRepository = get(),
        transporationRepository = get(),
    )
}
