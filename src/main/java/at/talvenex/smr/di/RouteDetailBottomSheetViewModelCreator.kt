/*
 * Supplies Koin with a RouteDetailBottomSheetViewModel, pulling ten collaborators, among them
 * location and map services, out of the Scope passed to invoke.
 */
package at.talvenex.smr.di

import androidx.lifecycle.ViewModel

import at.talvenex.smr.ui.logic.RouteDetailBottomSheetViewModel


import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RouteDetailBottomSheetViewModelCreator : Function2<Scope, ParametersHolder, ViewModel> {
	override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
		// Named arguments let scope.get() infer each requested type, so reordering these lines
		// changes nothing, while a missing Koin definition throws at creation.
		return RouteDetailBottomSheetViewModel(
			authenticationRepository = scope.get(),
			app = scope.get(),
			poiRepository = scope.get(),
			settingsRepository = scope.get(),
			favoriteRepository = scope.get(),
			countryInfoRepository = scope.get(),
			transportationRepository = scope.get(),
			bottomSheetManager = scope.get(),
			locationManager = scope.get(),
			mapCoordinator = scope.get()
		)
	}
}
