package at.talvenex.shared.views.tablayout

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout

/**
 * Holds the tab bar shown in the expanded app bar for a paged screen: one tab per page of the
 * view pager it is set up with, kept in step with the pager.
 */
class TabLayoutContainer : FrameLayout {

    private val tabLayout: TabLayout

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        tabLayout = TabLayout(context)
        tabLayout.tabMode = TabLayout.MODE_FIXED
        addView(tabLayout, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun setViewPagerForTabLayout(viewPager: ViewPager) {
        tabLayout.setupWithViewPager(viewPager)
    }
}
