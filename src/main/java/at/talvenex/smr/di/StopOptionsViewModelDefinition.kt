/*
 * Koin definition that creates a StopOptionsViewModel with its empty constructor, so the given
 * scope contributes nothing.
 */
package at.talvenex.smr.di

import at.talvenex.smr.ui.logic.options.route.StopOptionsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object StopOptionsViewModelDefinition : Function2<Scope, ParametersHolder, StopOptionsViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): StopOptionsViewModel = StopOptionsViewModel()
}
