/*
 * Shows a monitored route's detail screen the way the traffic alert list opens it, through
 * POIDetailFragment with TrafficAlertDetailController in a Robolectric SharedActivity. It checks
 * the texts shown, adding an alarm from the screen, deleting the route's last alarm, and the
 * height of the tab pager. Each screen test first stores "Arbeitsweg" with a live workdays alarm
 * through monitoredWorkRoute, which sets routeId; the @After step deletes that route unless the
 * test has already deleted it and set routeId to null. texts(), viewWithText() and findAll() walk
 * the view tree so that assertions can name what is on screen instead of depending on layout ids
 * alone.
 */
package at.talvenex.trafficinformationservices

import android.content.DialogInterface
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import at.talvenex.baseshared.MortarTestApplication
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate
import at.talvenex.baseshared.navigationcontroller.SharedActivity
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.core.CoreTestSupport
import at.talvenex.core.favorites.FavoriteManagerImpl
import at.talvenex.poi.PoiTestSupport
import at.talvenex.poi.details.POIDetailFragment
import at.talvenex.poi.map.MapDirections
import at.talvenex.trafficinformationservices.alarm.adapter.SimpleViewPagerAdapter
import at.talvenex.trafficinformationservices.alarm.backend.AlarmEngineImpl
import at.talvenex.trafficinformationservices.alarm.backend.callback.AddRouteAlertConfigCallback
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoredRoute
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoringConfig
import at.talvenex.trafficinformationservices.alarm.detail.TrafficAlertDetailController
import at.talvenex.trafficinformationservices.alarm.detail.viewpager.TrafficAlertDetailsViewPager
import at.talvenex.trafficinformationservices.alarm.dialog.AddAlarmDialogFragment
import at.talvenex.trafficinformationservices.alarm.edit.EditMonitoringConfigFragment
import at.talvenex.trafficinformationservices.alarm.view.ExistingAlarmItem
import com.google.android.gms.maps.model.LatLng
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * An alert's details as the traffic alert list opens them (POIDetailFragment with
 * TrafficAlertDetailController): the route's name, start and destination over the map, and the
 * route's tab with its alarm and the events along its line.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MortarTestApplication::class)
class AlertDetailScreenTest {

    private val navigation: SharedNavigationController
    private val activity: SharedActivity
    /**
     * Set by the add callback; null means there is nothing left to delete after the test.
     */
    private var routeId: String? = null

    init {
        navigation = TrafficTestSupport.build(RuntimeEnvironment.getApplication()).second
        TrafficTestSupport.signIn()
        activity = Robolectric.buildActivity(SharedActivity::class.java).setup().get()
    }

    @After
    fun deleteRoute() = TrafficTestSupport.deleteMonitoredRoute(routeId)

    /**
     * Depth-first collection of non-blank texts; a view that isn't VISIBLE hides its whole
     * subtree, e.g. a visible "A" next to a gone "B" gives ["A"].
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** "Arbeitsweg" monitored live on workdays at 07:30, as the add-alarm screen stores it. */
    private fun monitoredWorkRoute(): String {
        val work = FavoriteManagerImpl.getInstance().directionFavorites.first { it.title == "Arbeitsweg" } as MapDirections
        // its line as the route's snapshot gives it (the app posts it as points)
        val route = MonitoredRoute(work, listOf(LatLng(48.1902, 16.3533), LatLng(48.2253, 16.3926)), 1200, 0.0)
        route.addMonitoringConfiguration(MonitoringConfig().apply {
            monitoringConfigDay = "WORKDAYS"
            startTime = "07:30"
            monitoringConfigChannel = "PUSH"
            monitoringConfigNotificationMode = "LIVE"
            transportation = MonitoringConfig.TRANSPORTATION_PRIVATE
        })
        var outcome: String? = null
        AlarmEngineImpl.addMonitoredRouteByResolvingTimestamps(route, object : AddRouteAlertConfigCallback {
            override fun onSuccess(monitoredRouteIdentifier: String?) { outcome = "id:$monitoredRouteIdentifier"; routeId = monitoredRouteIdentifier }
            override fun onError(error: Throwable?) { outcome = "error: $error" }
        })
        CoreTestSupport.awaitMain { outcome != null }
        // The outcome is the message, so a failed add shows the server's error.
        assertTrue(outcome, outcome!!.startsWith("id:"))
        // Reloads the routes so that the detail screen reads the server's version of the route.
        PoiTestSupport.update { AlarmEngineImpl.requestMonitoredRoutesUpdate(it) }.assertChanged()
        return routeId!!
    }

    /** The route's details as the alert list opens them, once the server's details have arrived. */
    private fun showDetails(id: String): POIDetailFragment {
        // The delegate ignores its tag and opens the given route with
        // TrafficAlertDetailController, passing the remaining arguments as 1, null, null.
        navigation.setContentFragment(ContentFragmentInfoImpl("alert", object : NavigationControllerDelegate {
            override fun createNewFragment(tag: String): Fragment =
                POIDetailFragment.newInstance(id, TrafficAlertDetailController::class.java.name, 1, null, null)
            override fun onPrepareFragment(tag: String, fragment: Fragment) {}
        }, false))
        // the details (events on the route) arrive from the server after the screen is shown
        val until = System.currentTimeMillis() + 2_000
        // The condition only turns true once 2000 ms have passed, so the main looper runs for that
        // whole time whatever arrives; it does not wait on any particular event.
        CoreTestSupport.awaitMain { System.currentTimeMillis() > until }
        // single throws unless exactly one POIDetailFragment is present.
        return activity.supportFragmentManager.fragments.filterIsInstance<POIDetailFragment>().single()
    }

