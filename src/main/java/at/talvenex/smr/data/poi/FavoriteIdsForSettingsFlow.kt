/*
 * Turns each list from the upstream flow into the favorite reference ids of its items that are
 * valid for the settings type, keeping item order. Each collect starts a new upstream collection.
 */
package at.talvenex.smr.data.poi

import at.talvenex.smr.data.options.SettingsType
import at.talvenex.smr.data.poi.item.MultiPartnerPoiItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Emits the favorite reference ids of the items that are valid for the given settings type.
private class FavoriteIdsForSettingsFlow(private val upstream: Flow<List<MultiPartnerPoiItem>>,
                                         private val settingsType: SettingsType) : Flow<List<String>> {
    override suspend fun collect(collector: FlowCollector<List<String>>) {
        upstream.collect { list ->
            val result = list.mapNotNull { item ->
                if (item.validFor(this.settingsType)) {
                    // Items whose attributes, favorite or reference id is null are dropped, as are
                    // invalid items.
                    item.partnerSpecificAttributes?.favorite?.referenceId
                } else null
            }

            // An empty result is still emitted, and upstream stays suspended until the collector
            // has handled it.
            collector.emit(result)
        }
    }
}
