package at.talvenex.smr.di

import androidx.lifecycle.ViewModel

import at.talvenex.smr.ui.logic.options.LiabilityViewModel

import kotlin.jvm.internal.Lambda

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Each dependency is resolved from the scope by the constructor's parameter type.
internal class LiabilityViewModelFactory : Lambda<ViewModel>(2), Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel = scope.run {
        // Both get() calls take their types from the constructor's parameter positions, so
        // reordering those parameters needs no change here.
        LiabilityViewModel(get(), get())
    }
}
