/*
 * Runs the map's point-of-interest search end to end under Robolectric, and checks the list rows
 * and detail-sheet layouts that show its results. Each test gets a fresh PoiViewModel from
 * SmrTestSupport, asks it to load a category for a search area, then blocks on its LiveData until
 * a Loaded or Failed value arrives. It then checks names, order, prices, chip state and empty
 * states. Layout tests inflate the real views and lay them out at a fixed 720 px width, so that
 * view positions can be compared. The static last-known location is shared by all tests, so it is
 * cleared on both sides of each test; init must run before get.
 */
package at.talvenex.smr.ui.logic

import android.app.Application
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementFuelPriceBinding
import at.talvenex.smr.databinding.FragmentBottomsheetParkingDetailBinding
import at.talvenex.smr.databinding.FragmentBottomsheetSearchAlongRouteBinding
import at.talvenex.smr.databinding.FragmentBottomsheetTrafficDetailBinding
import at.talvenex.smr.ui.poi.PoiListView
import at.talvenex.smr.SmrTestApplication
import at.talvenex.smr.SmrTestSupport
import at.talvenex.smr.data.location.LocationManagerImpl
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.net.adapters.WktLocations
import at.talvenex.smr.ui.bottomsheet.content.items.FilterCategoryState
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.logic.data.PoiSortType
import at.talvenex.smr.ui.logic.data.SearchArea
import at.talvenex.smr.ui.poi.PoiEmptyStateViewData
import at.talvenex.smr.ui.poi.PoiListItem
import at.talvenex.smr.ui.poi.PoiListViewData
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.LoadableData
import at.talvenex.smr.util.errors.Loaded
import de.renmeno.mobile.mapcomponent.Bbox
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** POI search on the map: PoiViewModel (Koin's single) → PoiRepository → the gis-fuel service of the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SmrTestApplication::class)
class PoiViewModelTest {

    /**
     * Robolectric's application, handed to SmrTestSupport.init and used as the base context for
     * every view built here.
     */
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Assigned in setUp only after SmrTestSupport.init, so it is valid only inside a test.
     */
    private lateinit var viewModel: PoiViewModel

    /** Vienna: the stations fuel-1001, -1002 and -1003 of the server's data; Graz and Salzburg lie outside. */
    private val vienna = SearchArea.BoundingBox(Bbox(48.35, 16.2, 48.1, 16.6))

    /**
     * Clearing the static location first keeps a position set by another test, such as the
     * distance-sorting one, from changing what this test sees. init must precede get, which
     * resolves the view model from what init prepared.
     */
    @Before
    fun setUp() {
        LocationManagerImpl.globalLastKnownLocation = null
        SmrTestSupport.init(app)
        viewModel = SmrTestSupport.get()
    }

    /**
     * Clears the location again and stops SmrTestSupport, so the next test's init starts without
     * state left over from this one.
     */
    @After
    fun tearDown() {
        LocationManagerImpl.globalLastKnownLocation = null
        SmrTestSupport.stop()
    }

    /**
     * Skips intermediate values until the list settles on Loaded or Failed. Callers cast the
     * result to Loaded, so a Failed or null result makes the test throw right there.
     */
    private fun awaitList(): LoadableData<List<PoiListItem>>? =
        SmrTestSupport.await(viewModel.poiListItemsLiveData) { it is Loaded || it is Failed }

    /**
     * Keeps only PoiListViewData rows, dropping other item kinds such as the empty state. Names
     * come back in list order, so assertions check content and sorting together.
     */
    private fun names(): List<String> =
        (awaitList() as Loaded).data.filterIsInstance<PoiListViewData>().map { it.name }

    /**
     * Measures at exactly 720 px wide with unbounded height, then lays out at the measured size.
     * Without this, every view's left, top and width stay zero and the position checks below prove
     * nothing.
     */
    private fun layOut(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    @Test
    fun stationRowAndDetailPriceRowShowPricesBesideTheirNames() {
        viewModel.selectCategoryAndLoadData(PoiCategory.GAS_STATIONS, vienna)
        // Gives the inflated views a Material Components theme to resolve their styles against.
        val context = ContextThemeWrapper(app, com.google.android.material.R.style.Theme_MaterialComponents_Light)
        val row = PoiListView(context).apply { setData((awaitList() as Loaded).data.filterIsInstance<PoiListViewData>().first()) }
        layOut(row)
        val name = row.findViewById<TextView>(R.id.uiName)
        // A drawing rect is in the view's own coordinates. offsetDescendantRectToMyCoords moves it
        // into the row's coordinates, so the name and price rects can be compared.
        val price = Rect().also { row.findViewById<TextView>(R.id.uiValue).getDrawingRect(it); row.offsetDescendantRectToMyCoords(row.findViewById(R.id.uiValue), it) }
        val nameRect = Rect().also { name.getDrawingRect(it); row.offsetDescendantRectToMyCoords(name, it) }
        assertEquals("Donau Diskont Floridsdorf", name.text.toString())
        // The price starting at or right of the name's right edge, on the same top, means the two
        // sit side by side on one line. A width above zero rules out a collapsed name.
        assertTrue(name.width > 0 && price.left >= nameRect.right && price.top == nameRect.top)

        // The detail sheet's price row is filled by hand with sample texts, because no station
        // data is bound to it.
        val priceRow = ElementFuelPriceBinding.inflate(LayoutInflater.from(context))
        priceRow.uiFuelName.text = "Diesel"
        priceRow.uiPrice.text = "€ 1,579"
        layOut(priceRow.root)
        assertTrue(priceRow.uiPrice.left >= priceRow.uiFuelName.right && priceRow.uiPrice.top == priceRow.uiFuelName.top)
    }

    @Test
    fun aGaragesFreeLotsShowInTheirStatesColour() {
        // With 320 and 87 passed in, the text must begin with "Frei: 87 von 320".
        val text = at.talvenex.smr.net.model.ParkingUtilization(320, true, 87, null).getParkingLotsAvailabilitySpannable(app)
        assertTrue(text.toString(), text.startsWith("Frei: 87 von 320"))
        // single() fails unless there is exactly one colour span. It must cover "87 ", trailing
        // space included, so only the free count is coloured.
        val span = text.getSpans(0, text.length, android.text.style.ForegroundColorSpan::class.java).single()
        assertEquals("87 ", text.substring(text.getSpanStart(span), text.getSpanEnd(span)))
    }

    @Test
    fun aGaragesAndATrafficEventsDetailSheetsOpenWithTheirHeaderAcrossTheSheet() {
        val inflater = LayoutInflater.from(ContextThemeWrapper(app, com.google.android.material.R.style.Theme_MaterialComponents_Light))
        val parking = FragmentBottomsheetParkingDetailBinding.inflate(inflater)
        layOut(parking.root)
        // Checks the top-to-bottom order: details, then gallery, then capacity block. A width of
        // 720 equals the measured width, so header and capacity span the whole sheet.
        assertTrue(parking.uiSearchResultDetails.top < parking.uiGallery.top && parking.uiGallery.top < parking.uiParkingCapacityExpandable.top)
        assertTrue(parking.uiResultHeader.width == 720 && parking.uiParkingCapacityExpandable.width == 720)
        val traffic = FragmentBottomsheetTrafficDetailBinding.inflate(inflater)
        layOut(traffic.root)
        assertTrue(traffic.uiSearchResultDetails.top < traffic.uiDescriptionInfo.top && traffic.uiResultHeader.width == 720)
    }

    @Test
    fun theAlongRouteSheetsHeaderShowsItsTitleAndItsSortButton() {
        val inflater = LayoutInflater.from(ContextThemeWrapper(app, com.google.android.material.R.style.Theme_MaterialComponents_Light))
        val sheet = FragmentBottomsheetSearchAlongRouteBinding.inflate(inflater)
        layOut(sheet.root)
        assertEquals("Entlang der Route", sheet.uiSearchAlongRouteTitle.text.toString())
        // The selected POI name must sit directly inside uiPoiNameRoot, and the sort button must
        // have a width.
        assertTrue(sheet.uiPoiSortButton.width > 0 && sheet.uiSelectedPoiName.parent == sheet.uiPoiNameRoot)
    }

    @Test
    fun gasStationsAlongARouteAreLoadedFromItsCorridor() {
        // A route from Stephansplatz by the Gürtel (some 300 m from its station) to Graz.
        val route = WktLocations(listOf(listOf(LocationWrapper(48.2082, 16.3738), LocationWrapper(48.1880, 16.3480), LocationWrapper(47.0707, 15.4395))))
        // The radius comes from the view model's settings, which arrive asynchronously, hence the
        // wait for non-null. This builds the corridor as the app itself would.
        val radius = SmrTestSupport.await(viewModel.poisAlongRouteSettings) { it != null }!!.radius
        viewModel.selectCategoryAndLoadData(PoiCategory.GAS_STATIONS, SearchArea.Corridor(route, radius))

        // Only the Gürtel station lies within the corridor. Floridsdorf and Erdberg are inside the
        // Vienna box but must not appear.
        assertEquals(listOf("Alpin Tankstelle Gürtel"), names())
    }

    @Test
    fun gasStationsInTheAreaAreLoadedCheapestFirst() {
        viewModel.selectCategoryAndLoadData(PoiCategory.GAS_STATIONS, vienna)

        // Cheapest first: Floridsdorf, then Gürtel, then Erdberg.
        assertEquals(listOf("Donau Diskont Floridsdorf", "Alpin Tankstelle Gürtel", "Alpin Tankstelle Erdberg"), names())
        // Reading .value directly is safe here, because names() has already waited for Loaded.
        val rows = (viewModel.poiListItemsLiveData.value as Loaded).data.filterIsInstance<PoiListViewData>()
        assertTrue(rows.all { !it.priceText.isNullOrEmpty() })
        // The category's chip leaves its loading state once the data is published.
        val chip = SmrTestSupport.await(viewModel.poiFilterCategories) { it?.single { c -> c.poiCategory == PoiCategory.GAS_STATIONS }?.state != FilterCategoryState.LOADING }
        // The chip must end SELECTED, not merely leave LOADING; single() also fails if the
        // category has more than one chip.
        assertEquals(FilterCategoryState.SELECTED, chip!!.single { it.poiCategory == PoiCategory.GAS_STATIONS }.state)
    }

    @Test
    fun aStopsDeparturesAreListedSoonestFirst() {
        // A separate view model for the stop's departures, resolved from the same container.
        val stop = SmrTestSupport.get<PublicTransportStopResultBottomSheetViewModel>()
        stop.loadPublicTransportStops("stop-8001")

        val rows = (SmrTestSupport.await(stop.liveStationMonitorItems) { it is Loaded || it is Failed } as Loaded).data
            .filterIsInstance<at.talvenex.smr.data.poi.item.StationMonitorItem>()
        // Called only after rows is captured, so the assertions below run on a fixed list whatever
        // later refreshes publish.
        stop.pauseRefreshingJobs()
        assertTrue(rows.isNotEmpty() && rows.all { it.destinationName == "Zentrum" })
        // sortedBy is stable, so the lists are equal only if the rows already come in
        // non-decreasing plannedTime order.
        assertEquals(rows.sortedBy { it.plannedTime }, rows)
    }

    // Rules the job rests on

    @Test
    fun sortingByDistanceReloadsNearestFirst() {
        // The device's last fix: at the Gürtel station.
        LocationManagerImpl.globalLastKnownLocation = LocationWrapper(48.1866, 16.3515)
        viewModel.selectCategoryAndLoadData(PoiCategory.GAS_STATIONS, vienna)
        // The first load uses the default sort; waiting for it keeps the selection check from
        // running before any data exists.
        awaitList()

        // Exactly one sort type may be selected, and by default it is PRICE.
        assertEquals(listOf(PoiSortType.PRICE.id), viewModel.getAvailableSortTypes().filter { it.selected }.map { it.itemId })
        viewModel.setSortType(PoiSortType.DISTANCE.id)

        // Measured from the Gürtel position, the order flips to nearest first: Gürtel, Erdberg,
        // then Floridsdorf, which was cheapest.
        assertEquals(listOf("Alpin Tankstelle Gürtel", "Alpin Tankstelle Erdberg", "Donau Diskont Floridsdorf"), names())
    }

    @Test
    fun trafficPagesStopAtTheTotal() {
        // Splits the request log on the "," between quoted entries and keeps only the traffic
        // search path, so each entry counts one page request. Being a function, it re-reads the
        // log on every call.
        fun pages() = SmrTestSupport.stub("_stub/log").split("\",\"").filter { it.contains("/gis-traffic/traffic/current/search") }
        // The log keeps earlier requests, so only the growth after this point is counted.
        val before = pages().size
        viewModel.selectCategoryAndLoadData(PoiCategory.TRAFFIC, SearchArea.BoundingBox(Bbox(49.0, 9.5, 46.4, 17.2)))
        // Waits on the marker data (poiItemsLiveData), which the paging feeds, rather than on the
        // list.
        SmrTestSupport.await(viewModel.poiItemsLiveData) { it is Loaded || it is Failed }

        // The map's markers are read page by page until start + count reaches totalCount.
        val pages = pages()
        // At least one page must be fetched, and at most two, so paging stops instead of
        // repeating.
        assertTrue("$pages", pages.size - before in 1..2)
    }

    @Test
    fun anAreaWithoutStationsShowsTheCategorysEmptyState() {
        // A small box the test data holds no stations in.
        viewModel.selectCategoryAndLoadData(PoiCategory.GAS_STATIONS, SearchArea.BoundingBox(Bbox(46.9, 9.6, 46.8, 9.8)))

        val items = (awaitList() as Loaded).data
        // An empty area yields one empty-state placeholder, not an empty list.
        assertEquals(1, items.size)
        assertTrue(items.single() is PoiEmptyStateViewData)
    }
}
