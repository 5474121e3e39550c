package at.talvenex.smr.di

import at.talvenex.smr.ui.logic.ReportGasPriceViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Injection parameters are discarded.
 */
internal val ReportGasPriceViewModelDefinition: Scope.(ParametersHolder) -> ReportGasPriceViewModel = {

    ReportGasPriceViewModel(
        get()
    )
}
