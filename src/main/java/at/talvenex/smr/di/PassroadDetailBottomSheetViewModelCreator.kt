/*
 * Builds a PassroadDetailBottomSheetViewModel for Koin: given a Scope, invoke resolves each
 * constructor dependency from it and returns the new instance typed only as ViewModel.
 */
package at.talvenex.smr.di

import androidx.lifecycle.ViewModel

import at.talvenex.smr.ui.logic.PassroadDetailBottomSheetViewModel


import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PassroadDetailBottomSheetViewModelCreator : Function2<Scope, ParametersHolder, ViewModel> {
	override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
		// Each scope.get() infers its type from the named parameter it fills, so a dependency with
		// no Koin definition makes this call throw.
		return PassroadDetailBottomSheetViewModel(
			searchManager = scope.get(),
			authenticationRepository = scope.get(),
			app = scope.get(),
			bottomSheetManager = scope.get(),
			urlConfiguration = scope.get(),
			poiRepository = scope.get(),
			favoriteRepository = scope.get(),
			transportationRepository = scope.get(),
			smrSettingsRepository = scope.get()
		)
	}
}
