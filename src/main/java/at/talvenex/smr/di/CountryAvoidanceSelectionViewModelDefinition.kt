/*
 * Koin definition that produces a CountryAvoidanceSelectionViewModel with its empty constructor.
 */
package at.talvenex.smr.di

import at.talvenex.smr.ui.logic.options.route.CountryAvoidanceSelectionViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Implementing Function2 of Scope and ParametersHolder gives the object the same shape as a Koin
 * definition lambda.
 */
internal object CountryAvoidanceSelectionViewModelDefinition : Function2<Scope, ParametersHolder, CountryAvoidanceSelectionViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CountryAvoidanceSelectionViewModel = CountryAvoidanceSelectionViewModel()
}
