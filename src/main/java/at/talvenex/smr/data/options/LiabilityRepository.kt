/*
 * Records which POI categories have had their liability terms accepted; acceptance can be added
 * but no method revokes it.
 */
package at.talvenex.smr.data.options

import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory

interface LiabilityRepository {

    fun isLiabilityAccepted(category: PoiCategory): Boolean

    fun setLiabilityAcceptance(category: PoiCategory)
}
