/*
 * Builds a CameraSearchResultBottomSheetViewModel for Koin from seven dependencies found in the
 * given scope.
 */
package at.talvenex.smr.di

import androidx.lifecycle.ViewModel

import at.talvenex.smr.ui.logic.CameraSearchResultBottomSheetViewModel

import kotlin.jvm.internal.Lambda

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Each dependency is resolved from the scope by the constructor's parameter type.
internal class CameraSearchResultBottomSheetViewModelFactory : Lambda<ViewModel>(2), Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Each call returns a new instance, typed as ViewModel to match the factory signature.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel = scope.run {
        // Any argument that cannot be resolved makes Koin throw here.
        CameraSearchResultBottomSheetViewModel(get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get())
    }
}
