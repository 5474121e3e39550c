/*
 * Pages through a list of ready-made views with optional titles in a ViewPager. The constructor
 * and setViews copy the given lists into private ArrayLists, so later changes to a caller's list
 * aren't seen until setViews is called again. setViews then tells the pager through
 * notifyDataSetChanged. Each page object is the view itself: instantiateItem attaches it,
 * destroyItem detaches it and isViewFromObject matches by identity.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class SimpleViewPagerAdapter(val views: List<View>, val titles: List<String>) :
    PagerAdapter() {
    private val vViews: ArrayList<View>
    private val mTitles: ArrayList<String>

    init {
        vViews = ArrayList<View>()
        mTitles = ArrayList<String>()
        vViews.addAll(views)
        mTitles.addAll(titles)
    }

    fun setViews(views: List<View>, titles: List<String>) {
        vViews.clear()
        vViews.addAll(views)
        mTitles.clear()
        mTitles.addAll(titles)
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return vViews.size
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        if (position < 0 || position >= vViews.size) {
            throw IndexOutOfBoundsException("position is out of bounds")
        }
        val view: View = vViews[position]
        // A view can have only one parent, so one still attached elsewhere is detached first;
        // addView would otherwise throw IllegalStateException.
        if (view.parent != null) {
            val parent: ViewGroup = view.parent as ViewGroup
            parent.removeView(view)
        }
        collection.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    /**
     * Titles are counted apart from views, so with three views and two titles, page 2 gets null.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        if (position >= 0 && position < mTitles.size) {
            return mTitles[position]
        }
        return null
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    fun getView(position: Int): View? {
        if (position >= 0 && position < vViews.size) {
            return vViews[position]
        }
        return null
    }
}
