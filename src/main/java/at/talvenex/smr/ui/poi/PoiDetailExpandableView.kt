/*
 * A custom row whose header click expands or collapses a RecyclerView. Expanding hides the
 * subtitle and collapsing can bring it back, while the chevron rotates each time. The init block
 * reads styled attributes that decide whether toggling is enabled and whether the row starts open.
 * setData fills the header and adapter, and it hides the chevron and drops the listener when there
 * is no adapter or no items. setLazyLoadableData first shows placeholder items and loads the real
 * items on the first click, then restores normal toggling.
 */
package at.talvenex.smr.ui.poi

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementPoiDetailExpandableBinding
import at.talvenex.smr.util.extensions.expand
import at.talvenex.smr.util.extensions.hide
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.rotate
import at.talvenex.smr.util.extensions.viewBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PoiDetailExpandableView(context: Context, attributeSet: AttributeSet? = null) :
    ConstraintLayout(context, attributeSet) {

    /**
     * This is declared above the init block because the init block uses the binding through the
     * expandable setter and expand.
     */
    private val viewBinding by viewBinding(ElementPoiDetailExpandableBinding::inflate)

    init {
        attributeSet?.let {
            context.obtainStyledAttributes(it, R.styleable.PoiDetailExpandableView, 0, 0)
                .apply {
                    // When the attribute is absent this defaults to true. The setter then attaches
                    // or removes the header listener and shows or hides the chevron.
                    expandable = getBoolean(R.styleable.PoiDetailExpandableView_expandable, true)

                    if (getBoolean(R.styleable.PoiDetailExpandableView_isExpanded, false)) {
                        expand()
                    }
                }.also {
                    // The TypedArray is recycled once both attributes have been read.
                    it.recycle()
                }
        }
    }

    // Initialized after the init block, so this writes the field without going through the setter
    var expandable: Boolean = true
        set(value) {
            if (value) {
                setClickListener()
                viewBinding.uiChevron.makeVisible()
            } else {
                removeClickListener()
                viewBinding.uiChevron.makeGone()
            }
            field = value
        }

    private fun removeClickListener() {
        viewBinding.uiHeader.setOnClickListener(null)
    }

    private fun setClickListener() {
        viewBinding.uiHeader.setOnClickListener {
            // Whether the recycler is visible serves as the expanded state, since no separate flag
            // is kept.
            if (viewBinding.uiExpandableRecycler.isVisible) {
                collapse()
            } else {
                expand()
            }
        }
    }

    fun expand() {
        viewBinding.uiExpandableRecycler.expand()
        viewBinding.uiSubtitle.makeGone()
        // expand does not check the current state, so calling it while already open replays the
        // rotation from 0 to 180.
        viewBinding.uiChevron.rotate(0f, 180f)
    }

    private fun collapse() {
        viewBinding.uiExpandableRecycler.hide()
        // Only a non-empty subtitle reappears on collapse; an empty one stays gone.
        if (viewBinding.uiSubtitle.text.isNotEmpty()) viewBinding.uiSubtitle.makeVisible()
        viewBinding.uiChevron.rotate(180f, 0f)
    }

    fun setData(data: PoiDetailExpandableData) {
        viewBinding.uiIcon.setImageDrawable(ContextCompat.getDrawable(context, data.iconRes))
        viewBinding.uiTitle.text = data.title

        // A non-null subtitle only sets the text and does not make the view visible here.
        if (data.subtitle != null) {
            viewBinding.uiSubtitle.text = data.subtitle
        } else {
            viewBinding.uiSubtitle.makeGone()
        }

        viewBinding.uiExpandableRecycler.adapter = data.adapter
        // Toggling needs both items and an adapter. Otherwise the header loses its listener and
        // the chevron is hidden. This branch never attaches a listener itself.
        if (data.items != null && data.adapter != null) {
            data.adapter.setItemsAndNotify(data.items)
        } else {
            removeClickListener()
            viewBinding.uiChevron.makeGone()
        }
    }

    /**
     * Useful for lazy loading expandable content
     *
     * @param initialData ExpandableData with content which got shown until new data got loaded
     * @param loadingItems Items displayed until data got loaded.
     * @param lazyLoadCallback Callback to trigger for loading the real content.
     */
    fun setLazyLoadableData(
        initialData: PoiDetailExpandableData,
        loadingItems: List<Any>,
        lazyLoadCallback: suspend () -> List<Any>
    ) {
        setData(initialData.copy(items = loadingItems))
        // The chevron is forced visible because setData hides it when initialData has no adapter.
        viewBinding.uiChevron.makeVisible()
        // The first click expands at once, showing loadingItems. This listener stays attached
        // until the load finishes, so each further click expands again and starts another load.
        viewBinding.uiHeader.setOnClickListener {
            expand()
            // With no lifecycle owner the load is skipped. Otherwise the coroutine is bound to
            // that owner's lifecycleScope.
            findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                delay(3000)
                val freshData = lazyLoadCallback.invoke()
                setData(initialData.copy(items = freshData))
                // Normal toggling returns only after the fresh items are set. Because the recycler
                // is now visible, the next click collapses it.
                setClickListener()
            }
        }
    }
}
