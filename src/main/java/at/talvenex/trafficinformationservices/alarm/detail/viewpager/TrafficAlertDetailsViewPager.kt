package at.talvenex.trafficinformationservices.alarm.detail.viewpager

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.viewpager.widget.ViewPager

import at.talvenex.trafficinformationservices.alarm.adapter.SimpleViewPagerAdapter

class TrafficAlertDetailsViewPager : ViewPager {

    constructor(context: Context) : super(context) {
        initPageChangeListener()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initPageChangeListener()
    }

    private fun initPageChangeListener() {
        addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            // A new page can have a different height, so layout is requested again and onMeasure
            // resizes the pager.
            override fun onPageSelected(position: Int) {
                requestLayout()
            }
        })
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The page at position currentItem is measured with an unspecified height, and the pager is
        // then fixed to exactly that height. The page is taken from the adapter, as child indices
        // follow the order the pages were added in, not their positions.
        val view: View? = (adapter as? SimpleViewPagerAdapter)?.pages?.getOrNull(currentItem)?.takeIf { it.parent === this }
        val heightSpec = if (view != null) {
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))

            // Set the height of view pager for the current view.
            MeasureSpec.makeMeasureSpec(view.measuredHeight, MeasureSpec.EXACTLY)
        } else {
            heightMeasureSpec
        }

        // Do the measuring again with the new height measure spec.
        super.onMeasure(widthMeasureSpec, heightSpec)
    }
}
