/*
 * Creates a PublicDetailBottomSheetViewModel for Koin, resolving its five constructor dependencies
 * from the scope passed in.
 */
package at.talvenex.smr.di

import androidx.lifecycle.ViewModel

import at.talvenex.smr.ui.logic.PublicDetailBottomSheetViewModel

import kotlin.jvm.internal.Lambda

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Each dependency is resolved from the scope by the constructor's parameter type.
internal class PublicDetailBottomSheetViewModelFactory : Lambda<ViewModel>(2), Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Every invocation constructs a separate instance.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel = scope.run {
        // If a type has no definition, Koin throws and nothing is built.
        PublicDetailBottomSheetViewModel(get(),
            get(),
            get(),
            get(),
            get())
    }
}
