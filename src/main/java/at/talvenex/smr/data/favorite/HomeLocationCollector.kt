/*
 * For each emitted location list, passes on the first location with id "home", or null.
 */
package at.talvenex.smr.data.favorite

import kotlinx.coroutines.flow.FlowCollector

class HomeLocationCollector(val collector: FlowCollector<DefinedLocation?>) : FlowCollector<List<DefinedLocation>> {
    override suspend fun emit(value: List<DefinedLocation>) {
      collector.emit(value.find { it.id == "home" })
    }
}
