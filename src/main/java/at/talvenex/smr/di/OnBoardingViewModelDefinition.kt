/*
 * Provides Koin with a constructor call for OnBoardingViewModel, taking its OnBoardingRepository
 * from the scope each time the definition runs.
 */
package at.talvenex.smr.di

import at.talvenex.smr.data.onboarding.OnBoardingRepository
import at.talvenex.smr.ui.logic.OnBoardingViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OnBoardingViewModelDefinition : Function2<Scope, ParametersHolder, OnBoardingViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): OnBoardingViewModel = OnBoardingViewModel(scope.get<OnBoardingRepository>())
}
