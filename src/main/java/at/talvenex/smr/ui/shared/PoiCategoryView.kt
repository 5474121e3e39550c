/*
 * Shows a horizontal, optionally titled row of POI filter categories and reports selection changes
 * to a listener. The adapter is built once during construction, and setData later supplies
 * FilterCategory items whose state sets each row's tint and decides whether a progress indicator
 * replaces the icon. A click recomputes the selected set from the adapter's current items, toggles
 * the clicked category in it, retints the row directly and passes the clicked item and the new set
 * to onCategoryClickedListener.
 */
package at.talvenex.smr.ui.shared

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementFilterCategoryBinding
import at.talvenex.smr.databinding.ViewPoiCategoryBinding
import at.talvenex.smr.ui.bottomsheet.content.items.FilterCategory
import at.talvenex.smr.ui.bottomsheet.content.items.FilterCategoryState
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.recyclerview.AdapterItemLayout
import at.talvenex.smr.util.recyclerview.EasyAdapter
import at.talvenex.smr.util.recyclerview.SpanningLinearLayoutManager

class PoiCategoryView(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    private val viewBinding by viewBinding(ViewPoiCategoryBinding::inflate)
    /**
     * Assigned in setupAdapter, which runs from init, so it is ready before any caller can use the
     * view.
     */
    lateinit var categoryAdapter: EasyAdapter<FilterCategory>
    /**
     * Receives the clicked item and the set of categories as it stands after the toggle, not
     * before it.
     */
    var onCategoryClickedListener: ((FilterCategory, Set<PoiCategory>) -> Unit)? = null

    /**
     * Collects the poiCategory of every adapter item whose isSelected() is true.
     */
    fun getEnabledCategories(): Set<PoiCategory> {
        return categoryAdapter.items
            .filter { it.isSelected() }
            .map { it.poiCategory }
            .toSet()

    }

    init {
        setupAdapter()
    }

    private fun setupAdapter() {
        categoryAdapter = EasyAdapter()
        // The click listener is attached anew on each bind and reads the adapter's items when
        // clicked, not when bound.
        categoryAdapter.addLayout(AdapterItemLayout<FilterCategory>(FilterCategory::class, R.layout.element_filter_category) { itemView: View, filterCategory: FilterCategory, _: Int ->
            val binding = ElementFilterCategoryBinding.bind(itemView)

            // Show progress instead of the icon while loading
            if (filterCategory.state == FilterCategoryState.LOADING) {
                binding.uiCategoryIv.visibility = View.GONE
                binding.uiCategoryProgress.visibility = View.VISIBLE
            } else {
                binding.uiCategoryIv.visibility = View.VISIBLE
                binding.uiCategoryProgress.visibility = View.GONE
            }

            // LOADING sets the brand background but leaves whatever icon tint the recycled row
            // last had.
            when (filterCategory.state) {
                FilterCategoryState.UNSELECTED -> {
                    binding.uiCategoryBg.backgroundTintList = ContextCompat.getColorStateList(itemView.context, R.color.component_grey_light)
                    binding.uiCategoryIv.imageTintList = ContextCompat.getColorStateList(itemView.context, R.color.icon_on_bg_primary)
                }
                FilterCategoryState.SELECTED -> {
                    binding.uiCategoryBg.backgroundTintList = ContextCompat.getColorStateList(itemView.context, R.color.brand)
                    binding.uiCategoryIv.imageTintList = ContextCompat.getColorStateList(itemView.context, R.color.black)
                }
                FilterCategoryState.LOADING -> {
                    binding.uiCategoryBg.backgroundTintList = ContextCompat.getColorStateList(itemView.context, R.color.brand)
                }
                else -> { }
            }

            binding.uiCategoryTv.setText(filterCategory.poiCategory.textRes)
            // With useAlternativeResource set, the alternative icon is used, falling back to
            // iconRes when the category has none.
            val iconRes = if (filterCategory.useAlternativeResource) filterCategory.poiCategory.alternativeIconRes ?: filterCategory.poiCategory.iconRes else filterCategory.poiCategory.iconRes
            binding.uiCategoryIv.setImageResource(iconRes)

            itemView.setOnClickListener {
                // Reflects the latest setData, before this click is applied.
                val selectedCategories = categoryAdapter.items
                    .filter { it.isSelected() }
                    .map { it.poiCategory }
                    .toMutableList()

                // Show progress instead of the icon while loading
                if (filterCategory.state == FilterCategoryState.LOADING) {
                    binding.uiCategoryIv.visibility = View.GONE
                    binding.uiCategoryProgress.visibility = View.VISIBLE
                } else {
                    binding.uiCategoryIv.visibility = View.VISIBLE
                    binding.uiCategoryProgress.visibility = View.GONE
                }

                // Only SELECTED toggles off, so UNSELECTED and LOADING both count as selecting.
                // Example: with {A, B} selected, clicking B reports {A} and clicking C reports {A,
                // B, C}. The item's state is not changed here, only the row's tint.
                if (filterCategory.state == FilterCategoryState.SELECTED) {
                    // Update the state in the enabled types
                    selectedCategories.remove(filterCategory.poiCategory)

                    // Deselect visually
                    binding.uiCategoryBg.backgroundTintList = ContextCompat.getColorStateList(itemView.context, R.color.component_grey_light)
                    binding.uiCategoryIv.imageTintList = ContextCompat.getColorStateList(itemView.context, R.color.icon_on_bg_primary)
                } else {
                    selectedCategories.add(filterCategory.poiCategory)
                    binding.uiCategoryBg.backgroundTintList = ContextCompat.getColorStateList(itemView.context, R.color.brand)
                    binding.uiCategoryIv.imageTintList = ContextCompat.getColorStateList(itemView.context, R.color.black)
                }

                onCategoryClickedListener?.invoke(filterCategory, selectedCategories.toSet())
            }
        })

        viewBinding.uiCategoryRv.apply {
            layoutManager = SpanningLinearLayoutManager(this@PoiCategoryView.context).apply {
                orientation = RecyclerView.HORIZONTAL
            }
            adapter = categoryAdapter
            itemAnimator = null
        }
    }

    fun setData(title: String?, categories: List<FilterCategory>) {
        // Items with the same poiCategory count as the same row, and the second lambda compares
        // whole items to tell whether that row's content changed.
        categoryAdapter.updateItems(categories, { data, _ ->
            data.first.poiCategory == data.second.poiCategory
        }, { data, _ ->
            data.first == data.second
        })

        if (title != null) {
            viewBinding.uiCategoryTitle.text = title
            viewBinding.uiCategoryTitle.makeVisible()
        } else {
            // The text is cleared so that makeVisibleIfTrue keeps a missing title hidden.
            viewBinding.uiCategoryTitle.text = ""
            viewBinding.uiCategoryTitle.makeGone()
        }
    }

    fun makeVisibleIfTrue(visible: Boolean) {
        // The list appears only if it is requested and has items, and the title only if it is
        // requested and has text.
        viewBinding.uiCategoryRv.makeVisibleIfTrue(visible && categoryAdapter.itemCount != 0)
        viewBinding.uiCategoryTitle.makeVisibleIfTrue(visible && !viewBinding.uiCategoryTitle.text.isNullOrEmpty())
    }
}
