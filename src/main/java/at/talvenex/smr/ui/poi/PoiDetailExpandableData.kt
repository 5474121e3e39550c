/*
 * Describes one expandable section of a point-of-interest detail screen, holding an icon, a title,
 * an optional subtitle, a list of row items and the adapter that renders them. The companion
 * builds the default adapter, which registers one layout binder per view-data class. Each binder
 * turns a row item into its view when that item's class matches. Items of other classes have no
 * registered layout here.
 */
package at.talvenex.smr.ui.poi

import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementExpandedDetailBinding
import at.talvenex.smr.databinding.ElementExpandedSeparatorBinding
import at.talvenex.smr.databinding.ElementExpandedTitleBinding
import at.talvenex.smr.util.extensions.stripHtml
import at.talvenex.smr.util.recyclerview.AdapterItemLayout
import at.talvenex.smr.util.recyclerview.EasyAdapter

/**
 * Kotlin evaluates a default argument on each call, so every instance created without an explicit
 * adapter gets its own freshly built adapter.
 */
data class PoiDetailExpandableData(
    @DrawableRes
    val iconRes : Int,
    val title : String,
    val subtitle :CharSequence?,
    val items: List<Any>?,
    val adapter: EasyAdapter<Any>? = getDefaultExpandedAdapter()
){
    companion object{
        fun getDefaultExpandedAdapter() : EasyAdapter<Any>{
            val adapter = EasyAdapter<Any>()
            // Detail rows show name, value and description as HTML-stripped text when present, and
            // hide each view when its value is null.
            adapter.addLayout(AdapterItemLayout(ExpandedDetailViewData::class,R.layout.element_expanded_detail) { itemView, viewData, position -> itemView.run {
                val binding = ElementExpandedDetailBinding.bind(this)

                if (viewData.name != null) {
                    binding.uiName.setText(viewData.name.stripHtml())
                    binding.uiName.visibility = View.VISIBLE
                } else binding.uiName.visibility = View.GONE

                if (viewData.value != null) {
                    binding.uiValue.setText(viewData.value.stripHtml())
                    binding.uiValue.visibility = View.VISIBLE
                } else binding.uiValue.visibility = View.GONE

                if (viewData.description != null) {
                    binding.uiDescription.setText(viewData.description.stripHtml())
                    binding.uiDescription.visibility = View.VISIBLE
                } else binding.uiDescription.visibility = View.GONE

                // This check runs after the description check, so a spannable description replaces
                // the plain one and makes the view visible even when description is null.
                if (viewData.spannableDescription != null) {
                    binding.uiDescription.setText(viewData.spannableDescription)
                    binding.uiDescription.visibility = View.VISIBLE
                }

                // valueColor is a color resource id, resolved against the item view's context.
                if (viewData.valueColor != null) {
                    binding.uiValue.setTextColor(ContextCompat.getColor(context, viewData.valueColor))
                }
            } })

            adapter.addLayout(AdapterItemLayout(ExpandedTitleViewData::class,R.layout.element_expanded_title) { itemView, viewData, position -> itemView.run {

                val binding = ElementExpandedTitleBinding.bind(this)
                binding.uiTitle.setText(viewData.title)
            } })

            // Subtitle rows reuse the detail layout but fill only the name view.
            adapter.addLayout(AdapterItemLayout(ExpandedSubTitleViewData::class,R.layout.element_expanded_detail) { itemView, viewData, position -> itemView.run {

                val binding = ElementExpandedDetailBinding.bind(this)
                binding.uiName.setText(viewData.subtitle)

            } })

            adapter.addLayout(AdapterItemLayout(ExpandedSeparator::class,R.layout.element_expanded_separator) { itemView, viewData, position -> itemView.run {

                val binding = ElementExpandedSeparatorBinding.bind(this)
                if (viewData.separatorHeight != null) {
                    // getDimension returns pixels as a float, and toInt truncates it, so 2.75
                    // becomes 2.
                    binding.uiSeparator.layoutParams.height = (context.resources.getDimension(viewData.separatorHeight)).toInt()
                    binding.uiSeparator.layoutParams = layoutParams
                }

            } })

            return adapter
        }
    }
}
