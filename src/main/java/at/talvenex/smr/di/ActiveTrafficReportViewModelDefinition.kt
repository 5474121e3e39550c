/*
 * Builds an ActiveTrafficReportViewModel for Koin by resolving its single TrafficReportRepository
 * dependency from the scope the definition is invoked with.
 */
package at.talvenex.smr.di

import at.talvenex.smr.data.trafficreport.TrafficReportRepository
import at.talvenex.smr.ui.logic.trafficreport.ActiveTrafficReportViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ActiveTrafficReportViewModelDefinition : Function2<Scope, ParametersHolder, ActiveTrafficReportViewModel> {
    /**
     * Each call constructs a new instance, and Koin's get throws if no TrafficReportRepository can
     * be resolved.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ActiveTrafficReportViewModel = ActiveTrafficReportViewModel(scope.get<TrafficReportRepository>())
}
