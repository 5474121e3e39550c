/*
 * Shows one block made of an icon, a title, an optional description, a chevron and a recycler of
 * detail rows. In init, icon, tint, title, description, chevron visibility and chevron image can
 * be read once from XML attributes. setData later overwrites icon, title, description, chevron and
 * rows from a RouteOverviewInfoBlockData. An EasyAdapter binds the detail rows, and a tap on a row
 * reports that row's item through onDetailItemClicked.
 */
package at.talvenex.smr.ui.shared

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementRouteOverviewDetailInfoBlockBinding
import at.talvenex.smr.databinding.ElementRouteOverviewInfoBlockBinding
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.recyclerview.AdapterItemLayout
import at.talvenex.smr.util.recyclerview.EasyAdapter

class RouteDetailInfoBlockView(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {
    private val viewBinding by viewBinding(ElementRouteOverviewInfoBlockBinding::inflate)

    private val detailAdapter = EasyAdapter<RouteOverviewInfoDetailBlockData>().apply {
        addLayout(
            AdapterItemLayout(
                RouteOverviewInfoDetailBlockData::class,
                R.layout.element_route_overview_detail_info_block,
                null,
            ) { view, item, position ->
                val detailBinding = ElementRouteOverviewDetailInfoBlockBinding.bind(view)
                detailBinding.uiDetailTitle.setText(item.title)
                detailBinding.uiDetailTitle.makeVisibleIfTrue(item.title != null)
                detailBinding.uiDetailDescription.setText(item.description)
                detailBinding.uiDetailChevron.makeVisibleIfTrue(item.showChevron)
                // The callback is read when the row is tapped, not when it is bound, so assigning
                // onDetailItemClicked after setDetailInfo still takes effect.
                detailBinding.uiDetailRoot.setOnClickListener { onDetailItemClicked?.invoke(item) }
            }
        )
    }

    var onDetailItemClicked: ((RouteOverviewInfoDetailBlockData) -> Unit)? = null

    init {
        viewBinding.uiDetailInfoRecycler.adapter = detailAdapter

        // Everything in this block runs only when attrs is non-null.
        attrs?.let {
            val typedArray =
                context.obtainStyledAttributes(it, R.styleable.RouteDetailInfoBlockView)

            typedArray.getDrawable(R.styleable.RouteDetailInfoBlockView_icon)?.let { iconDrawable ->
                viewBinding.uiIcon.setImageDrawable(iconDrawable)
            }

            typedArray.getColorStateList(R.styleable.RouteDetailInfoBlockView_iconTint)
                ?.let { iconTint ->
                    viewBinding.uiIcon.imageTintList = iconTint
                }

            typedArray.getString(R.styleable.RouteDetailInfoBlockView_title)?.let {
                setTitle(it)
            }

            typedArray.getString(R.styleable.RouteDetailInfoBlockView_description)?.let { desc ->
                viewBinding.uiDescription.apply {
                    makeVisible()
                    setDescription(desc)
                }
            } ?: run {
                viewBinding.uiDescription.makeGone()
            }

            // The chevron defaults to shown when the attribute is absent. With no attrs at all
            // this whole block is skipped, and the chevron keeps whatever state the layout gives
            // it.
            typedArray.getBoolean(R.styleable.RouteDetailInfoBlockView_chevron, true).also {
                showChevron(it)
            }

            typedArray.getDrawable(R.styleable.RouteDetailInfoBlockView_chevronIcon)
                ?.let { chevronIcon ->
                    viewBinding.uiChevron.setImageDrawable(chevronIcon)
                }

            // Recycling must come after every read above, because the TypedArray can't be used
            // once it is returned.
            typedArray.recycle()
        }
    }

    /**
     * Null hides the description view, and a non-null string sets the text and shows the view.
     */
    fun setDescription(description: String?) {
        description?.let {
            viewBinding.uiDescription.apply {
                setText(it)
                makeVisible()
            }
        } ?: run {
            viewBinding.uiDescription.makeGone()
        }
    }

    fun setTitle(title: String) {
        viewBinding.uiTitle.setText(title)
    }

    fun showChevron(show: Boolean) {
        viewBinding.uiChevron.makeVisibleIfTrue(show)
    }

    fun setDetailInfo(details: List<RouteOverviewInfoDetailBlockData>?) {
        // A null or empty list only hides the recycler, and the adapter keeps its previous rows
        // instead of being cleared. For example, setting two rows and then passing emptyList()
        // leaves those two rows in the hidden adapter.
        if (details.isNullOrEmpty()) {
            viewBinding.uiDetailInfoRecycler.makeGone()
        } else {
            viewBinding.uiDetailInfoRecycler.makeVisible()
            detailAdapter.setItemsAndNotify(details)
        }
    }

    fun setData(data: RouteOverviewInfoBlockData) {
        // The resource id replaces any icon from XML, while an XML iconTint stays in place.
        // Because description is non-null in this data, setDescription always shows the
        // description.
        viewBinding.uiIcon.setImageResource(data.icon)
        showChevron(data.showChevron)
        setDescription(data.description)
        setTitle(data.title)
        setDetailInfo(data.details)
    }
}
