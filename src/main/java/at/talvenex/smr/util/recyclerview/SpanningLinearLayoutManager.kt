package at.talvenex.smr.util.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A LinearLayoutManager subclass that stretches item size so that when there are less items in the
 * recyclerview they span the entire width of the layout. This does not fix item sizes when there
 * are more items than a certain threshold.
 */
class SpanningLinearLayoutManager : LinearLayoutManager {

    /**
     * Scrolling is fixed to horizontal, whatever orientation was passed to the constructor.
     */
    override fun canScrollHorizontally(): Boolean {
        return true
    }

    override fun canScrollVertically(): Boolean {
        return false
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, orientation: Int, reverseLayout: Boolean)
        : super(context, orientation, reverseLayout)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
        : super(context, attrs, defStyleAttr, defStyleRes)

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return super.generateDefaultLayoutParams().spanLayoutSize();
    }

    override fun generateLayoutParams(c: Context, attrs: AttributeSet): RecyclerView.LayoutParams {
        return super.generateLayoutParams(c, attrs).spanLayoutSize();
    }

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): RecyclerView.LayoutParams {
        return super.generateLayoutParams(lp).spanLayoutSize();
    }

    override fun checkLayoutParams(lp: RecyclerView.LayoutParams): Boolean {
        return super.checkLayoutParams(lp);
    }

    /**
     * Sizes are only set when params are generated. Params that pass checkLayoutParams keep the
     * size they got earlier.
     */
    private fun RecyclerView.LayoutParams.spanLayoutSize(): RecyclerView.LayoutParams {
        // Below 6 items, each item gets an equal share of the space. For example, width 1000 with
        // 20 padding on each side gives 960 / 4 = 240 px per item for 4 items.
        if (itemCount < 6) { //Marked as magic number, play around with this to your hearts content.
            if (orientation == HORIZONTAL) {
                width = Math.round(horizontalSpace.toDouble() / itemCount).toInt()
            } else if (orientation == VERTICAL) {
                height = Math.round(verticalSpace.toDouble() / itemCount).toInt()
            }
        }
        return this;
    }

    /**
     * Space between the paddings, the amount shared out among the items.
     */
    private val horizontalSpace: Int
        get() = width - paddingRight - paddingLeft

    private val verticalSpace: Int
        get() = height - paddingBottom - paddingTop

}
