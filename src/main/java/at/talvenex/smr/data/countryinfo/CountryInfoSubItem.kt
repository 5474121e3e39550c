/*
 * Models a piece of country information as one of two parcelable shapes: free text with an
 * optional title, or a titled table of string pairs. Because the class is sealed, a when over it
 * needs only these two cases.
 */
package at.talvenex.smr.data.countryinfo

import android.os.Parcelable
import kotlin.Pair
import kotlinx.parcelize.Parcelize

sealed class CountryInfoSubItem: Parcelable {

    @Parcelize
    data class CountryInfoTextSubItem(
        val title: String?,
        val text: String,
    ): CountryInfoSubItem() {
        companion object {
            fun createIfNotEmpty(title: String?, text: String): CountryInfoTextSubItem? {
                
                // Empty text yields null instead of an item, so callers can drop that entry.
                return if (text.isNotEmpty()) {
                    CountryInfoTextSubItem(
                        title = if (title.isNullOrEmpty()) null else title, // If title is empty just set it to null
                        text = text
                    )
                } else null
            }
        }
    }

    @Parcelize
    data class CountryInfoTableSubItem(
        val title: String,
        val table: List<Pair<String, String>>,
    ): CountryInfoSubItem()
}
