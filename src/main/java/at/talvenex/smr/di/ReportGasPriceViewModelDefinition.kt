package at.talvenex.smr.di

import at.talvenex.smr.ui.logic.ReportGasPriceViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * No dependencies are resolved here; injection parameters are discarded.
 */
internal val ReportGasPriceViewModelDefinition: Scope.(ParametersHolder) -> ReportGasPriceViewModel = {

    ReportGasPriceViewModel(
    )
}
