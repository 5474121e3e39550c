/*
 * Creates a TalvenexLocationResultBottomSheetViewModel for Koin, resolving all eight constructor
 * arguments from the provided scope.
 */
package at.talvenex.smr.di

import androidx.lifecycle.ViewModel

import at.talvenex.smr.ui.logic.TalvenexLocationResultBottomSheetViewModel

import kotlin.jvm.internal.Lambda

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Each dependency is resolved from the scope by the constructor's parameter type.
internal class TalvenexLocationResultBottomSheetViewModelFactory : Lambda<ViewModel>(2), Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Implements Function2 so Koin can call it with the scope and parameters, and each call builds
     * a new instance.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel = scope.run {
        // A missing definition aborts construction.
        TalvenexLocationResultBottomSheetViewModel(get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get())
    }
}
