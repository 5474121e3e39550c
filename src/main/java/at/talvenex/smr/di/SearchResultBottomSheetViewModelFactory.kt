/*
 * Gives Koin a way to build a SearchResultBottomSheetViewModel from seven dependencies resolved in
 * the supplied scope.
 */
package at.talvenex.smr.di

import androidx.lifecycle.ViewModel

import at.talvenex.smr.ui.logic.SearchResultBottomSheetViewModel

import kotlin.jvm.internal.Lambda

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Each dependency is resolved from the scope by the constructor's parameter type.
internal class SearchResultBottomSheetViewModelFactory : Lambda<ViewModel>(2), Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * The arity 2 passed to Lambda matches the two invoke parameters.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel = scope.run {
        // Dependencies resolve left to right before construction.
        SearchResultBottomSheetViewModel(get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get())
    }
}
