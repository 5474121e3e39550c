/*
 * Pairs a partner category with an id, read from JSON by Moshi, and maps the category to a string
 * resource for display.
 */
package at.talvenex.smr.net.api

import androidx.annotation.StringRes
import at.talvenex.smr.R
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PoiReferences(
    val type: PartnerPoiCategory,
    val id: String,
) {
    /**
     * Four categories map to roadhouse tab strings, and any other category falls back to its own
     * label value.
     */
    @StringRes
    fun getTypeLabelRes() =
        when (type) {
            PartnerPoiCategory.ACCOMMODATION -> R.string.poi_detail_roadhouse_tab_accommodation
            PartnerPoiCategory.GASTRONOMY -> R.string.poi_detail_roadhouse_tab_gastronomy
            PartnerPoiCategory.FUEL -> R.string.poi_detail_roadhouse_tab_fuel
            PartnerPoiCategory.ROADHOUSE -> R.string.poi_detail_roadhouse_tab_roadhouse
            else -> type.label
        }
}
