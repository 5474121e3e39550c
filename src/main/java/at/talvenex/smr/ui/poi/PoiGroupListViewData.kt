/*
 * Carries one group row's display values; poi defaults to null, and more defaults to true, which
 * shows the arrow.
 */
package at.talvenex.smr.ui.poi

import at.talvenex.smr.data.poi.item.PoiItem
import at.talvenex.smr.util.ImageResource

data class PoiGroupListViewData(
    val id: String,
    val name: String,
    val icon: ImageResource,
    val additionalInfo: List<AdditionalInfoText>,
    val poi: PoiItem? = null,
    val more: Boolean = true
) : PoiListItem()
