/*
 * Shows a list of PoiLabel items in a RecyclerView, drawing icon labels and text labels with the
 * same item layout. The adapter registers one layout per label class, and init attaches the
 * adapter with a small-margin decoration on both axes. Calling setList replaces the items and can
 * also swap in a new linear layout manager. Each label's background drawable comes from the
 * PoiLabel interface, while its icon or text comes from the concrete class.
 */
package at.talvenex.smr.ui.poi

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementPoiLabelBinding
import at.talvenex.smr.databinding.ElementPoiLabelListBinding
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.recyclerview.AdapterItemLayout
import at.talvenex.smr.util.recyclerview.EasyAdapter
import at.talvenex.smr.util.recyclerview.MarginItemDecoration

class PoiLabelListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    private val viewBinding by viewBinding(ElementPoiLabelListBinding::inflate)

    /**
     * Both layouts inflate element_poi_label, and each binder is registered for one label class,
     * IconPoiLabel or TextPoiLabel.
     */
    private val adapter = EasyAdapter<PoiLabel>().apply {
        addLayout(getIconPoiLabelLayout())
        addLayout(getTextPoiLabelLayout())
    }

    init {
        viewBinding.uiRecyclerList.adapter = adapter
        viewBinding.uiRecyclerList.addItemDecoration(
            MarginItemDecoration(
                context.resources.getDimension(R.dimen.margin_small).toInt(),
                context.resources.getDimension(R.dimen.margin_small).toInt(),
                false
            )
        )
    }

    fun setList(label: List<PoiLabel>, orientation: Int? = null) {
        // A null orientation keeps the current layout manager; any other value builds a fresh
        // LinearLayoutManager that is not reversed.
        if (orientation != null) {
            viewBinding.uiRecyclerList.layoutManager =
                LinearLayoutManager(context, orientation, false)
        }

        adapter.setItemsAndNotify(label)
    }

    private fun getIconPoiLabelLayout() = AdapterItemLayout(
        IconPoiLabel::class,
        R.layout.element_poi_label
    ) { view, label, _ ->
        val binding = ElementPoiLabelBinding.bind(view)

        binding.uiLabel.setBackgroundResource(label.backgroundDrawableRes)
        // The text and icon variants share one layout, so each binder sets both children's
        // visibility.
        binding.uiText.makeGone()
        binding.uiIcon.makeVisible()
        binding.uiIcon.setImageResource(label.iconDrawableRes)
    }

    private fun getTextPoiLabelLayout() = AdapterItemLayout(
        TextPoiLabel::class,
        R.layout.element_poi_label
    ) { view, label, _ ->
        val binding = ElementPoiLabelBinding.bind(view)

        binding.uiLabel.setBackgroundResource(label.backgroundDrawableRes)
        binding.uiIcon.makeGone()
        binding.uiText.makeVisible()
        binding.uiText.setText(label.labelText)
        // textColorRes is a color resource id, so it is resolved to a color value with the view's
        // context before it is applied.
        binding.uiText.setTextColor(ContextCompat.getColor(view.context, label.textColorRes))
    }
}
