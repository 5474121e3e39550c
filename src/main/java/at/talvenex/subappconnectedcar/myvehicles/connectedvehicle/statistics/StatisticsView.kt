/*
 * Hosts the statistics pages in a ViewPager and reports page selections back to its presenter.
 * Every constructor inflates the same layout, binds viewPager and registers a listener that
 * forwards onPageSelected to the presenter. Selections are therefore only reported once
 * setPresenter has attached a matching presenter. constructView fills the pager from a list of
 * StatisticTabInfo and replaces any pages shown before.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.ConnectedVehicleTabView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.TabBarViewPresenter
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews.StatisticTabInfo

/**
 * Tab view that shows the statistic pages in a ViewPager.
 */
class StatisticsView : FrameLayout, ConnectedVehicleTabView {

    /**
     * Stays null when setPresenter receives a presenter of another type, and page selections are
     * then dropped.
     */
    internal var presenter: StatisticsViewPresenter? = null

    /**
     * Parallel lists: the view at index i of pageViews is shown with the title at index i of
     * pageTitles.
     */
    private val pageViews = ArrayList<View>()
    private val pageTitles = ArrayList<String>()

    /**
     * Assigned in every constructor and only readable from outside.
     */
    lateinit var viewPager: ViewPager
        private set

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.smartconnect__statistics_view, this, true)
        this.viewPager = findViewById(R.id.statistics__viewpager)
        this.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                presenter?.onViewPagerPositionChange(position)
            }
        })
    }

    /**
     * Same setup as the single-argument constructor; this is the form used when the view is
     * inflated from XML.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.smartconnect__statistics_view, this, true)
        this.viewPager = findViewById(R.id.statistics__viewpager)
        this.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                presenter?.onViewPagerPositionChange(position)
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.smartconnect__statistics_view, this, true)
        this.viewPager = findViewById(R.id.statistics__viewpager)
        this.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                presenter?.onViewPagerPositionChange(position)
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.smartconnect__statistics_view, this, true)
        this.viewPager = findViewById(R.id.statistics__viewpager)
        this.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                presenter?.onViewPagerPositionChange(position)
            }
        })
    }

    /**
     * The safe cast leaves presenter null instead of throwing when the argument is not a
     * StatisticsViewPresenter.
     */
    override fun setPresenter(presenter: TabBarViewPresenter) {
        this.presenter = presenter as? StatisticsViewPresenter
    }

    /**
     * Rebuilds the pages from scratch on each call: both lists are cleared, refilled in tabsInfo
     * order, and a new adapter is set.
     */
    fun constructView(tabsInfo: List<StatisticTabInfo>, currentPosition: Int) {
        pageViews.clear()
        pageTitles.clear()

        tabsInfo.forEach {
            pageViews.add(it.tabView)
            pageTitles.add(it.tabTitle)
        }

        val simpleViewPagerAdapter = SimpleViewPagerAdapter(pageViews, pageTitles)
        this@StatisticsView.viewPager.adapter = simpleViewPagerAdapter
        // Keeps every page alive off screen, so swiping back does not recreate one; with three
        // tabs the limit is 3.
        this.viewPager.offscreenPageLimit = pageViews.size

    // Out-of-range positions such as -1, or 3 with three tabs, are ignored, and the pager keeps
    // the item chosen when the adapter was set.
    if (currentPosition >=0 && currentPosition < simpleViewPagerAdapter.count) {
            this.viewPager.currentItem = currentPosition
        }
    }

}
