/*
 * Renders one country info sub item as a titled block of text with an optional separator under it.
 * Text items show their title only when it is non-empty, and any URL spans in the content get the
 * link typeface layered over them. Table items are flattened into one "key: value" line per pair.
 * The caller picks the setData overload for the item's type and then calls showSeparator.
 */
package at.talvenex.smr.ui.route.countryInfo

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.URLSpan
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import at.talvenex.smr.R
import at.talvenex.smr.data.countryinfo.CountryInfoSubItem
import at.talvenex.smr.databinding.ElementCountryInfoContentTextBinding
import at.talvenex.smr.util.extensions.getSpansAndIndices
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.textview.CustomTypefaceSpan

class CountryInfoContentText(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    /**
     * Every setter reaches the title, content and separator views through this binding.
     */
    private val viewBinding: ElementCountryInfoContentTextBinding by viewBinding(ElementCountryInfoContentTextBinding::inflate)
    /**
     * Built once per view and shared by every link span that setData adds.
     */
    private val linkTypeface: Typeface =
        Typeface.create(ResourcesCompat.getFont(context, R.font.franklin_gothic_urw_med), Typeface.NORMAL)

    fun setData(data: CountryInfoSubItem.CountryInfoTextSubItem) {
        viewBinding.uiTitle.text = data.title
        // A null or empty title hides the title view, so the block shows only its content.
        viewBinding.uiTitle.makeVisibleIfTrue(data.title != null && data.title.isNotEmpty())

        viewBinding.uiContent.text = data.text

        //custom font for links
        val spannableString = viewBinding.uiContent.text as? SpannableString
        // Restyling happens only if the text the view holds is a SpannableString; otherwise the
        // null-safe chain skips it. Each typeface span covers the same start to end range as its
        // URLSpan.
        spannableString?.getSpansAndIndices(URLSpan::class.java)?.forEach {
            spannableString.setSpan(
                CustomTypefaceSpan(linkTypeface),
                it.start,
                it.end,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
    }

    fun setData(data: CountryInfoSubItem.CountryInfoTableSubItem) {
        viewBinding.uiTitle.text = data.title
        viewBinding.uiContent.text = generateTableText(data)
    }

    fun showSeparator(show: Boolean) {
        viewBinding.uiSeparator.makeVisibleIfTrue(show)
    }

    private fun generateTableText(data: CountryInfoSubItem.CountryInfoTableSubItem): String {
        // For example, pairs ("A", "1") and ("B", "2") become "A: 1" and "B: 2" joined by the line
        // separator. An empty table gives an empty string.
        return data.table.map { "${it.first}: ${it.second}" }.joinToString(System.lineSeparator())
    }
}
