/*
 * A sealed class for favorite filter toggles: each subclass passes a string resource, a set of
 * FavoriteType categories and a checked flag, and the base derives the name and id from them.
 */
package at.talvenex.smr.ui.logic.options.settings

import android.content.Context
import androidx.annotation.StringRes
import at.talvenex.smr.R
import at.talvenex.smr.net.api.FavoriteType

sealed class FavoriteFilter(
    private val textRes: Int,
    private val poiCategories: Set<FavoriteType>,
    private val checked: Boolean
) {
    fun getName(context: Context): String = context.getString(textRes)
    /**
     * The id is the hashCode of the category set, so two filters with equal sets get the same id.
     */
    fun getId(): Int = poiCategories.hashCode()
    fun getTypes(): Set<FavoriteType> = poiCategories
    fun checked(): Boolean = checked

    data class PartnerPoiCategoryFilter(
        val poiCategories: Set<FavoriteType>,
        val checked: Boolean
    ) : FavoriteFilter(R.string.poi_category_benefitPartners, poiCategories, checked)

    data class PoiCategoryFilter(
        @StringRes val textRes: Int,
        val poiCategories: Set<FavoriteType>,
        val checked: Boolean
    ) : FavoriteFilter(textRes, poiCategories, checked)

}
