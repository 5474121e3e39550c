/*
 * Constructs a TrafficJamReportDetailViewModel with the Application, the TrafficReportRepository
 * and the LocationManager, each looked up by type in the Koin scope.
 */
package at.talvenex.smr.di

import android.app.Application
import at.talvenex.smr.data.location.LocationManager
import at.talvenex.smr.data.trafficreport.TrafficReportRepository
import at.talvenex.smr.ui.logic.trafficreport.TrafficJamReportDetailViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TrafficJamReportDetailViewModelDefinition : Function2<Scope, ParametersHolder, TrafficJamReportDetailViewModel> {
    /**
     * The three arguments are positional and must keep the constructor's order; any unresolved
     * type makes get throw.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): TrafficJamReportDetailViewModel = TrafficJamReportDetailViewModel(scope.get<Application>(), scope.get<TrafficReportRepository>(), scope.get<LocationManager>())
}
