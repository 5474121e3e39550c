/*
 * Holds one POI filter entry and its selection state; FilterCategoryJsonAdapter converts it to and
 * from JSON.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import at.talvenex.smr.data.options.SettingOptionItem
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FilterCategory(
    val poiCategory: PoiCategory,
    val settingsOptionItem: SettingOptionItem? = null,
    val state: FilterCategoryState = FilterCategoryState.UNSELECTED,
    val useAlternativeResource: Boolean = false
){
    /**
     * LOADING also counts as selected; only UNSELECTED returns false.
     */
    fun isSelected() : Boolean {
        return state != FilterCategoryState.UNSELECTED
    }
}
