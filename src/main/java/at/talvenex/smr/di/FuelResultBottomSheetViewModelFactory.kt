/*
 * Supplies Koin with a FuelResultBottomSheetViewModel built from seven dependencies of the calling
 * scope.
 */
package at.talvenex.smr.di

import androidx.lifecycle.ViewModel

import at.talvenex.smr.ui.logic.FuelResultBottomSheetViewModel

import kotlin.jvm.internal.Lambda

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Each dependency is resolved from the scope by the constructor's parameter type.
internal class FuelResultBottomSheetViewModelFactory : Lambda<ViewModel>(2), Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Scope.run makes the unqualified get() calls below resolve against this scope.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel = scope.run {
        // Arguments resolve in order, left to right.
        FuelResultBottomSheetViewModel(get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get())
    }
}
