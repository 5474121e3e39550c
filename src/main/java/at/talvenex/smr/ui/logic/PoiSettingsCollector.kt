/*
 * Receives each combined PoiSettings and posts it to the view model. It then asks the view model
 * to check for settings changes and apply the map layer settings, in that order.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.data.options.PoiSettings
import kotlinx.coroutines.flow.FlowCollector

internal class PoiSettingsCollector(
    private val viewModel: PoiViewModel,
) : FlowCollector<PoiSettings> {
    override suspend fun emit(value: PoiSettings) {
        viewModel.mutablePoiSettings.postValue(value)
        viewModel.checkSettingsChanges()
        viewModel.applyMapLayerSettings()
    }
}
