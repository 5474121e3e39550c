/*
 * Creates a RoadhouseDetailBottomSheetViewModel for Koin by resolving all eight constructor
 * arguments from the given Scope and returning it as a plain ViewModel.
 */
package at.talvenex.smr.di

import androidx.lifecycle.ViewModel

import at.talvenex.smr.ui.logic.RoadhouseDetailBottomSheetViewModel


import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RoadhouseDetailBottomSheetViewModelCreator : Function2<Scope, ParametersHolder, ViewModel> {
	override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
		// Callers receive only the ViewModel supertype and must cast to reach roadhouse-specific
		// members.
		return RoadhouseDetailBottomSheetViewModel(
			app = scope.get(),
			searchManager = scope.get(),
			authenticationRepository = scope.get(),
			poiRepository = scope.get(),
			favoriteRepository = scope.get(),
			transportationRepository = scope.get(),
			smrSettingsRepository = scope.get(),
			urlConfiguration = scope.get()
		)
	}
}
