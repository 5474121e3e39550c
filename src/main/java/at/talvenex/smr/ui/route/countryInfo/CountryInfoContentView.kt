/*
 * Stacks country info sub items vertically and builds one CountryInfoContentText for each text or
 * table item, in list order. Every child shows a separator except the one built from the item at
 * the list's last index. Any other sub item type is skipped and adds no child.
 */
package at.talvenex.smr.ui.route.countryInfo

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.LinearLayoutCompat
import at.talvenex.smr.R
import at.talvenex.smr.data.countryinfo.CountryInfoSubItem

class CountryInfoContentView(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayoutCompat(context, attrs) {

    init {
        // The layout is inflated into this view before the orientation is set, so children added
        // later stack top to bottom.
        inflate(context, R.layout.element_country_info_content_view, this)
        setup()
    }

    private fun setup() {
        orientation = VERTICAL
    }

    /**
     * Only appends, so a second call adds to the existing children. The separator depends on the
     * list index: for [text, table, other], both built children keep their separators.
     */
    fun setContent(items: List<CountryInfoSubItem>) {
        items.forEachIndexed { index, item ->
            when (item) {
                is CountryInfoSubItem.CountryInfoTextSubItem -> {
                    val text = CountryInfoContentText(context)
                    text.setData(item)
                    text.showSeparator(index != items.lastIndex)
                    addView(text)
                }
                is CountryInfoSubItem.CountryInfoTableSubItem -> {
                    val text = CountryInfoContentText(context)
                    text.setData(item)
                    text.showSeparator(index != items.lastIndex)
                    addView(text)
                }
                else -> {
                    //do nothing
                }
            }
        }
    }


}
