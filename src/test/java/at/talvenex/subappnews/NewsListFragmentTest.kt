/*
 * Drives the news screen end to end under Robolectric. Each test builds the shared and analytics
 * dependencies, starts SharedActivity, then asks the navigation controller to show
 * NewsListFragment for a feed URL. The helper open waits until the swipe-refresh spinner stops, so
 * every check runs after loading has finished. The success path (a list filled from the server's
 * RSS feed) and the failure path (no adapter, a retry message in the window) are both checked that
 * way. Properties are initialized top to bottom, so the dependency graph and the Picasso provider
 * exist before the activity is built.
 */
package at.talvenex.subappnews

import android.content.Intent
import android.os.Looper
import android.widget.ListView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import at.talvenex.android.analytics.AnalyticsComponentBuilder
import at.talvenex.android.analytics.AnalyticsTracker
import at.talvenex.baseshared.MortarTestApplication
import at.talvenex.baseshared.SharedTestSupport
import at.talvenex.baseshared.activityprovider.ActivityProviderWrapper
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl
import at.talvenex.baseshared.navigationcontroller.SharedActivity
import at.talvenex.core.CoreTestSupport
import at.talvenex.shared.views.message.TwoButtonMessageView
import at.talvenex.subappnews.newsfragment.NewsListFragment
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The news screen as the drawer opens it: SharedNavigationController shows NewsListFragment
 * (through its NewsNavigationControllerDelegate) in SharedActivity, the feed from the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MortarTestApplication::class)
class NewsListFragmentTest {

    private val application = RuntimeEnvironment.getApplication()
    /**
     * Destructures the pair returned by SharedTestSupport.build: core only feeds the analytics
     * component, and the navigation controller is what the field keeps.
     */
    private val navigation = SharedTestSupport.build(application).let { (core, navigation) ->
        // The screen tracks through the analytics module, as DependencyManager sets it up.
        val activityProvider = ActivityProviderWrapper()
        AnalyticsComponentBuilder.buildWith(application, core.preferences, AnalyticsTracker(application, activityProvider), activityProvider)
        navigation
    }
    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this runs after
     * navigation is built and before the activity below is created.
     */
    init {
        // Android starts the manifest's providers with the process; Robolectric only on request.
        Robolectric.setupContentProvider(PicassoProvider::class.java, "at.talvenex.android.com.squareup.picasso")
    }
    private val activity = Robolectric.buildActivity(SharedActivity::class.java).setup().get()

    /**
     * Returns the list once loading has settled. Idling the main looper lets the fragment
     * transaction commit and start the load, then awaitMain polls until the refresh indicator is
     * off, which both tests expect before they check anything.
     */
    private fun open(feedUrl: String): ListView {
        navigation.setContentFragment(ContentFragmentInfoImpl("news", NewsListFragment.NewsNavigationControllerDelegate(feedUrl, "Neuigkeiten"), false))
        shadowOf(Looper.getMainLooper()).idle()
        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.news__list_fragment_swipe_refresh_layout)
        CoreTestSupport.awaitMain { !refresh.isRefreshing }
        return activity.findViewById(R.id.news__list_fragment_list)
    }

    @Test
    fun feedItemsAreListedAndATapOpensTheArticle() {
        val list = open("${CoreTestSupport.serverUrl()}/news/rss")

        assertEquals(4, list.adapter.count)
        // A ListView creates no child rows until it is measured and laid out; a 1080 by 5000
        // layout makes row 0 exist for getChildAt.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 5000)
        val first = list.getChildAt(0)
        assertEquals("Winterreifenpflicht ab November", first.findViewById<TextView>(R.id.news__item_title).text.toString())

        // Clicking row 0 should start a VIEW intent for the item's link; Robolectric records
        // started activities instead of launching them, so nextStartedActivity reads it back.
        list.performItemClick(first, 0, 0)
        val browser = shadowOf(application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("${CoreTestSupport.serverUrl()}/news/winterreifenpflicht", browser.dataString)
    }

    @Test
    fun aFeedThatCannotBeLoadedShowsTheRetryMessage() {
        // A port nobody listens on.
        val closed = java.net.ServerSocket(0).use { it.localPort }
        val list = open("http://127.0.0.1:$closed/news/rss")

        assertNull(list.adapter)
        // Walks the view tree level by level from the decor view: each step maps a level to the
        // children of its ViewGroups, and ifEmpty returning null ends the sequence at the first
        // level without children. Flattening yields every view, and exactly one retry message is
        // expected among them.
        val message = generateSequence(listOf(activity.window.decorView)) { views ->
            views.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map { g.getChildAt(it) } } ?: emptyList() }.ifEmpty { null }
        }.flatten().filterIsInstance<TwoButtonMessageView>().toList()
        assertEquals(1, message.size)
        // A failed load leaves the activity open; it must not finish.
        assertFalse(activity.isFinishing)
    }
}
