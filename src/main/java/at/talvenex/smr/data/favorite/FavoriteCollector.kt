/*
 * Receives each emitted location list and forwards the first entry for which isFavorite(id) holds,
 * or null if none matches.
 */
package at.talvenex.smr.data.favorite

import kotlinx.coroutines.flow.FlowCollector

class FavoriteCollector(
    private val collector: FlowCollector<DefinedLocation?>,
    private val id: String
) : FlowCollector<List<DefinedLocation>> {
    override suspend fun emit(value: List<DefinedLocation>) {
        val favorite = value.find {
            it.isFavorite(id)
        }
        collector.emit(favorite)
    }
}
