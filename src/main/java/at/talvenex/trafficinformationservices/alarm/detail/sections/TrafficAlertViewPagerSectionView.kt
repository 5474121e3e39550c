/*
 * Shows a vertical detail section that inflates a layout with a ViewPager and a TabLayout, links
 * the tabs to the pager and gets its page views from a delegate. Callers set delegate before
 * calling setTabs, because setTabs asks the delegate for every page. Page selection is reported
 * back through the same delegate. Only the four-argument constructor stores the detail screen and
 * the container view; the others leave them null. Tab titles, tab mode, tab visibility and the
 * current page can be changed afterwards, and each of these calls does nothing when its view is
 * missing.
 */
package at.talvenex.trafficinformationservices.alarm.detail.sections

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import at.talvenex.poi.details.IDetailScreen
import at.talvenex.poi.details.LinearPOIDetailSectionContainer
import at.talvenex.poi.details.sections.POISectionView
import at.talvenex.trafficinformationservices.R
import at.talvenex.trafficinformationservices.alarm.adapter.SimpleViewPagerAdapter

import com.google.android.material.tabs.TabLayout

class TrafficAlertViewPagerSectionView : POISectionView {
    private var vTabLayout: TabLayout? = null
    private var vViewPager: ViewPager? = null
    private var mDetailScreen: IDetailScreen? = null
    private var vContainerView: LinearPOIDetailSectionContainer? = null

    /**
     * If this is still null when setTabs runs, no page views are created and the pager gets an
     * adapter with no pages.
     */
    var delegate: PagerSectionViewDelegate? = null

    constructor(context: Context?) : super(context) {
        setupViews()
    }

    constructor(
        context: Context?,
        mainContainerView: LinearPOIDetailSectionContainer,
        detailScreen: IDetailScreen,
        setupHandler: POISectionViewSetupHandler?
    ) : super(context, setupHandler) {
        mDetailScreen = detailScreen
        vContainerView = mainContainerView
        setupViews()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        setupViews()
    }

    private fun setupViews() {
        LayoutInflater.from(context).inflate(R.layout.traffic_alert__view_pager_section_view, this)
        this.orientation = VERTICAL
        vViewPager = findViewById(R.id.traffic_alert__detail_controller_viewpager)
        vViewPager?.measure(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Only onPageSelected is forwarded. It fires on swipes, on setCurrentPage and on tab taps,
        // since setupWithViewPager routes taps to the pager.
        vViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                delegate?.onViewPagerPositionChange(position)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        vTabLayout = findViewById(R.id.traffic_alert__detail_controller_viewpager_tab_layout)
        // The pager has no adapter yet at this point, so the tabs appear once setTabs installs
        // one.
        vTabLayout?.setupWithViewPager(viewPager)
    }

    /**
     * Positions where the delegate returns null are skipped, so the adapter can hold fewer pages
     * than count. For example, with count 3 and a null at position 1, two pages remain and the
     * third page moves to index 1.
     */
    fun setTabs(count: Int, titleProvider: SimpleViewPagerAdapter.TitleProvider) {
        val pages: MutableList<View> = ArrayList()
        for (i in 0 until count) {
            val pageView = delegate?.onCreatePageView(context, i)
            if (pageView != null) {
                pages.add(pageView)
            }
        }
        val adapter = SimpleViewPagerAdapter(pages)
        adapter.setTitleProvider(titleProvider)
        vViewPager?.adapter = adapter
        // Setting the limit to the page count keeps every page alive, so pages are not rebuilt
        // when the user swipes. For example, three pages give a limit of 3.
        vViewPager?.offscreenPageLimit = pages.size
    }

    fun updateTabTitle(title: String, tabPosition: Int) {
        // A missing tab layout gives a count of 0, so the title is ignored. Positions outside 0
        // until count are also ignored; with 3 tabs, position 3 changes nothing.
        val count = vTabLayout?.tabCount ?: 0
        if (tabPosition in 0 until count) {
            val tab = vTabLayout?.getTabAt(tabPosition) ?: return
            tab.text = title
        }
    }

    fun setTabMode(tabMode: Int) {
        val tabLayout = vTabLayout ?: return
        tabLayout.tabMode = tabMode
    }

    fun setTabLayoutVisibility(visibility: Int) {
        val tabLayout = vTabLayout ?: return
        tabLayout.visibility = visibility
    }

    fun setCurrentPage(position: Int) {
        val viewPager = vViewPager ?: return
        viewPager.currentItem = position
    }

    val viewPager: ViewPager?
        get() = vViewPager

    /**
     * onCreatePageView may return null to leave a position out, which shifts the indices of the
     * pages after it.
     */
    interface PagerSectionViewDelegate {
        fun onCreatePageView(context: Context, position: Int): View?
        fun onViewPagerPositionChange(position: Int)
    }
}
