/*
 * Forwards each PoisAlongRouteSettings value to the view model by posting it. Unlike the POI
 * settings collector, it triggers no further checks or map updates.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.data.options.PoisAlongRouteSettings
import kotlinx.coroutines.flow.FlowCollector

internal class PoisAlongRouteSettingsCollector(
    private val viewModel: PoiViewModel,
) : FlowCollector<PoisAlongRouteSettings> {
    override suspend fun emit(value: PoisAlongRouteSettings) {
        viewModel.mutablePoisAlongRouteSettings.postValue(value)
    }
}
