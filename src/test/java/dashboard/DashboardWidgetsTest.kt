/*
 * Tests the dashboard widgets, their settings screen and WidgetsEngine inside one SharedActivity
 * under Robolectric. setUp builds the dashboard module, grants location permissions and sets a
 * fixed location in ShadowLocationServices; tearDown clears it. show attaches a widget view and
 * starts its presenter. It then polls until settled sees the same non-empty list of row ids and
 * error texts twice in a row. rows and texts walk the view tree depth-first, and shown formats
 * what a widget displays together with recent server requests.
 */
package dashboard

import android.Manifest
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import at.talvenex.baseshared.MortarTestApplication
import at.talvenex.dashboard.R
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.navigationcontroller.SharedActivity
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.core.CoreTestSupport
import at.talvenex.core.networking.ApiClientEnvironment
import at.talvenex.core.networklayer.client.ApiClient
import at.talvenex.poi.poimodel.POIModelHolder
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate
import at.talvenex.subapppartners.backend.engines.PartnersPartnerListitem
import com.google.gson.Gson
import dashboard.analytics.DashboardAnalyticsHelper
import dashboard.compact.DashboardCompactFragment
import dashboard.engines.WidgetsEngine
import dashboard.engines.WidgetsService
import dashboard.favorites.FavoritePOIHelper
import dashboard.settings.views.FavoritesItemView
import dashboard.widget.settings.WidgetSettings
import dashboard.widget.settings.WidgetSettingsFragment
import dashboard.engines.newdashboardfetchresult.fuel.NewDashboardFuelWidgetFetchResult
import dashboard.engines.newdashboardfetchresult.parking.NewDashboardParkingWidgetFetchResult
import dashboard.widget.base.DashboardWidgetBaseView
import dashboard.widget.electricstations.DashboardElectricStationsWidgetView
import dashboard.widget.electricstations.ElectricStationsWidgetPresenter
import dashboard.widget.fuel.DashboardFuelStationsWidgetView
import dashboard.widget.fuel.FuelWidgetPresenter
import dashboard.widget.fuel.callback.NewFuelWidgetCallback
import dashboard.widget.parking.DashboardParkingWidgetView
import dashboard.widget.parking.ParkingWidgetPresenter
import dashboard.widget.parking.callback.NewParkingWidgetCallback
import dashboard.widget.partner.DashboardPartnerWidgetView
import dashboard.widget.partner.PartnerWidgetPresenter
import dashboard.widget.sites.DashboardSitesWidgetView
import dashboard.widget.sites.SitesWidgetPresenter
import dashboard.widget.traffic.DashboardTrafficEventsWidgetView
import dashboard.widget.traffic.TrafficWidgetPresenter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit.RetrofitError

/**
 * The dashboard's POI widgets as DashboardViewPresenter wires each one (widget view, presenter,
 * onViewCreated, fetchWidgetData): the presenter asks the location provider for the last fix and
 * the widget shows the three nearest entries the stand-in server answers for it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = MortarTestApplication::class,
    shadows = [ShadowLocationServices::class],
    instrumentedPackages = ["com.google.android.gms.location"]
)
/**
 * instrumentedPackages makes Robolectric instrument the Play services location classes, because
 * shadows take effect only on instrumented classes.
 */
class DashboardWidgetsTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Created fresh in setUp for each test; widget views are built with it and added to its
     * content container.
     */
    private lateinit var activity: SharedActivity
    private lateinit var navigation: SharedNavigationController

    @Before
    fun setUp() {
        at.talvenex.android.ShellTestSupport.retrofitAsOnAndroid()
        DashboardTestSupport.build(app)
        // Taken from the component that build just made, so tests navigate with the same
        // controller the dashboard received.
        navigation = DashboardComponentBuilder.getComponent().getSharedNavigationController()
        // setup() drives the activity through create, start and resume before any test code runs.
        activity = Robolectric.buildActivity(SharedActivity::class.java).setup().get()
        // Granted for every test; the missing-permission test denies them again.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Vienna, Stephansplatz.
        ShadowLocationServices.sLocation = ShadowLocationServices.location(48.2082, 16.3738)
    }

    @After
    fun tearDown() {
        // The location is static, so clearing it keeps one test's fix from reaching the next.
        ShadowLocationServices.sLocation = null
    }

    /**
     * Runs the same steps the dashboard runs for a widget: attach the view, call onViewCreated,
     * then call fetchWidgetData. The presenter must also implement WidgetPresenter, or the cast
     * throws. If the wait times out, the assertion is rethrown with the shown(view) summary
     * appended.
     */
    private fun <V : DashboardWidgetBaseView> show(view: V, presenter: GenericViewPresenter<V>): V {
        activity.contentContainer.addView(view, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        presenter.onViewCreated(view, null)
        (presenter as dashboard.widget.WidgetPresenter).fetchWidgetData()
        try {
            CoreTestSupport.awaitMain { settled(view) }
        } catch (e: AssertionError) {
            throw AssertionError("${e.message}: ${shown(view)}")
        }
        return view
    }

    /** Rows or an error message shown, and nothing more arriving. */
    private var lastSeen: List<String>? = null
    /**
     * Settled means two polls in a row see the same list. For example, a first poll seeing
     * fuel-1001, fuel-1003 and fuel-1002 only stores them and returns false; the next poll with
     * the same list returns true. A view with no rows and no error text never settles. lastSeen
     * starts null in each test, since JUnit makes a new instance per test.
     */
    private fun settled(view: View): Boolean {
        // Only texts equal to one of the four error messages count, so labels and prices do not
        // delay settling.
        val seen = ids(view) + texts(view).filter { it in errorMessages() }
        val done = seen.isNotEmpty() && seen == lastSeen
        lastSeen = seen
        return done
    }

    /**
     * A POIModelHolder view counts as a row without searching inside it; other view groups are
     * searched child by child, in order.
     */
    private fun rows(view: View): List<POIModelHolder> = when (view) {
        is POIModelHolder -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { rows(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Identifiers in on-screen order, which the widget tests compare with expected lists.
     */
    private fun ids(view: View) = rows(view).map { it.poiModel.identifier }

    /**
     * Collects the text of every TextView, including subclasses such as buttons, in child order.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Resolved through the app's resources on each call, so the comparison uses the texts as the
     * widget shows them.
     */
    private fun errorMessages() = listOf(
        R.string.dashboard__base_failed_error_message,
        R.string.dashboard__base_location_missing_error_message,
        R.string.dashboard__base_location_disabled_error_message,
        R.string.dashboard__base_empty_poiresult_error_message
    ).map { app.getString(it) }

    /**
     * A getter, so each access asks DashboardController for its current instance rather than
     * holding one from before setUp.
     */
    private val controller get() = DashboardController.getInstance()

    @Test
    fun favoritesWidgetSettingsListTheFavoritesAndSaveOneSwitchedOff() {
        navigation.setContentFragment(ContentFragmentInfoImpl("sWidgetSettingsFragmentTag",
            WidgetSettingsFragment.WidgetSettingsFragmentNavigationControllerDelegate("sDashboardWidgetIdentifierFavorites"), true))
        // Idling the main looper runs the pending fragment transaction, so the settings rows exist
        // before they are searched.
        shadowOf(Looper.getMainLooper()).idle()
        // Searches from the window's decor view, so rows in any fragment of the activity count.
        val rows = at.talvenex.android.ShellTestSupport.findViews(activity.window.decorView) { it is FavoritesItemView }
        assertEquals(FavoritePOIHelper.getWidgetItemsList().size, rows.size)
        // The test expects the row at index 3 to be the switch for
        // sFavoriteSettingParkenIdentifier; clicking it turns that setting off.
        rows[3].findViewById<View>(R.id.widget__settings_item_switch).performClick()
        assertFalse(WidgetSettings.getInstance().isWidgetVisible(FavoritePOIHelper.sFavoriteSettingParkenIdentifier))
    }

    @Test
    fun openingAnotherScreenOverTheCompactDashboardKeepsTheAppRunning() {
        navigation.setContentFragment(ContentFragmentInfoImpl(DashboardCompactFragment.sDashboardCompactFragmentTag, object : NavigationControllerDelegate {
            override fun createNewFragment(tag: String): Fragment = DashboardCompactFragment.newInstance()
            override fun onPrepareFragment(tag: String, fragment: Fragment) {}
        }, false))
        shadowOf(Looper.getMainLooper()).idle()
        // The compact dashboard is hidden under the next screen.
        navigation.setContentFragment(ContentFragmentInfoImpl("sWidgetSettingsFragmentTag",
            WidgetSettingsFragment.WidgetSettingsFragmentNavigationControllerDelegate("sDashboardWidgetIdentifierFavorites"), true))
        shadowOf(Looper.getMainLooper()).idle()

        // !! fails the test with a NullPointerException if no fragment with the compact tag
        // remains in the manager.
        val compact = activity.supportFragmentManager.findFragmentByTag(DashboardCompactFragment.sDashboardCompactFragmentTag)!!
        assertTrue(compact.isHidden)
        // Off the bus again, so no later test's events reach its presenter.
        activity.supportFragmentManager.beginTransaction().remove(compact).commitNow()
    }

    @Test
    fun aFavoritePartnerListItemIsTitledByItsName() {
        // The JSON key @name is what the assertion expects to come back as the title.
        val item = Gson().fromJson("""{"@name": "Alpin Reifenservice"}""", PartnersPartnerListitem::class.java)

        assertEquals("Alpin Reifenservice", FavoritePOIHelper.getPOIModelNameTitle(item))
    }

    @Test
    fun fuelWidgetShowsTheNearestStationsAndATapOpensTheStation() {
        val view = show(DashboardFuelStationsWidgetView(activity), FuelWidgetPresenter(app, navigation, controller, false))

        // Expected ids are listed in on-screen order, which is not sorted by id.
        assertEquals(shown(view), listOf("fuel-1001", "fuel-1003", "fuel-1002"), ids(view))
        assertTrue(texts(view).contains("Alpin Tankstelle Gürtel"))
        // The preferred fuel's price (diesel), not the no-price placeholder.
        assertTrue(shown(view), texts(view).any { it.startsWith("€ ") })

        (rows(view).first() as View).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The looper was idled first, so the work posted by the click has run and its started
        // intent is recorded.
        val opened = shadowOf(activity).nextStartedActivity
        // The first row is fuel-1001, so the started activity's data must name that station and
        // carry its latitude query.
        assertTrue(opened.dataString!!.startsWith("appoeamtc://app/routenplaner/poi/tanken/fuel-1001?lat=48.1865"))
    }

    /**
     * Used in assertion messages. It lists the widget's row ids and texts and the last three
     * requests in the server's log, to show what the widget received.
     */
    private fun shown(view: View) = "rows ${ids(view)}, texts ${texts(view)}, server ${CoreTestSupport.server.requestLog().takeLast(3)}"

    @Test
    fun electricStationsWidgetShowsTheNearestChargingStations() {
        val view = show(DashboardElectricStationsWidgetView(activity), ElectricStationsWidgetPresenter(app, navigation, controller, false))

        assertEquals(shown(view), listOf("efuel-2001", "efuel-2002", "efuel-2003"), ids(view))
    }

    @Test
    fun anElectricStationsAnswerAfterTheDashboardWasLeftChangesNothing() {
        // The view is destroyed before a result is passed, modelling an answer that arrives after
        // the dashboard was left. initializeElectricStationsWidget then receives null as that
        // result, and the view must stay without rows.
        val view = DashboardElectricStationsWidgetView(activity)
        val presenter = ElectricStationsWidgetPresenter(app, navigation, controller, false)
        presenter.onViewCreated(view, null)
        presenter.onDestroyView(view)
        presenter.initializeElectricStationsWidget(null)
        assertEquals(0, rows(view).size)
    }

    @Test
    fun parkingWidgetShowsTheNearestParkingSites() {
        val view = show(DashboardParkingWidgetView(activity), ParkingWidgetPresenter(app, navigation, controller, false))

        assertEquals(shown(view), listOf("parking-3001", "parking-3003", "parking-3002"), ids(view))
    }

    @Test
    fun partnerWidgetShowsTheNearestPartners() {
        val view = show(DashboardPartnerWidgetView(activity), PartnerWidgetPresenter(app, navigation, controller))

        assertEquals(shown(view), listOf("partner-5001-1", "partner-5001-2", "partner-5002-1"), ids(view))
    }

    @Test
    fun sitesWidgetShowsTheNearestClubSites() {
        val view = show(DashboardSitesWidgetView(activity), SitesWidgetPresenter(app, navigation, controller, false))

        assertEquals(shown(view), listOf("site-4001", "site-4004", "site-4002"), ids(view))
    }

    @Test
    fun trafficWidgetShowsTheCurrentEventsNearby() {
        val view = show(DashboardTrafficEventsWidgetView(activity), TrafficWidgetPresenter(app, navigation, controller, false))

        assertEquals(shown(view), listOf("ev-9003", "ev-9001", "ev-9002"), ids(view))
    }

    @Test
    fun longPressingATrafficEventInTheWidgetKeepsTheDashboardRunning() {
        val view = show(DashboardTrafficEventsWidgetView(activity), TrafficWidgetPresenter(app, navigation, controller, false))

        assertTrue((rows(view).first() as View).performLongClick())
    }

    @Test
    fun withoutALocationPermissionTheWidgetShowsTheMissingLocationMessage() {
        // Overrides the grant from setUp. show still returns, because the missing location message
        // counts toward settling.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

        val view = show(DashboardFuelStationsWidgetView(activity), FuelWidgetPresenter(app, navigation, controller, false))

        assertTrue(ids(view).isEmpty())
        assertTrue(texts(view).contains(app.getString(R.string.dashboard__base_location_missing_error_message)))
    }

    @Test
    fun aServerErrorReachesTheWidgetCallbackAsFailure() {
        // A non-2xx answer arrives in onResponse without a body: the engine reports it as a failure.
        var result: NewDashboardParkingWidgetFetchResult? = null
        var failure: RetrofitError? = null
        var done = false
        // The count of -1 is expected to produce a server error answer rather than a list.
        WidgetsEngine.fetchParkingSites(mapOf("count" to "-1"), object : NewParkingWidgetCallback {
            override fun success(parkingWidgetFetchResult: NewDashboardParkingWidgetFetchResult?) { result = parkingWidgetFetchResult; done = true }
            override fun failure(error: RetrofitError) { failure = error; done = true }
        })
        // Either callback sets done, so the wait ends on success or failure; the asserts then tell
        // which one came.
        CoreTestSupport.awaitMain { done }

        assertNull(result)
        assertNotNull(failure)
    }

    @Test
    fun aServerErrorOfTheFuelWidgetIsTrackedAsALoadError() {
        // Keeps the current analytics helper so it can be restored; !! fails the test if the
        // engine holds none.
        val tracking = WidgetsEngine.mAnalyticsHelper!!
        var loadErrors = 0
        // Kotlin delegation forwards every call to the kept helper except
        // trackEventDashboardLoadError, which is only counted.
        WidgetsEngine.mAnalyticsHelper = object : DashboardAnalyticsHelper by tracking {
            override fun trackEventDashboardLoadError() { loadErrors++ }
        }
        var done = false
        try {
            WidgetsEngine.fetchFuelWidget(mapOf("count" to "-1"), object : NewFuelWidgetCallback {
                override fun success(fuelWidgetFetchResult: NewDashboardFuelWidgetFetchResult?) { done = true }
                override fun failure(error: RetrofitError) { done = true }
            })
            CoreTestSupport.awaitMain { done }
        } finally {
            // Restored in finally, so a timeout in the wait still leaves the kept helper in place
            // for later tests.
            WidgetsEngine.mAnalyticsHelper = tracking
        }

        // One failed fetch must be tracked exactly once.
        assertEquals(1, loadErrors)
    }

    @Test
    fun theWidgetsServiceFetchesTheMaintenanceWidget() {
        // Builds the retrofit service directly against the environment's base URL, without going
        // through WidgetsEngine.
        val service = ApiClient.getInstance().createService(WidgetsService::class.java, ApiClientEnvironment.getBaseURL())

        // execute() runs the call on the test thread; !! fails the test if the response has no
        // body.
        val maintenance = service.fetchMaintenanceWidget().execute().body()!!

        assertEquals("Wartung", maintenance.display[0].title)
    }
}
