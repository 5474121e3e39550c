/*
 * Plans routes through RoutePlanningBottomSheetViewModel and checks the results, the save item,
 * the share link, option reloads and CO2 display. Each test sets stops with setRouteItems and
 * reloadRoutes true, then blocks on routeResultItems until overview items or Failed arrive.
 * Follow-up calls run only after that, such as getSaveRouteItem, createRouteUrl,
 * checkForNewTransportModes or the detail view model's country lookup. Requests the server
 * received are read back through SmrTestSupport.stub, so their bodies can be checked.
 */
package at.talvenex.smr.ui.logic

import android.app.Application
import at.talvenex.smr.SmrTestApplication
import at.talvenex.smr.SmrTestSupport
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.options.CarRouteOptions
import at.talvenex.smr.data.options.RouteOptionsRepository
import at.talvenex.smr.data.search.CurrentLocationData
import at.talvenex.smr.data.search.SearchResultLocationData
import at.talvenex.smr.data.transportation.TransportationMode
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import at.talvenex.smr.ui.bottomsheet.content.items.GenericRouteOverviewItem
import at.talvenex.smr.ui.bottomsheet.content.items.RouteOverviewItem
import at.talvenex.smr.ui.bottomsheet.content.items.RouteTransportationModeItem
import at.talvenex.smr.ui.route.RouteOverviewView
import kotlin.math.roundToInt
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import at.talvenex.smr.ui.route.DestinationType
import at.talvenex.smr.ui.route.RouteModifyType
import at.talvenex.smr.ui.route.RouteSearchButtonData
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Route planning: RoutePlanningBottomSheetViewModel (as Koin builds it) → RouteManager → smr-core/route of the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SmrTestApplication::class)
class RoutePlanningTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var viewModel: RoutePlanningBottomSheetViewModel

    /**
     * Sample places; name and additionalLocationInfo together form the names the save item shows.
     */
    private val vienna = SearchResultLocationData(LocationWrapper(48.2082, 16.3738), "wien", displayName = "Wien", name = "Wien", additionalLocationInfo = "Stephansplatz")
    private val graz = SearchResultLocationData(LocationWrapper(47.0707, 15.4395), "graz", displayName = "Graz", name = "Graz", additionalLocationInfo = "Hauptplatz")
    private val linz = SearchResultLocationData(LocationWrapper(48.3059, 14.2862), "linz", displayName = "Linz", name = "Linz", additionalLocationInfo = "Hauptplatz")

    @Before
    fun setUp() {
        SmrTestSupport.init(app)
        viewModel = SmrTestSupport.get()
    }

    @After
    fun tearDown() = SmrTestSupport.stop()

    /**
     * Builds one button per place: the first is START and the rest END, all ADD, each knowing the
     * total. For (vienna, graz) this gives id 0 START and id 1 END, with numberOfStops 2.
     */
    private fun stops(vararg places: SearchResultLocationData) = places.mapIndexed { i, place ->
        RouteSearchButtonData(
            id = i,
            destinationType = if (i == 0) DestinationType.START else DestinationType.END,
            modifyType = RouteModifyType.ADD,
            searchItem = place,
            numberOfStops = places.size
        )
    }

    private fun awaitRoutes(): List<RouteOverviewItem> {
        // && binds tighter than ||, so the wait ends on a Loaded value with at least one overview
        // item, or on Failed. A Failed result then makes the cast throw.
        val result = SmrTestSupport.await(viewModel.routeResultItems) { it is Loaded && it.data.any { item -> item is RouteOverviewItem } || it is Failed }
        return (result as Loaded).data.filterIsInstance<RouteOverviewItem>()
    }

    @Test
    fun twoStopsGiveCarRoutes() {
        viewModel.setRouteItems(stops(vienna, graz), reloadRoutes = true)

        val routes = awaitRoutes()
        // With no mode chosen, the view model plans by car.
        assertEquals(TransportationMode.CAR, viewModel.selectedMode)
        assertTrue(routes.all { it.transportationMode == TransportationMode.CAR })
        // Wien–Graz is about 145 km as the crow flies; the road is longer.
        assertTrue(routes.first().distanceInM in 145_000L..260_000L)
        // A route must carry a positive duration.
        assertTrue(routes.first().durationInM > 0)
    }

    @Test
    fun linzToGrazGivesTheCountryInfoOfAustria() {
        viewModel.setRouteItems(stops(linz, graz), reloadRoutes = true)
        val route = awaitRoutes().first()
        // A route within Austria lists exactly one country, "AT".
        assertEquals(listOf("AT"), route.countries)

        // The route detail sheet asks for the country info of the route's countries.
        val detail: RouteDetailBottomSheetViewModel = SmrTestSupport.get()
        // Only the route is given; both other arguments are null.
        detail.loadRouteDetails(route, null, null)
        val info = SmrTestSupport.await(detail.countryInfoItems) { it is Loaded || it is Failed }
        assertTrue("$info", (info as Loaded).data.any { it is CountryInfoHeadline && it.countryCode == "AT" })
    }

    @Test
    fun theSelectedRouteGivesASaveItemAndAShortShareLink() {
        viewModel.setRouteItems(stops(vienna, graz), reloadRoutes = true)
        awaitRoutes()

        val save = viewModel.getSaveRouteItem()
        assertNotNull(save)
        // Origin name is name plus ", " plus additionalLocationInfo: "Wien" and "Stephansplatz"
        // give "Wien, Stephansplatz".
        assertEquals("Wien, Stephansplatz", save!!.origin.name)
        assertEquals("Graz, Hauptplatz", save.destination.name)
        assertEquals(TransportationMode.CAR, save.transportationMode)

        // The link is made asynchronously, hence the polling below.
        viewModel.createRouteUrl()
        SmrTestSupport.awaitMain { viewModel.shareLink.value != null }
        assertTrue(viewModel.shareLink.value!!.startsWith(SmrTestSupport.serverUrl()))
    }

    @Test
    fun aSwitchedRouteOptionAsksTheRouteAgainWithIt() {
        viewModel.setRouteItems(stops(vienna, graz), reloadRoutes = true)
        awaitRoutes()
        // Re-reads all recorded route request bodies as a JSON array on every call.
        fun asked() = JSONArray(SmrTestSupport.stub("_stub/posted/routeRequests"))
        // The count before the option change, so only a later request is picked up.
        val before = asked().length()

        // The options screen saves the switch; the planning sheet checks on resume.
        runBlocking { SmrTestSupport.get<RouteOptionsRepository>().saveOptionsForTransportationMode(CarRouteOptions(avoidHighways = true)) }
        // Re-reads the saved options, as on resume; a change must trigger a new request.
        viewModel.checkForNewTransportModes()

        SmrTestSupport.awaitMain { asked().length() > before }
        val again = asked().getJSONObject(asked().length() - 1)
        // avoidHighways = true must appear in the latest request as exclude.motorway = true.
        assertTrue("$again", again.getJSONObject("exclude").getBoolean("motorway"))
    }

    @Test
    fun aRouteFromTheCurrentPositionWithoutALocationFixFailsInsteadOfLoadingForever() {
        // No location permission is granted here, so the device has no fix for the current position.
        viewModel.setRouteItems(listOf(
            RouteSearchButtonData(0, DestinationType.CURRENT_POSITION, RouteModifyType.SWITCH, CurrentLocationData(null), numberOfStops = 2),
            RouteSearchButtonData(1, DestinationType.END, RouteModifyType.REMOVE, graz, numberOfStops = 2)
        ), reloadRoutes = true)

        // Waits for Failed specifically, which a result stuck loading never reaches.
        val result = SmrTestSupport.await(viewModel.routeResultItems) { it is Failed }
        assertTrue("$result", result is Failed)
        val modes = viewModel.transportationModeItems.value.orEmpty().filterIsInstance<RouteTransportationModeItem>()
        // No mode item may be left showing a loading duration once the route has failed.
        assertTrue("$modes", modes.isNotEmpty() && modes.none { it.minDuration is Loading })
    }

    // Rules the job rests on

    @Test
    fun co2IsShownInKilograms() {
        viewModel.setRouteItems(stops(vienna, graz), reloadRoutes = true)
        val route = awaitRoutes().first()
        // The server answers grams (140 g/km); the overview shows whole kilograms.
        val grams = route.metrics!!.co2emissions!!
        // The grams must equal the metres times 0.14, within 1 g. For example, 200,000 m gives
        // 28,000 g.
        assertEquals(route.distanceInM * 0.14, grams, 1.0)
        // Built with null attributes; setData alone fills its texts.
        val view = RouteOverviewView(ContextThemeWrapper(app, com.google.android.material.R.style.Theme_MaterialComponents_Light), null)
        view.setData(route as GenericRouteOverviewItem)
        val texts = mutableListOf<String>()
        // Walks the view tree depth-first and gathers the text of every TextView.
        fun collect(v: View) {
            if (v is TextView) texts += v.text.toString()
            if (v is ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) }
        }
        collect(view)
        // Kilograms are the grams divided by 1000 and rounded, so 28,000 g shows as "28 kg CO2".
        assertTrue(texts.toString(), texts.any { it.contains("${(grams / 1000).roundToInt()} kg CO2") })
    }

    @Test
    fun oneStopCalculatesNothingAndCannotBeSaved() {
        viewModel.setRouteItems(stops(vienna), reloadRoutes = true)

        // A single stop gives no save item.
        assertNull(viewModel.getSaveRouteItem())
        // With one stop, the results are either not Loaded or hold no overview item.
        assertTrue(viewModel.routeResultItems.value !is Loaded || (viewModel.routeResultItems.value as Loaded).data.none { it is RouteOverviewItem })
    }
}
