/*
 * Builds a SightDetailBottomSheetViewModel for Koin, pulling its eight constructor dependencies
 * from the scope it is given.
 */
package at.talvenex.smr.di

import androidx.lifecycle.ViewModel

import at.talvenex.smr.ui.logic.SightDetailBottomSheetViewModel

import kotlin.jvm.internal.Lambda

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Each dependency is resolved from the scope by the constructor's parameter type.
internal class SightDetailBottomSheetViewModelFactory : Lambda<ViewModel>(2), Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * scope.run binds the bare get() calls to this scope.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel = scope.run {
        // The new instance is returned widened to ViewModel.
        SightDetailBottomSheetViewModel(get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get())
    }
}
