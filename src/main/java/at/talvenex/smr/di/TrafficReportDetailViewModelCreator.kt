/*
 * Builds a TrafficReportDetailViewModel for Koin, resolving its six dependencies, among them
 * location, map persistence and traffic report sources, from the given Scope.
 */
package at.talvenex.smr.di

import androidx.lifecycle.ViewModel

import at.talvenex.smr.ui.logic.trafficreport.TrafficReportDetailViewModel


import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class TrafficReportDetailViewModelCreator : Function2<Scope, ParametersHolder, ViewModel> {
	override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
		// Unlike the bottom sheet creators, no search manager or favorite repository is requested
		// here.
		return TrafficReportDetailViewModel(
			app = scope.get(),
			locationPermissionManager = scope.get(),
			mapPersistenceManager = scope.get(),
			locationManager = scope.get(),
			trafficReportRepository = scope.get(),
			searchRepository = scope.get()
		)
	}
}
