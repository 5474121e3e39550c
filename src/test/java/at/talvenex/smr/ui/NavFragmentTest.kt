/*
 * Drives the smart routing screens under Robolectric at phone size: NavFragment inside
 * BaseActivity, and the dialogs, bottom sheets and activities it opens. Koin is started fresh
 * before each test and stopped after it. Most tests push sheet data onto the BottomSheetManager
 * taken from Koin and then poll with awaitScreen. That helper measures and lays out the window at
 * 1080x2340 on every round, then checks a condition. The tests then read texts and list rows by
 * walking the view tree. A rotation is imitated by saving an activity's state and building a new
 * activity from it. A finger is imitated by dispatching raw touch events at a view's centre.
 */
package at.talvenex.smr.ui

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import at.talvenex.smr.R
import at.talvenex.smr.SmrTestApplication
import at.talvenex.smr.SmrTestSupport
import at.talvenex.smr.data.bottomsheet.BottomSheetManager
import at.talvenex.smr.data.favorite.DefinedLocation
import at.talvenex.smr.data.location.LocationManager
import at.talvenex.smr.data.location.LocationManagerImpl
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.options.RoadhouseSettings
import at.talvenex.smr.data.options.TravelAlertSettings
import at.talvenex.smr.data.poi.item.TravelAlertPoiItem
import at.talvenex.smr.data.poi.marker.RoadhouseMarkerData
import at.talvenex.smr.data.poi.marker.TravelAlertMarkerData
import at.talvenex.smr.data.route.time.RouteTimeMode
import at.talvenex.smr.data.route.time.TimeSelectionData
import at.talvenex.smr.data.route.time.TimeSelectionMode
import at.talvenex.smr.data.search.CurrentLocationData
import at.talvenex.smr.data.search.LongPressLocationData
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.data.search.SearchResultLocationData
import at.talvenex.smr.data.search.ShortCutFavoriteType
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.ui.bottomsheet.content.fragments.AddFavoriteBottomSheetFragment
import at.talvenex.smr.ui.bottomsheet.content.fragments.results.SearchResultBottomSheetFragment
import at.talvenex.smr.ui.bottomsheet.content.fragments.results.roadhouse.RoadhouseDetailBottomSheetFragment
import at.talvenex.smr.ui.bottomsheet.content.fragments.results.roadhouse.RoadhouseDetailContentFragment
import at.talvenex.smr.ui.bottomsheet.content.items.AddFavoriteBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.bottomsheet.content.items.ResultBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.RoadhouseDetailBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.RoutePlanningBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.SearchAlongRouteSettingsBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.SearchResultBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.TravelAlertDetailBottomSheetData
import at.talvenex.smr.ui.favorites.AddFavoriteListDialog
import at.talvenex.smr.ui.favorites.AddFavoriteView
import at.talvenex.smr.ui.favorites.UpdateFavoriteActivity
import at.talvenex.smr.ui.logic.RoadhouseDetailBottomSheetViewData
import at.talvenex.smr.ui.logic.data.PoiMapMarkerItem
import at.talvenex.smr.ui.map.MapPersistenceManager
import at.talvenex.smr.ui.map.MapPersistenceManagerImpl
import at.talvenex.smr.ui.onboarding.OnBoardingDialog
import at.talvenex.smr.ui.options.LiabilitySheetDialog
import at.talvenex.smr.ui.route.DestinationType
import at.talvenex.smr.ui.route.FuelCostsActivity
import at.talvenex.smr.ui.route.RouteModifyType
import at.talvenex.smr.ui.route.RouteSearchButtonData
import at.talvenex.smr.ui.route.timeSelection.TimeSelectionBottomSheet
import at.talvenex.smr.ui.shared.NumberEditText
import at.talvenex.smr.ui.shared.RouteDetailInfoBlockView
import at.talvenex.smr.ui.shared.RouteOverviewInfoDetailBlockData
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.sharedprefs.PrefDelegate
import dashboard.ShadowLocationServices
import de.renmeno.mobile.mapcomponent.Bbox
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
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
import org.robolectric.shadows.ShadowDialog
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.ZonedDateTime