    /**
     * findViewsWithText matches text case-insensitively as a substring; single throws unless
     * exactly one view matches.
     */
    private fun viewWithText(root: View, text: String) =
        ArrayList<View>().also { root.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.single()

    @Test
    fun anAlertsDetailsShowItsRouteItsAlarmAndItsSnooze() {
        val id = monitoredWorkRoute()

        val detail = showDetails(id)
        val shown = texts(detail.requireView())
        // The collected texts are the failure message, so a mismatch shows everything on screen.
        assertEquals(shown.toString(), "Arbeitsweg",
            activity.findViewById<TextView>(R.id.traffic_alert__route_detail_route_name_text_view).text.toString())
        assertEquals("Zuhause", activity.findViewById<TextView>(R.id.traffic_alert__route_detail_route_source_title_text_view).text.toString())
        assertEquals("Büro", activity.findViewById<TextView>(R.id.traffic_alert__route_detail_route_destination_title_text_view).text.toString())
        assertTrue(shown.toString(), shown.any { it.contains("07:30") })
        // the stand-in's events along that line (Ringstraße, A23, and any reported there)
        assertTrue(shown.toString(), shown.any { it.endsWith("Meldung(en) auf Arbeitsweg") })
        // a live alarm shows its snooze switch with the server's snooze info
        assertTrue(shown.toString(), shown.contains("Alarm heute aktiv"))
        // the sections scroll: the last one's button below the screen's edge comes onto the screen
        val delete = viewWithText(detail.requireView(), "Route nicht mehr überwachen")
        // With immediate set to true, the scrolling parents jump to show the button's full
        // rectangle; getGlobalVisibleRect then reports whether any part of it is on screen.
        delete.requestRectangleOnScreen(Rect(0, 0, delete.width, delete.height), true)
        assertTrue(delete.getGlobalVisibleRect(Rect()))
    }

    @Test
    fun anAlarmAddedOnTheDetailsIsSavedWithTheRoute() {
        val id = monitoredWorkRoute()
        val detail = showDetails(id)

        viewWithText(detail.requireView(), "Alarm hinzufügen").performClick()
        // Idles so that the click's dialog fragment is added before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<AddAlarmDialogFragment>().single()
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits for the engine's copy to reach two alarms, then checks that the server's copy also
        // has two after a reload.
        CoreTestSupport.awaitMain { AlarmEngineImpl.getMonitoredRoute(id)!!.monitoringConfigurations.size == 2 }
        PoiTestSupport.update { AlarmEngineImpl.requestMonitoredRoutesUpdate(it) }
        assertEquals(2, AlarmEngineImpl.getMonitoredRoute(id)!!.monitoringConfigurations.size)
    }

    @Test
    fun deletingARoutesLastAlarmEndsItsMonitoring() {
        val id = monitoredWorkRoute()
        val detail = showDetails(id)

        // The route has a single alarm, so the first ExistingAlarmItem is the one to delete;
        // clicking it opens EditMonitoringConfigFragment.
        findAll(detail.requireView()).first { it is ExistingAlarmItem }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.traffic_alert__editmonitoringconfig_deletealarm_button).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // the server's answer takes the screen back to the details (a refused delete stays with its error)
        CoreTestSupport.awaitMain { activity.supportFragmentManager.fragments.none { it is EditMonitoringConfigFragment } }
        PoiTestSupport.update { AlarmEngineImpl.requestMonitoredRoutesUpdate(it) }
        assertTrue(AlarmEngineImpl.getMonitoredRoutes().none { it.identifier == id })
        // The route is already gone, so the cleanup must not delete it again.
        routeId = null
    }

    @Test
    fun theTabPagerTakesTheHeightOfTheShownTabWhenALaterTabIsShownFirst() {
        // Three pages whose minimum heights are 100, 200 and 300, so each tab has its own height.
        val pages = listOf(100, 200, 300).map { pageHeight -> View(activity).apply { minimumHeight = pageHeight } }
        val pager = TrafficAlertDetailsViewPager(activity)
        pager.adapter = SimpleViewPagerAdapter(pages)
        // A limit of 3 keeps all the pages created, including ones that aren't shown.
        pager.offscreenPageLimit = pages.size
        // as when the screen comes back on its third tab: the pager is on that tab before its pages are added
        pager.currentItem = 2
        activity.findViewById<ViewGroup>(android.R.id.content).addView(pager)

        val width = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY)
        val height = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST)
        pager.measure(width, height)
        // Measured a second time with the same specs; the assertion reads the height from this
        // second pass.
        pager.measure(width, height)

        // Worked number: item 2 is the third page, whose minimum height of 300 fits under the 800
        // AT_MOST limit.
        assertEquals(300, pager.measuredHeight)
    }

    /**
     * Pre-order list of the view and all its descendants; unlike texts(), it also includes views
     * that are not visible.
     */
    private fun findAll(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { findAll(view.getChildAt(it)) } else emptyList()
}
