/*
 * Creates a TravelAlertDetailBottomSheetViewModel for Koin, filling its seven constructor
 * arguments from the Scope and handing it back as a ViewModel.
 */
package at.talvenex.smr.di

import androidx.lifecycle.ViewModel

import at.talvenex.smr.ui.logic.TravelAlertDetailBottomSheetViewModel


import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class TravelAlertDetailBottomSheetViewModelCreator : Function2<Scope, ParametersHolder, ViewModel> {
	override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
		// No bottom sheet manager or URL configuration is resolved for this view model, unlike the
		// passroad and tollroad variants.
		return TravelAlertDetailBottomSheetViewModel(
			app = scope.get(),
			searchManager = scope.get(),
			authenticationRepository = scope.get(),
			poiRepository = scope.get(),
			favoriteRepository = scope.get(),
			transportationRepository = scope.get(),
			smrSettingsRepository = scope.get()
		)
	}
}
