/*
 * Produces a TunnelDetailBottomSheetViewModel for Koin by resolving nine dependencies from the
 * Scope; invoke returns the new instance typed only as ViewModel.
 */
package at.talvenex.smr.di

import androidx.lifecycle.ViewModel

import at.talvenex.smr.ui.logic.TunnelDetailBottomSheetViewModel


import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class TunnelDetailBottomSheetViewModelCreator : Function2<Scope, ParametersHolder, ViewModel> {
	override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
		// The application arrives through a parameter named application rather than app, but
		// scope.get() still resolves it by the declared type.
		return TunnelDetailBottomSheetViewModel(
			searchManager = scope.get(),
			application = scope.get(),
			bottomSheetManager = scope.get(),
			urlConfiguration = scope.get(),
			authenticationRepository = scope.get(),
			poiRepository = scope.get(),
			favoriteRepository = scope.get(),
			transportationRepository = scope.get(),
			smrSettingsRepository = scope.get()
		)
	}
}
