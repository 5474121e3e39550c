/*
 * Builds RecyclerView item layouts for POI lists. Real PoiListViewData items and PoiLoadingItem
 * placeholders both inflate element_poi_list_item, and the placeholder binding only switches the
 * view into its loading state.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementPoiListItemBinding
import at.talvenex.smr.ui.poi.PoiListViewData
import at.talvenex.smr.ui.poi.PoiLoadingItem
import at.talvenex.smr.util.recyclerview.AdapterItemLayout

object PoiItemLayout {
    fun getNonSwipeablePoiItemLayout(onPoiClick: ((PoiListViewData) -> Unit)? = null) = AdapterItemLayout(
        clazz = PoiListViewData::class,
        layout = R.layout.element_poi_list_item,
        handler = { view, item, _ ->
            ElementPoiListItemBinding.bind(view).uiPoiItem.run {
                setData(item)
                // The handler is assigned on every bind, so a recycled view does not keep an
                // earlier one; a null onPoiClick assigns null.
                onClick = (onPoiClick)
            }
        }
    )

    /**
     * The getter builds a new AdapterItemLayout on each access.
     */
    val poiLoadingLayout: AdapterItemLayout<PoiLoadingItem>
        get() =
            AdapterItemLayout(
                clazz = PoiLoadingItem::class,
                layout = R.layout.element_poi_list_item,
                handler = { view, _, _ ->
                    val poiBinding = ElementPoiListItemBinding.bind(view)
                    poiBinding.uiPoiItem.setLoading()
                }
            )
}
