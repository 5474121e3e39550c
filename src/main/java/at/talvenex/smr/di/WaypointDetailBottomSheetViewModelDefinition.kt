/*
 * Supplies Koin with a WaypointDetailBottomSheetViewModel, built from the Application resolved in
 * the calling scope.
 */
package at.talvenex.smr.di

import android.app.Application
import at.talvenex.smr.ui.logic.WaypointDetailBottomSheetViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WaypointDetailBottomSheetViewModelDefinition : Function2<Scope, ParametersHolder, WaypointDetailBottomSheetViewModel> {
    /**
     * A fresh view model is constructed on each invoke, and get throws if no Application can be
     * resolved.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): WaypointDetailBottomSheetViewModel = WaypointDetailBottomSheetViewModel(scope.get<Application>())
}
