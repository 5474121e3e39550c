/*
 * Packs a nullable PoisAlongRouteSettings and a nullable PoiCategory set into one Pair, unchanged
 * and with nulls kept, so both travel as one value.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.data.options.PoisAlongRouteSettings
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory

private object SettingsAndCategories : (PoisAlongRouteSettings?, Set<PoiCategory>?) -> Pair<PoisAlongRouteSettings?, Set<PoiCategory>?> {
    override fun invoke(
        settings: PoisAlongRouteSettings?,
        categories: Set<PoiCategory>?
    ): Pair<PoisAlongRouteSettings?, Set<PoiCategory>?> = Pair(settings, categories)
}
