/*
 * Builds a TrafficReportSelectionViewModel for Koin, resolving its TrafficReportRepository
 * dependency from the scope.
 */
package at.talvenex.smr.di

import at.talvenex.smr.data.trafficreport.TrafficReportRepository
import at.talvenex.smr.ui.logic.trafficreport.TrafficReportSelectionViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TrafficReportSelectionViewModelDefinition : Function2<Scope, ParametersHolder, TrafficReportSelectionViewModel> {
    /**
     * Each call constructs a new instance, and Koin's get throws if no TrafficReportRepository can
     * be resolved.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): TrafficReportSelectionViewModel = TrafficReportSelectionViewModel(scope.get<TrafficReportRepository>())
}
