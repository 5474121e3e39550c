package at.talvenex.smr.di

import androidx.lifecycle.ViewModel

import at.talvenex.smr.ui.logic.MainBottomSheetViewModel

import kotlin.jvm.internal.Lambda

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Each dependency is resolved from the scope by the constructor's parameter type.
internal class MainBottomSheetViewModelFactory : Lambda<ViewModel>(2), Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel = scope.run {
        // Arguments resolve left to right, so a missing definition fails at the first unresolvable
        // parameter, before the view model exists.
        MainBottomSheetViewModel(get(), get(), get(), get(), get(), get())
    }
}
