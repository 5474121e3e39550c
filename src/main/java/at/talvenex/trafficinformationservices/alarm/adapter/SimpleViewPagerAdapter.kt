/*
 * Shows a fixed list of ready-made page views in a ViewPager. The pager attaches a page in
 * instantiateItem and detaches it in destroyItem, and the view itself serves as the page key. Tab
 * titles come from an optional provider, which can be set or replaced at any time.
 */
package at.talvenex.trafficinformationservices.alarm.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * Pager adapter over a fixed list of page views (TrafficAlertViewPagerSectionView). Tab titles come
 * from the [TitleProvider], if one is set.
 */
class SimpleViewPagerAdapter(val pages: List<View>) : PagerAdapter() {

    interface TitleProvider {
        fun tabTitle(position: Int): String
    }

    private var titleProvider: TitleProvider? = null

    fun setTitleProvider(titleProvider: TitleProvider?) {
        this.titleProvider = titleProvider
    }

    override fun getCount(): Int = pages.size

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = pages[position]
        (page.parent as? ViewGroup)?.removeView(page)
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    /**
     * Null when no provider is set.
     */
    override fun getPageTitle(position: Int): CharSequence? = titleProvider?.tabTitle(position)
}
