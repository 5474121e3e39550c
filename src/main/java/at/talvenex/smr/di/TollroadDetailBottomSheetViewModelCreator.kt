/*
 * Constructs a TollroadDetailBottomSheetViewModel for Koin: invoke resolves the same nine
 * dependency types as the passroad creator and returns the result typed as ViewModel.
 */
package at.talvenex.smr.di

import androidx.lifecycle.ViewModel

import at.talvenex.smr.ui.logic.TollroadDetailBottomSheetViewModel


import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class TollroadDetailBottomSheetViewModelCreator : Function2<Scope, ParametersHolder, ViewModel> {
	override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
		// A new view model is built on every call, and resolution failures surface here as Koin
		// exceptions.
		return TollroadDetailBottomSheetViewModel(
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