/** The smart routing map screen: NavFragment in an activity, as the smart routing page holds it, laid out at phone size. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SmrTestApplication::class, qualifiers = "w411dp-h891dp")
class NavFragmentTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Only startActivity sets this. Any helper that reads it must run after startActivity or
     * showNavFragment.
     */
    private lateinit var activity: AppCompatActivity

    /**
     * init stops any earlier Koin before it starts, so each test begins with new singletons.
     */
    @Before
    fun setUp() = SmrTestSupport.init(app)

    @After
    fun tearDown() = SmrTestSupport.stop()

    /** The app's base activity in the sheets' Material theme, as the smart routing page holds them. */
    private fun startActivity() {
        activity = Robolectric.buildActivity(at.talvenex.smr.ui.base.BaseActivity::class.java).also {
            // The theme is set on the activity before setup creates its views, so Material widgets
            // inflate with a Material theme.
            it.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        }.setup().get()
    }

    private fun showNavFragment(): NavFragment {
        startActivity()
        val fragment = NavFragment()
        // commitNow runs the transaction synchronously, so the fragment's view exists when the
        // wait below starts.
        activity.supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, fragment, "smart_routing_navigation_fragment")
            .commitNow()
        // The main sheet is up once its search button shows.
        awaitScreen { activity.findViewById<View>(R.id.uiSearchButton)?.isShown == true }
        return fragment
    }

    /** Lays the window out (as a device does each frame) and runs the main looper until [done]. */
    private fun awaitScreen(done: () -> Boolean) = try { SmrTestSupport.awaitMain(15_000) {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 2340)
        done()
    } } catch (e: AssertionError) { throw AssertionError(dump(activity.window.decorView, "")) }

    /**
     * Writes one line per view: the class, the id's entry name when the id is positive, the size,
     * the visibility, the text for TextViews, and the item count and layout manager for
     * RecyclerViews. Children are indented one space deeper than their parent.
     */
    private fun dump(v: View, ind: String): String = ind + v.javaClass.simpleName + " " + (if (v.id > 0) try { v.resources.getResourceEntryName(v.id) } catch (e: Exception) { "" } else "") +
        " ${v.width}x${v.height} vis=${v.visibility}" + (if (v is TextView) " '" + v.text + "'" else "") + (if (v is RecyclerView) " items=${v.adapter?.itemCount} lm=${v.layoutManager}" else "") + "\n" +
        (if (v is ViewGroup) (0 until v.childCount).joinToString("") { dump(v.getChildAt(it), "$ind ") } else "")

    /**
     * Walks the tree depth first and collects the text of every TextView, hidden ones included.
     * EditTexts and Buttons count too, since they are TextViews.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Collects every RecyclerView with this id at any depth, because the same id can occur more
     * than once in the window.
     */
    private fun lists(v: View, id: Int): List<RecyclerView> =
        (if (v.id == id && v is RecyclerView) listOf(v) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { lists(v.getChildAt(it), id) } else emptyList())

    /** The rows shown by the list(s) with [id] (SearchResultsView holds its layout once). */
    private fun rows(id: Int): List<String> =
        lists(activity.window.decorView, id).flatMap { rv -> (0 until rv.childCount).map { texts(rv.getChildAt(it)).joinToString(" | ") } }

    /** "Neue Liste" as the favourites settings open it. */
    private fun newListDialog(): View {
        startActivity()
        // The chosen name is ignored. executePendingTransactions runs the show, so the fragment
        // and its view can be found right away.
        AddFavoriteListDialog.show(activity.supportFragmentManager) { _, _ -> }
        activity.supportFragmentManager.executePendingTransactions()
        return activity.supportFragmentManager.findFragmentByTag("addFavoriteListDialog")!!.requireView()
    }

    @Test
    fun aNewFavoriteListIsSavedOnlyOnceItHasAName() {
        val dialog = newListDialog()
        val save = dialog.findViewById<View>(R.id.uiSaveButton)
        // The save button is disabled while the name field is empty. Typing a name on the next
        // line enables it.
        assertFalse(save.isEnabled)
        dialog.findViewById<View>(R.id.uiTitle).findViewById<EditText>(R.id.uiEditText).setText("Ausflüge")
        assertTrue(save.isEnabled)
    }

    @Test
    fun theNewListDialogsButtonsReadInGermanOnTheirFill() {
        val dialog = newListDialog()
        dialog.findViewById<View>(R.id.uiTitle).findViewById<EditText>(R.id.uiEditText).setText("Ausflüge")
        val buttons = listOf(R.id.uiSaveButton, R.id.uiCancelButton).map { dialog.findViewById<TextView>(it) }
        assertEquals(listOf("Speichern", "Abbrechen"), buttons.map { it.text.toString() })
        for (button in buttons) {
            // The fill is the tint for the button's current drawable state, with 0 as the
            // fallback. The text colour must reach a contrast ratio of at least 3:1 against that
            // fill.
            val fill = button.backgroundTintList!!.getColorForState(button.drawableState, 0)
            assertTrue(button.text.toString(), androidx.core.graphics.ColorUtils.calculateContrast(button.currentTextColor, fill) >= 3.0)
        }
    }

    /** A favourite's edit screen as the favourites list opens it; signed out, its lists don't load and a save fails. */
    private fun editFavoriteScreen() = Robolectric.buildActivity(UpdateFavoriteActivity::class.java, Intent(app, UpdateFavoriteActivity::class.java)
        .putExtra(UpdateFavoriteActivity.EXTRA_FAVORITE_LOCATION, DefinedLocation.fromLocation(location = graz).copy(id = "fav-graz"))
        .putExtra(UpdateFavoriteActivity.EXTRA_FAVORITE_TYPE, ShortCutFavoriteType.FAVORITE)).setup()

    @Test
    fun theNewListDialogClosesWhenItsScreenIsRecreated() {
        val screen = editFavoriteScreen()
        AddFavoriteListDialog.show(screen.get().supportFragmentManager) { _, _ -> }
        screen.get().supportFragmentManager.executePendingTransactions()
        // A turn of the device: the dialog would come back with no one to hand its name to.
        screen.recreate()
        // Runs the recreate's queued main-thread work, so the restored dialog has already had its
        // chance to close.
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(screen.get().supportFragmentManager.findFragmentByTag("addFavoriteListDialog"))
    }

    @Test
    fun aFavoriteWhoseSaveFailedCanBeEditedAgain() {
        val screen = editFavoriteScreen().get()
        // The test runs signed out, so loading the lists ends in Failed. Waiting for that state
        // first means the save below starts from it.
        SmrTestSupport.awaitMain { screen.viewModel.favoriteLists.value is Failed }
        screen.findViewById<View>(R.id.uiFinishButton).performClick()
        // Waits until a dialog is showing after the finish button was pressed.
        SmrTestSupport.awaitMain { ShadowDialog.getLatestDialog()?.isShowing == true }

        val form = screen.findViewById<AddFavoriteView>(R.id.uiFavoriteView).viewBinding
        // Both the address and the notes fields must accept input again.
        assertTrue(form.uiAddress.isEnabled && form.uiNotes.isEnabled)
    }

    @Test
    fun theWelcomeDialogReadsItsTitleAndItsPagesPictureTitleAndTextOneBelowTheOther() {
        startActivity()
        OnBoardingDialog.show(activity.supportFragmentManager)
        // The lookup is repeated on every call, because the dialog and its window exist only after
        // the fragment has been shown.
        val window = { (activity.supportFragmentManager.findFragmentByTag("onBoardingDialog") as? DialogFragment)?.dialog?.window?.decorView }
        // The window lays itself out as the device does; the first page is up once its text has a layout.
        val page = { ((window()?.findViewById<ViewGroup>(R.id.vpOnboarding)?.getChildAt(0) as? ViewGroup)?.getChildAt(0)) }
        SmrTestSupport.awaitMain { page()?.findViewById<TextView>(R.id.tvDescription)?.layout != null }
        // Finds the first page's picture, title and text by their ids.
        val (image, title, text) = listOf(R.id.ivOnboarding, R.id.tvHeadline, R.id.tvDescription).map { page()!!.findViewById<View>(it) }
        // Checks the order from top to bottom: the picture's bottom is at or above the title's
        // top, and the title's bottom is at or above the text's top. The message prints all four
        // edges.
        assertTrue("${image.bottom} ${title.top} ${title.bottom} ${text.top}", image.bottom <= title.top && title.bottom <= text.top)
        // No word is broken over two lines: the dialog's title, the page's title and text.
        for (view in listOf(window()!!.findViewById(R.id.tvHeadline), title as TextView, text as TextView)) {
            // For every line except the last, the character just before the line's end must be
            // whitespace. For example, a break after "Routen " passes, while a break after "Rou"
            // fails.
            assertTrue("'${view.text}' in ${view.lineCount} lines", (0 until view.lineCount - 1).all { view.text[view.layout.getLineEnd(it) - 1].isWhitespace() })
        }
    }

    /** The time sheet as the traffic prognosis time button opens it; its window's root view. */
    private fun trafficTimeSheet(onChosen: (TimeSelectionData) -> Unit): View {
        startActivity()
        // The sheet starts at departure now in traffic mode. onChosen receives whatever the sheet
        // hands back.
        TimeSelectionBottomSheet.show(activity.supportFragmentManager, TimeSelectionData(RouteTimeMode.DEPARTURE, ZonedDateTime.now()), TimeSelectionMode.TRAFFIC, onChosen)
        activity.supportFragmentManager.executePendingTransactions()
        // The window's decor view is the root that receives the dispatched touches.
        return (activity.supportFragmentManager.findFragmentByTag("TimeSelectionBottomSheet") as DialogFragment).dialog!!.window!!.decorView
    }

    /** A finger's tap at the middle of the view as the sheet lays it out: the view on top there takes it. */
    private fun tapOnSheet(window: View, id: Int) {
        // The sheet settles where its behaviour puts it, frame by frame.
        repeat(10) {
            // Ten rounds of layout at screen size, each with 50 ms of looper time (500 ms in all),
            // let the sheet's behaviour move it to its resting place.
            window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY))
            window.layout(0, 0, 1080, 2340)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        }
        // The view's box on the screen (the next-day arrow is the back arrow turned round).
        val box = android.graphics.Rect().also { window.findViewById<View>(id).getGlobalVisibleRect(it) }
        val time = SystemClock.uptimeMillis()
        // Down and up are sent at the same time and point, so the hierarchy routes them like a tap
        // to whichever view is on top at the centre. A covered view would not get the click.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { window.dispatchTouchEvent(MotionEvent.obtain(time, time, it, box.exactCenterX(), box.exactCenterY(), 0)) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theTimeSheetsNextDayArrowAndFinishButtonTakeAFingersTapAndHandTheDayOver() {
        var chosen: TimeSelectionData? = null
        val window = trafficTimeSheet { chosen = it }
        tapOnSheet(window, R.id.uiNextDayImg)
        tapOnSheet(window, R.id.uiFinishButton)
        // One next-day tap followed by finish hands over tomorrow's date.
        assertEquals(LocalDate.now().plusDays(1), chosen?.time?.toLocalDate())
    }

    @Test
    fun theTimeSheetsInTwoHoursShortcutTakesAFingersTapAndHandsThatTimeOver() {
        var chosen: TimeSelectionData? = null
        val window = trafficTimeSheet { chosen = it }
        // Taken before the tap, so the sheet's own now is slightly later. The check below allows
        // less than 60 seconds of difference either way.
        val inTwoHours = ZonedDateTime.now().plusHours(2)
        tapOnSheet(window, R.id.uiThirdShortcut)
        assertTrue(chosen.toString(), chosen != null && java.time.Duration.ofSeconds(chosen!!.time.toEpochSecond() - inTwoHours.toEpochSecond()).abs().seconds < 60)
    }

    /** The sheets' activity with [show]'s dialog up, brought back from its saved state as after a rotation. */
    private fun recreatedWith(show: (FragmentManager) -> Unit): AppCompatActivity {
        // Both the first activity and the restored one get the Material theme before setup.
        fun build() = Robolectric.buildActivity(at.talvenex.smr.ui.base.BaseActivity::class.java).also {
            it.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        }
        val first = build().setup()
        show(first.get().supportFragmentManager)
        first.get().supportFragmentManager.executePendingTransactions()
        val state = Bundle()
        // Follows the lifecycle of a rotation: the state is saved between stop and destroy, and a
        // new activity is set up from that bundle.
        first.pause().stop().saveInstanceState(state).destroy()
        return build().setup(state).get()
    }

    @Test
    fun theLiabilityNoticeKeepsItsCategoryAfterARotation() {
        val restored = recreatedWith { LiabilitySheetDialog.show(it, PoiCategory.E_CHARGING) }
        val notice = restored.supportFragmentManager.findFragmentByTag("bottomSheet") as DialogFragment
        // After the restore this view is still GONE, the state the E_CHARGING category passed to
        // show calls for.
        assertEquals(View.GONE, notice.requireView().findViewById<View>(R.id.ivLiabilityDialogBM).visibility)
    }

    @Test
    fun theTimeSheetWithoutItsCallbackAfterARotationCloses() {
        val restored = recreatedWith {
            TimeSelectionBottomSheet.show(it, TimeSelectionData(RouteTimeMode.DEPARTURE, ZonedDateTime.now()), TimeSelectionMode.TRAFFIC) { }
        }
        // Any transaction the restore queued is run first, so the null check sees the final set of
        // fragments.
        restored.supportFragmentManager.executePendingTransactions()
        assertNull(restored.supportFragmentManager.findFragmentByTag("TimeSelectionBottomSheet"))
    }

    @Test
    fun theRoadhousePageComesBackAfterARotation() {
        // The page is built through a constructor with arguments. The check is that the fragment
        // manager still restores it under its tag.
        val page = RoadhouseDetailContentFragment(RoadhouseDetailBottomSheetViewData("Raststation Großram", null, null,
            accessibility = null, references = null, location = LocationWrapper(48.158, 15.917)))
        val restored = recreatedWith { it.beginTransaction().add(page, "roadhousePage").commit() }
        assertNotNull(restored.supportFragmentManager.findFragmentByTag("roadhousePage"))
    }

    @Test
    fun mapScreenShowsTheMapAndTheBottomSheet() {
        val view = showNavFragment().requireView()
        awaitScreen { true }
        val map = view.findViewById<View>(R.id.uiTalvenexMapView)
        assertEquals(View.VISIBLE, map.visibility)
        // A positive width shows the map view has been laid out.
        assertTrue(view.findViewById<View>(R.id.uiMapView).width > 0)
        assertNotNull(view.findViewById<View>(R.id.uiBottomDrawerContent))
    }

    @Test
    fun theStoredMapBoxComesBackWithItsWestAndEastEdges() {
        // Vienna's box as saveCurrentMapState stores the shown one.
        val vienna = """{"longitudeMin":16.18,"longitudeMax":16.58,"latitudeMin":48.12,"latitudeMax":48.32}"""
        // The box is stored as JSON under the same key that MapPersistenceManager reads.
        SmrTestSupport.get<PrefDelegate>().saveString(MapPersistenceManagerImpl.LAST_USED_BOUNDING_BOX_KEY to vienna)
        // Bbox takes north, west, south and east here: 48.32 is latitudeMax, 16.18 is
        // longitudeMin, 48.12 is latitudeMin and 16.58 is longitudeMax.
        assertEquals(Bbox(48.32, 16.18, 48.12, 16.58), SmrTestSupport.get<MapPersistenceManager>().getLastBoundingBox())
    }

    @Test
    fun typingGrazListsThePlaces() {
        searchFor("Graz")
        // Results come back from the server asynchronously, so the test waits for the first row.
        awaitScreen { rows(R.id.uiSearchResultsRv).isNotEmpty() }

        assertTrue(rows(R.id.uiSearchResultsRv).toString(), rows(R.id.uiSearchResultsRv).any { it.contains("Graz") })
        // The scroll root must have been given a height in the layout.
        assertTrue(activity.findViewById<View>(R.id.uiScrollRoot).height > 0)
    }

    @Test
    fun aSearchWithNoMatchSaysNothingWasFound() {
        searchFor("Innsbruck")
        // The empty state appears only after the search has answered.
        awaitScreen { activity.findViewById<View>(R.id.uiEmptyResult).isShown }

        assertTrue(texts(activity.findViewById(R.id.uiEmptyResult)).contains("Keine Ergebnisse gefunden"))
    }

    /** Opens the map's search and types [text] into its field. */
    private fun searchFor(text: String) {
        showNavFragment()
        // The click goes to the inner view with id uiRoot inside the search button.
        activity.findViewById<View>(R.id.uiSearchButton).findViewById<View>(R.id.uiRoot).performClick()
        awaitScreen { activity.findViewById<EditText>(R.id.uiSearchBarEditText)?.isShown == true }
        activity.findViewById<EditText>(R.id.uiSearchBarEditText).setText(text)
    }

    /**
     * A property, so it is built before any test body runs. editFavoriteScreen uses it too.
     */
    private val graz = SearchResultLocationData(LocationWrapper(47.0707, 15.4395), "graz", displayName = "Graz", name = "Graz", additionalLocationInfo = "Hauptplatz")

    /** Puts the route planning sheet from Linz to [destination] by [mode] on the stack. */
    private fun planRouteFromLinz(destination: SearchResultLocationData, mode: TransportationMode) {
        val linz = SearchResultLocationData(LocationWrapper(48.3059, 14.2862), "linz", displayName = "Linz", name = "Linz", additionalLocationInfo = "Hauptplatz")
        // Index 0 becomes START and index 1 becomes END, both with ADD and two stops. Linz is (0,
        // START) and the destination is (1, END).
        val stops = listOf(linz, destination).mapIndexed { i, place ->
            RouteSearchButtonData(i, if (i == 0) DestinationType.START else DestinationType.END, RouteModifyType.ADD, place, numberOfStops = 2)
        }
        // Only data is pushed here. NavFragment, which observes the manager, shows the route
        // planning sheet for it.
        SmrTestSupport.get<BottomSheetManager>().addToStack(RoutePlanningBottomSheetData(stops, mode))
    }

    @Test
    fun linzToGrazListsCarRoutesWithTimeDistanceAndFuelCosts() {
        showNavFragment()
        planRouteFromLinz(graz, TransportationMode.CAR)
        // A row containing "km" appears once the routes have loaded.
        awaitScreen { rows(R.id.uiRouteResults).any { it.contains("km") } }

        val route = rows(R.id.uiRouteResults).first { it.contains("km") }
        // Looks for a duration in hours or minutes with an optional space, such as "2 h" or
        // "45min".
        assertTrue(route, Regex("\\d+ ?(h|min)").containsMatchIn(route))
        assertTrue(route, route.contains("€"))
    }

    @Test
    fun aTimeChosenOnTheRoutesTimeBarAsksTheRouteAgainForThatTime() {
        val nav = showNavFragment()
        planRouteFromLinz(graz, TransportationMode.CAR)
        awaitScreen { rows(R.id.uiRouteResults).any { it.contains("km") } }

        activity.findViewById<View>(R.id.uiTimeSelectorHolder).performClick()
        // The sheet lives on NavFragment's child fragment manager, not on the activity's.
        val sheet = { nav.childFragmentManager.findFragmentByTag("TimeSelectionBottomSheet") as? DialogFragment }
        awaitScreen { sheet()?.dialog?.isShowing == true }
        val window = sheet()!!.dialog!!.window!!.decorView
        tapOnSheet(window, R.id.uiNextDayImg)
        tapOnSheet(window, R.id.uiFinishButton)
        // The route asked again starts tomorrow.
        val tomorrow = java.time.Instant.now().plus(java.time.Duration.ofHours(20))
        // Reads the server's record of posted route requests and takes the last one's startTime.
        // It is empty while that request has none.
        fun lastStart() = org.json.JSONArray(SmrTestSupport.stub("_stub/posted/routeRequests")).let { (it.getJSONObject(it.length() - 1).opt("startTime") as? String).orEmpty() }
        // A start more than 20 hours from now can only come from the next-day step, which moves
        // the time by about a day.
        awaitScreen { lastStart().isNotEmpty() && java.time.Instant.parse(lastStart()).isAfter(tomorrow) }
    }

    @Test
    fun theCorridorSheetDrawsItsStepsAndAFingerWidensItFromOneToFiveKm() {
        showNavFragment()
        SmrTestSupport.get<BottomSheetManager>().addToStack(SearchAlongRouteSettingsBottomSheetData())
        awaitScreen { activity.findViewById<View>(R.id.uiDistanceSlider)?.isShown == true }
        val slider = activity.findViewById<View>(R.id.uiDistanceSlider)
        // Draws the slider once into an offscreen bitmap of its own size.
        slider.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(slider.width, slider.height, android.graphics.Bitmap.Config.ARGB_8888)))
        // A finger drags the thumb from the 1 km step to the next of the seven.
        val at = IntArray(2).also { slider.getLocationInWindow(it) }
        // Gives the x of step n out of seven (0 to 6) across the track between the paddings, in
        // window coordinates. For example, a width of 1000 with 50 padding on each side puts step
        // 2 at the left edge plus 50 plus 300.
        fun x(step: Int) = at[0] + slider.paddingLeft + (slider.width - slider.paddingLeft - slider.paddingRight) * step / 6f
        val time = SystemClock.uptimeMillis()
        // The finger goes down on step 1, moves to step 2 and lifts there, all at the slider's
        // vertical centre.
        listOf(MotionEvent.ACTION_DOWN to 1, MotionEvent.ACTION_MOVE to 2, MotionEvent.ACTION_UP to 2).forEach { (action, step) ->
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x(step), at[1] + slider.height / 2f, 0))
        }
        // Step 2 of the seven reads as 5 km.
        assertEquals("5 km vom Weg", activity.findViewById<TextView>(R.id.uiDistanceLabel).text.toString())
        // "Fertig" under it wears the time sheet's colours (the app theme's primary is light under white text).
        val finish = activity.findViewById<com.google.android.material.button.MaterialButton>(R.id.uiFinishButton)
        // The button's default background tint and its text colour must equal the two resolved
        // colour resources.
        assertEquals(listOf(R.color.brand, R.color.dark_on_brand).map { activity.getColor(it) }, listOf(finish.backgroundTintList?.defaultColor, finish.currentTextColor))
    }

    @Test
    fun anOeffisRouteDetailOffersItsTicketShops() {
        val nav = showNavFragment()
        planRouteFromLinz(SearchResultLocationData(LocationWrapper(47.8095, 13.0550), "salzburg", displayName = "Salzburg", name = "Salzburg", additionalLocationInfo = "Hauptbahnhof"), TransportationMode.PUBLIC_TRANSPORT)
        // Waits until a route row shows a details button.
        awaitScreen { lists(activity.window.decorView, R.id.uiRouteResults).any { it.findViewById<View>(R.id.uiDetailsButton) != null } }

        // Opens the details of the first route in the first results list.
        lists(activity.window.decorView, R.id.uiRouteResults).first().findViewById<View>(R.id.uiDetailsButton).performClick()
        awaitScreen { (activity.findViewById<RecyclerView>(R.id.uiSections)?.adapter?.itemCount ?: 0) > 0 }
        activity.findViewById<View>(R.id.uiBuyTicketButton).performClick()
        // The action sheet is shown under the tag "bottomSheet" on NavFragment's child manager.
        val sheet = { nav.childFragmentManager.findFragmentByTag("bottomSheet") as? at.talvenex.smr.ui.shared.actionsheet.ActionSheetDialog }
        awaitScreen { sheet()?.dialog?.isShowing == true }
        val shown = texts(sheet()!!.dialog!!.window!!.decorView)
        // The sheet shows its title and both ticket shop entries.
        assertTrue(shown.toString(), shown.containsAll(listOf("Ticket kaufen", "ÖBB-Ticket", "Westbahn-Ticket")))
    }

    @Test
    fun anInfoBlockMadeInCodeShowsItsDetailRows() {
        startActivity()
        // The block is made in code, not inflated, and set as the content so that awaitScreen lays
        // it out.
        val block = RouteDetailInfoBlockView(activity).also { activity.setContentView(it) }
        block.setDetailInfo(listOf(RouteOverviewInfoDetailBlockData("vignette", "Vignette", "A1 Westautobahn")))
        awaitScreen { texts(block).contains("A1 Westautobahn") }
    }

    @Test
    fun currentLocationButtonAsksForTheLocation() {
        val view = showNavFragment().requireView()

        view.findViewById<View>(R.id.uiCurrentLocation).performClick()

        // The shadow records the last permission request. When none was made the list is null, and
        // orEmpty turns that into an empty list that fails the check.
        val asked = org.robolectric.Shadows.shadowOf(activity).lastRequestedPermission?.requestedPermissions?.toList()
        assertTrue(asked.toString(), asked.orEmpty().contains(android.Manifest.permission.ACCESS_FINE_LOCATION))
    }

    @Test
    fun listeningToTheLocationWithoutPermissionEndsWithNoFix() {
        // toList collects until the flow completes, so this returns only if the flow ends by
        // itself when the permission is missing.
        val fixes = runBlocking { SmrTestSupport.get<LocationManager>().listenToLocation().toList() }

        assertTrue(fixes.toString(), fixes.isEmpty())
    }

    @Test
    fun listeningToTheLocationWithoutPermissionLeavesNoThreadRunning() {
        // A snapshot of the live threads taken first, so only threads started by the call below
        // count.
        val before = Thread.getAllStackTraces().keys

        runBlocking { SmrTestSupport.get<LocationManager>().listenToLocation().toList() }

        val started = Thread.getAllStackTraces().keys.filter { it.name == "Location Update Listener Thread" && it !in before }
        assertTrue(started.toString(), started.isEmpty())
    }

    @Test
    @Config(shadows = [ShadowLocationServices::class], instrumentedPackages = ["com.google.android.gms.location"])
    fun aCurrentLocationFixEndsTheThreadThatWaitedForIt() {
        startActivity()
        // The granted permissions and the enabled location provider let the fix path run. The
        // shadow returns the position set on the next line.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(android.location.LocationManager::class.java)).setLocationEnabled(true)
        ShadowLocationServices.sLocation = ShadowLocationServices.location(47.0707, 15.4395)
        try {
            assertNotNull(runBlocking { SmrTestSupport.get<LocationManager>().getCurrentLocation() })

            val threads = Thread.getAllStackTraces().keys.filter { it.name == "Fused Location Handler Thread" }
            // Each such thread gets up to five seconds to end before the check.
            threads.forEach { it.join(5_000) }
            assertTrue(threads.toString(), threads.none { it.isAlive })
        } finally {
            // This static state is reset so the fix does not reach other tests in the same
            // process.
            ShadowLocationServices.sLocation = null
            LocationManagerImpl.globalLastKnownLocation = null
        }
    }

    @Test
    fun aStartPickedOnTheMapTakesTheStartRowBesideTheDestination() {
        showNavFragment()
        // Two rows: a current-position start that can be switched, and Graz as the destination
        // that can be removed.
        val stops = listOf(
            RouteSearchButtonData(0, DestinationType.CURRENT_POSITION, RouteModifyType.SWITCH, CurrentLocationData(null), numberOfStops = 2),
            RouteSearchButtonData(1, DestinationType.END, RouteModifyType.REMOVE, graz, numberOfStops = 2),
        )
        val sheets = SmrTestSupport.get<BottomSheetManager>()
        sheets.addToStack(RoutePlanningBottomSheetData(stops, TransportationMode.CAR))
        awaitScreen { rows(R.id.uiRouteSearchBars).size == 2 }
        // "Auf der Karte wählen" on the start row: the pin's sheet names the place under it.
        sheets.addToStack(SearchResultBottomSheetData(LongPressLocationData(LocationWrapper(48.3059, 14.2862)), false,
            ResultBottomSheetData.SearchResultMode.SelectOnMap(RoutePlanningBottomSheetData.ID), routeSearchButtonData = stops[0]))
        // The headline holds the picked place's name once the pin's sheet has resolved it.
        awaitScreen { activity.findViewById<View>(R.id.uiRouteButton)?.isShown == true && activity.findViewById<TextView>(R.id.uiHeadlineTv).text.isNotEmpty() }
        val picked = activity.findViewById<TextView>(R.id.uiHeadlineTv).text.toString()

        activity.findViewById<View>(R.id.uiRouteButton).findViewById<View>(R.id.uiButton).performClick()
        // The start row takes the picked name, and the next lines check that there are still two
        // rows with Graz second.
        awaitScreen { rows(R.id.uiRouteSearchBars).firstOrNull()?.contains(picked) == true }
        assertEquals(2, rows(R.id.uiRouteSearchBars).size)
        assertTrue(rows(R.id.uiRouteSearchBars).toString(), rows(R.id.uiRouteSearchBars)[1].contains("Graz"))
    }

    @Test
    fun aFavoriteSavedFromAResultSheetGivesThatSheetItsId() {
        val nav = showNavFragment()
        val sheets = SmrTestSupport.get<BottomSheetManager>()
        val shown = { nav.childFragmentManager.findFragmentById(R.id.uiFragmentHolder) }
        // Without an id, like a search result that has not been saved.
        val place = graz.copy(id = null)
        sheets.addToStack(SearchResultBottomSheetData(place, false))
        awaitScreen { shown() is SearchResultBottomSheetFragment }
        sheets.addToStack(AddFavoriteBottomSheetData(favoriteType = ShortCutFavoriteType.FAVORITE, definedLocation = DefinedLocation.fromLocation(location = place)))
        awaitScreen { shown() is AddFavoriteBottomSheetFragment }
        // The favourite as saving hands it back, under the id the server gave it.
        (shown() as AddFavoriteBottomSheetFragment).goBack(DefinedLocation.fromLocation(location = place).copy(id = "fav-graz"))
        awaitScreen { shown() is SearchResultBottomSheetFragment }

        // Back on the stack, the result sheet's data now carries the id handed over by goBack.
        assertEquals("fav-graz", ((sheets.getCurrentBottomSheetData() as SearchResultBottomSheetData).searchResult as SearchResultLocationData).id)
    }

    @Test
    fun aTravelAlertsValidityRunsFromItsStartToItsEnd() {
        showNavFragment()
        // Fixed instants a week apart, so the expected end text does not depend on the current
        // time.
        val start = Instant.parse("2030-03-02T08:00:00Z")
        val end = Instant.parse("2030-03-09T18:00:00Z")
        val vienna = LocationWrapper(48.2082, 16.3738)
        val alert = TravelAlertPoiItem("alert-vienna", vienna, "Reisewarnung Wien", timeStart = start, timeEnd = end, needsReload = false)
        val marker = TravelAlertMarkerData(alert.id, alert.title, listOf(vienna), null, null, isLocked = false)
        SmrTestSupport.get<BottomSheetManager>().addToStack(TravelAlertDetailBottomSheetData(PoiLocationData(alert.id, listOf(vienna), alert.title, null,
            poi = alert, markerItem = PoiMapMarkerItem(marker, marker.generateDynamicPoiMarkerData(app, TravelAlertSettings))), false))
        val validity = { activity.findViewById<View>(R.id.uiValidityInfo)?.let { texts(it).joinToString("\n") }.orEmpty() }
        // Waits until the validity block shows its "bis " part.
        awaitScreen { validity().contains("bis ") }

        // The end must be formatted the way LocalizationHelper formats it for this activity.
        assertTrue(validity(), validity().contains("bis " + LocalizationHelper.getLocalizedDateTime(activity, end)))
    }

    @Test
    fun aClosedRoadhouseSheetTakesItsPagesAlong() {
        val nav = showNavFragment()
        val place = LocationWrapper(48.158, 15.917)
        val marker = RoadhouseMarkerData("roadhouse-7201", "Raststation Großram", listOf(place), isPartner = false, isFavorite = false)
        val sheets = SmrTestSupport.get<BottomSheetManager>()
        val shown = { nav.childFragmentManager.findFragmentById(R.id.uiFragmentHolder) }
        sheets.addToStack(RoadhouseDetailBottomSheetData(PoiLocationData(marker.id, listOf(place), marker.name, null,
            poi = null, markerItem = PoiMapMarkerItem(marker, marker.generateDynamicPoiMarkerData(app, RoadhouseSettings()))), false))
        // The roadhouse's own page is up once the pager has laid it out.
        awaitScreen { shown() is RoadhouseDetailBottomSheetFragment && activity.findViewById<View>(R.id.uiPartnerParent) != null }
        // Removes the roadhouse sheet from the top of the stack.
        sheets.popFromStack()
        awaitScreen { shown() !is RoadhouseDetailBottomSheetFragment }

        // No page of the closed sheet's pager may remain in the activity's fragment manager.
        assertTrue(activity.supportFragmentManager.fragments.toString(), activity.supportFragmentManager.fragments.none { it is RoadhouseDetailContentFragment })
    }

    @Test
    fun aCarPriceTypedAfterResettingTheFuelCostsIsTheOneTheScreenShowsNextTime() {
        // The car's fuel costs screen as the route options open it; its price field once the settings are loaded.
        fun open() = Robolectric.buildActivity(FuelCostsActivity::class.java, Intent(app, FuelCostsActivity::class.java)
            .putExtra(FuelCostsActivity.TRANSPORT_MODE_EXTRA, TransportationMode.CAR.name)).setup()
        // Returns the field only once currentPrice is non-null, which is when the settings have
        // loaded.
        fun price(screen: org.robolectric.android.controller.ActivityController<FuelCostsActivity>) =
            screen.get().findViewById<NumberEditText>(R.id.uiPricePerLiterInput).also { field -> SmrTestSupport.awaitMain { field.currentPrice != null } }
        // Types into the inner EditText that NumberEditText wraps.
        fun NumberEditText.type(text: String) = findViewById<EditText>(R.id.uiNumberEditText).setText(text)
        // An own price set once before: 1,9 instead of the 1,6 default.
        var screen = open()
        price(screen).type("1,9")
        // Destroying the screen ends it the way leaving it does.
        screen.pause().stop().destroy()
        // "Zurücksetzen" brings the 1,6 back; the user then types 2,1 and leaves.
        screen = open()
        // The price typed before is read back when the screen opens again.
        assertEquals(1.9, price(screen).currentPrice!!, 0.0001)
        screen.get().findViewById<View>(R.id.uiResetButton).performClick()
        // Reset sets the default again, compared here as an exact double.
        SmrTestSupport.awaitMain { price(screen).currentPrice == 1.6 }
        price(screen).type("2,1")
        screen.pause().stop().destroy()

        // A fresh screen reads back the price typed after the reset.
        assertEquals(2.1, price(open()).currentPrice!!, 0.0001)
    }
}
