package at.talvenex.subappconnectedcar.myvehicles

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Switch
import android.widget.TextView
import at.talvenex.core.CoreTestSupport
import at.talvenex.core.user.UserEngine
import at.talvenex.shared.stackcontainer.StackContainerLayout
import at.talvenex.subappassistance.AssistanceScreens
import at.talvenex.subappassistance.AssistanceTestApplication
import at.talvenex.subappconnectedcar.ConnectedCarTestSupport
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.SmartConnectSubApp
import at.talvenex.subappconnectedcar.backend.rules.RulesEngineImpl
import at.talvenex.subappconnectedcar.backend.trip.FetchTripCallback
import at.talvenex.subappconnectedcar.backend.trip.TripEngineImpl
import at.talvenex.subappconnectedcar.backend.trip.model.Trip
import at.talvenex.subappconnectedcar.backend.statistics.FetchVehicleStatisticsDiagramsTimeCallback
import at.talvenex.subappconnectedcar.backend.statistics.FetchVehicleStatisticsSummaryCallback
import at.talvenex.subappconnectedcar.backend.statistics.VehicleStatisticsEngineImpl
import at.talvenex.subappconnectedcar.backend.statistics.models.summary.StatisticsSummary
import at.talvenex.subappconnectedcar.backend.statistics.models.timediagrams.StatisticsTimeDiagrams
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.TabMode
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.StatisticsView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.StatisticsViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews.diagram.StatisticsDiagramItemView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews.diagram.StatisticsDiagramViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail.TripDetailsFragment
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.tripshare.TripLogShareTripsFragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import retrofit.RetrofitError
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/** Anna's connected car as its entry point (the drawer's "Connected Car") opens it: each tab's job on the screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AssistanceTestApplication::class)
class ConnectedCarScreensTest {

    private val built = ConnectedCarTestSupport.build(RuntimeEnvironment.getApplication())
    private lateinit var screens: AssistanceScreens

    @Before
    fun setUp() {
        screens = ConnectedCarTestSupport.annaScreens(built)
        built.navigation.setContentFragment(SmartConnectSubApp.entryPointContentFragment)
        screens.idle()
    }

    /** The tab bar's buttons show an icon; the selected one its label too. */
    private fun tab(name: String) {
        screens.views().first { it.isShown && it.height > 0 && it.contentDescription == name }.performClick()
        screens.idle()
    }

    private fun top(view: View) = IntArray(2).also { view.getLocationOnScreen(it) }[1]

    private fun left(view: View) = IntArray(2).also { view.getLocationOnScreen(it) }[0]

    /** The toolbar's item titled [title] (an icon that its title names), as a tap on it selects it. */
    private fun toolbarItem(title: String) {
        val menu = screens.views().filterIsInstance<androidx.appcompat.widget.Toolbar>().first { it.isShown }.menu
        screens.activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, (0 until menu.size()).map { menu.getItem(it) }.first { it.title == title })
        screens.idle()
    }

    /** A finger's tap at the middle of [view] on the window. */
    private fun fingerTap(view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val (x, y) = at[0] + view.width / 2f to at[1] + view.height / 2f
        val time = SystemClock.uptimeMillis()
        val window = screens.activity.window.decorView
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        screens.idle()
    }

    private fun shownSwitch(): Switch {
        CoreTestSupport.awaitMain { screens.views().any { it is Switch && it.isShown } }
        return screens.views().filterIsInstance<Switch>().first { it.isShown }
    }

    @Test
    fun theTripLogListsTheTripsWithTheirDrivingTimes() {
        screens.awaitOnScreen("3:17 h")
        assertEquals(2, screens.views().filterIsInstance<TextView>().count { it.isShown && it.text.toString() == "13 min" })
    }

    /** The one-time welcome covers the trip log until its "Fertig"; then the trip rows stand above the tab bar. */
    @Test
    fun welcomeDoneByItsWordLeavesTheTripRowsOnTheScreen() {
        screens.awaitOnScreen("Alles bereit. Ihre Fahrten sind geladen.")
        screens.tap("Fertig")
        val row = screens.views().first { it is TextView && it.isShown && it.text.toString() == "3:17 h" }
        val bar = screens.views().first { it.id == R.id.connectedcar_bottom_tabbar_container }
        assertTrue(row.height > 0 && top(row) + row.height <= top(bar))
    }

    /** A trip's details refreshed, then the next trip chosen before the answer came: the late answer for the trip left leaves the next one shown. */
    @Test
    fun lateAnswerForTheTripLeftLeavesTheNextTripShown() {
        screens.awaitOnScreen("3:17 h")
        val ids = TripEngineImpl.getTrips(ConnectedCarTestSupport.ANNA_ABO)!!.map { it.id }
        // The next trip's details are at hand, so choosing it asks for nothing.
        var next: Trip? = null
        TripEngineImpl.fetchTrip(ConnectedCarTestSupport.ANNA_ABO, ids[1], object : FetchTripCallback {
            override fun onFetchTripSuccess(abonnementId: String, trip: Trip) { next = trip }
            override fun onFetchTripFailure(abonnementId: String, error: RetrofitError?) { throw AssertionError(error) }
        })
        CoreTestSupport.awaitMain { next != null }
        screens.show("tripDetails") { TripDetailsFragment.newInstance(5001, ConnectedCarTestSupport.ANNA_ABO, ids[0], ids) }
        val details = screens.shown() as TripDetailsFragment
        val refresh = screens.views(details.requireView()).filterIsInstance<SwipeRefreshLayout>().first()
        val menu = screens.views().filterIsInstance<androidx.appcompat.widget.Toolbar>().first { it.isShown }.menu
        // The arrows (up, then down) have no title.
        val down = (0 until menu.size()).map { menu.getItem(it) }.last { it.title.isNullOrEmpty() }
        // What the list pulled down calls.
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        screens.activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, down)
        val title = details.getTitle(details.resources)
        CoreTestSupport.awaitMain { !refresh.isRefreshing }
        assertEquals(title, details.getTitle(details.resources))
    }

    @Test
    fun statisticsShowTheTripsSummary() {
        tab("Statistik")
        screens.awaitOnScreen("Fahrzeit gesamt")
        screens.onScreen("3:43 h")
    }

    /** Answers for another period (an earlier choice answering last; here a minute without trips) leave both tabs with the chosen period's statistics. */
    @Test
    fun statisticsOfAnotherPeriodAnsweringLastLeaveTheChosenPeriodShown() {
        tab("Statistik")
        screens.awaitOnScreen("Fahrzeit gesamt")
        CoreTestSupport.awaitMain { screens.views().any { it is StatisticsDiagramItemView } }
        val to = Date()
        val from = Date(to.time - 60_000)
        var answers = 0
        val late = object : FetchVehicleStatisticsSummaryCallback, FetchVehicleStatisticsDiagramsTimeCallback {
            override fun onFetchVehicleStatisticsSummarySuccess(abonnementId: String, from: Date, to: Date, statisticsSummary: StatisticsSummary) { answers++ }
            override fun onFetchVehicleStatisticsSummaryFailure(abonnementId: String, from: Date, to: Date, error: Throwable?) { answers++ }
            override fun onFetchVehicleStatisticsDiagramsTimeSuccess(abonnementId: String, from: Date, to: Date, statisticsTimeDiagrams: StatisticsTimeDiagrams) { answers++ }
            override fun onFetchVehicleStatisticsDiagramsTimeFailure(abonnementId: String, from: Date, to: Date, error: Throwable?) { answers++ }
        }
        VehicleStatisticsEngineImpl.register(late)
        try {
            VehicleStatisticsEngineImpl.fetchVehicleStatisticsSummary(ConnectedCarTestSupport.ANNA_ABO, from, to)
            VehicleStatisticsEngineImpl.fetchVehicleStatisticsDiagramsTime(ConnectedCarTestSupport.ANNA_ABO, from, to)
            CoreTestSupport.awaitMain { answers == 2 }
        } finally {
            VehicleStatisticsEngineImpl.unRegister(late)
        }
        screens.onScreen("3:43 h")
        screens.views().filterIsInstance<ViewPager>().first { it.id == R.id.statistics__viewpager }.currentItem = 1
        screens.idle()
        assertTrue(screens.views().any { it is StatisticsDiagramItemView && it.isShown })
    }

    /** The statistics tab, made as the app makes it, for no vehicle (none current) and then for one that is not the user's: its two pages, with nothing to load. */
    @Test
    fun statisticsForNoVehicleOrAnUnknownOneShowTheirPages() {
        val statistics = ConnectedCarViewPresenterFactory.instance.makeTabPresenter(TabMode.STATISTICS_MODE) as StatisticsViewPresenterImpl
        statistics.setVehicleId(null)
        val view = StatisticsView(screens.activity)
        statistics.onViewCreated(view, null)
        statistics.setVehicleId(-1)
        screens.idle()
        assertEquals(2, view.viewPager.adapter!!.count)
    }

    /** The diagram page's view gone while its statistics load, and made again for the same vehicle: they are asked for anew, not awaited for ever. */
    @Test
    fun diagramViewMadeAgainWhileItsStatisticsLoadedAsksForThemAnew() {
        var answers = 0
        val counter = object : FetchVehicleStatisticsDiagramsTimeCallback {
            override fun onFetchVehicleStatisticsDiagramsTimeSuccess(abonnementId: String, from: Date, to: Date, statisticsTimeDiagrams: StatisticsTimeDiagrams) { answers++ }
            override fun onFetchVehicleStatisticsDiagramsTimeFailure(abonnementId: String, from: Date, to: Date, error: Throwable?) { answers++ }
        }
        VehicleStatisticsEngineImpl.register(counter)
        try {
            val diagram = StatisticsDiagramViewPresenterImpl(built.navigation)
            diagram.setVehicleId(UserEngine.getInstance().currentUser.userConnectedVehicles.first().identifier)
            val first = StackContainerLayout(screens.activity)
            diagram.onViewCreated(first, null)
            diagram.onDestroyView(first)
            CoreTestSupport.awaitMain { answers == 1 }
            diagram.onViewCreated(StackContainerLayout(screens.activity), null)
            CoreTestSupport.awaitMain { answers == 2 }
        } finally {
            VehicleStatisticsEngineImpl.unRegister(counter)
        }
    }

    /** Statistik's "Zeitraum wählen": its period sheet. */
    private fun periodSheet(): View {
        tab("Statistik")
        screens.tap(screens.awaitOnScreen("Letzter Monat").text.toString())
        val chooser = ShadowDialog.getLatestDialog().window!!.decorView
        screens.views(chooser).last { it.isClickable && screens.views(it).any { v -> v is TextView && v.text.toString() == "Zeitraum wählen" } }.performClick()
        screens.idle()
        return ShadowDialog.getLatestDialog().window!!.decorView
    }

    /** Statistik's "Zeitraum wählen": the period sheet's button, tapped by its word, applies the period (today's day to today's). */
    @Test
    fun timeFramePeriodAppliedByItsButtonWord() {
        screens.tap("Bestätigen", periodSheet())
        val today = SimpleDateFormat("dd.MM").format(Date())
        screens.awaitOnScreen("$today - $today")
    }

    /** A period chosen end first (Von yesterday, Bis three days back) counts the trips of both its end days. */
    @Test
    fun timeFramePeriodChosenEndFirstCountsTheTripsOfItsEndDays() {
        val sheet = periodSheet()
        val picker = screens.views(sheet).filterIsInstance<DatePicker>().single()
        val day = Calendar.getInstance().apply { add(Calendar.DATE, -1) }
        picker.updateDate(day[Calendar.YEAR], day[Calendar.MONTH], day[Calendar.DATE])
        sheet.findViewById<View>(R.id.statistics__time_frame_date_to_button).performClick()
        day.add(Calendar.DATE, -2)
        picker.updateDate(day[Calendar.YEAR], day[Calendar.MONTH], day[Calendar.DATE])
        screens.tap("Bestätigen", sheet)
        screens.awaitOnScreen("3:43 h")
    }

    @Test
    fun vehicleHealthShowsItsMaintenance() {
        tab("Fahrzeugzustand")
        screens.awaitOnScreen("Ölwechsel")
        screens.onScreen("Empfehlungen ansehen")
        // Fuel level in percent and odometer in km as the trips give them: a full 50 l tank less their 18.94 l.
        screens.onScreen("62 %")
        screens.onScreen("45,324")
    }

    @Test
    fun alarmModeSwitchedOnIsStoredAndShownOnReopening() {
        tab("Einstellungen")
        screens.awaitOnScreen("Für kein Fahrzeug aktiv")
        screens.tap("Alarmmodus")
        shownSwitch().performClick()
        // The switch's request, then the user fetched again (the loading dialog stays until then); the list is rebuilt from it.
        CoreTestSupport.awaitMain { UserEngine.getInstance().currentUser.userConnectedVehicles.first().connectedCar.alarmActive == true }
        assertTrue(shownSwitch().isChecked)

        screens.activity.onBackPressedDispatcher.onBackPressed()
        screens.idle()
        ConnectedCarTestSupport.loadUserData()
        screens.tap("Alarmmodus")
        assertTrue(shownSwitch().isChecked)
    }

    /** The tab bar lies below the tab's content, so it covers no row. */
    @Test
    fun settingsLastRowStandsAboveTheTabBar() {
        tab("Einstellungen")
        screens.awaitOnScreen("Regeln")
        val row = screens.views().first { it is TextView && it.isShown && it.text.toString() == "Regeln" }
        val bar = screens.views().first { it.id == R.id.connectedcar_bottom_tabbar_container }
        assertTrue(top(row) + row.height <= top(bar))
    }

    @Test
    fun ruleSwitchedOnIsStoredAndShownOnReopening() {
        tab("Einstellungen")
        screens.awaitOnScreen("Regeln")
        screens.tap("Regeln")
        screens.awaitOnScreen("Inaktive Regeln")
        shownSwitch().performClick()
        screens.awaitOnScreen("Aktive Regeln")

        screens.activity.onBackPressedDispatcher.onBackPressed()
        screens.idle()
        // What the app holds in memory goes (as on low memory): the screen shows what the stand-in stored.
        RulesEngineImpl.wipeData()
        screens.tap("Regeln")
        screens.awaitOnScreen("Aktive Regeln")
        assertTrue(shownSwitch().isChecked)
    }

    /** "Neuer Fahrer": its fields one below the other, typed by their hints; saved, the driver is listed with the initials beside the name. */
    @Test
    fun driverAddedThroughItsFormIsListedWithItsInitials() {
        tab("Einstellungen")
        screens.awaitOnScreen("Regeln")
        screens.tap("Fahrer")
        screens.awaitOnScreen("0")
        toolbarItem("Fahrer anlegen")
        val fields = listOf("Vorname" to "Lukas", "Nachname" to "Berger", "Kürzel" to "LB").map { (hint, text) ->
            screens.views().filterIsInstance<EditText>().first { it.isShown && it.height > 0 && it.hint == hint }.apply { setText(text) }
        }
        fields.zipWithNext().forEach { (above, below) -> assertTrue(top(above) + above.height <= top(below)) }
        toolbarItem("Speichern")
        val name = screens.awaitOnScreen("Lukas Berger")
        val initials = screens.onScreen("LB")
        assertTrue(left(initials) + initials.width <= left(name))
    }

    /** The trip log's header scrolled away: the flat buttons lie apart with their images, and a finger on each opens its own dialog. */
    @Test
    fun flatButtonsEachOpenTheirOwnDialog() {
        screens.awaitOnScreen("3:17 h")
        // The one-time welcome, where this process has not shown it yet.
        if (screens.views().any { it is TextView && it.isShown && it.text.toString() == "Fertig" }) screens.tap("Fertig")
        screens.views().filterIsInstance<AppBarLayout>().first { it.isShown }.setExpanded(false, false)
        screens.layOut()
        val flat = screens.views().first { it.id == R.id.connectedcar__triplogview_flat_action_buttons }
        val (menu, filter, share) = listOf("Menü öffnen", "Fahrten filtern", "Fahrten teilen").map { description ->
            screens.views(flat).filterIsInstance<ImageButton>().first { it.isShown && it.contentDescription == description && it.drawable != null }
        }
        assertTrue(left(menu) + menu.width <= left(filter) && left(filter) + filter.width <= left(share))
        val fragments = screens.activity.supportFragmentManager
        fingerTap(filter)
        assertNotNull(fragments.findFragmentByTag("TRIP_LOG_FILTER_TRIPS_FRAGMENT_TAG"))
        fingerTap(share)
        assertNotNull(fragments.findFragmentByTag(TripLogShareTripsFragment.TRIP_LOG_SHARE_TRIPS_FRAGMENT_TAG))
    }

    /** The trip log's flat button described [description] tapped: its dialog's window, laid out at phone width. */
    private fun flatButtonDialog(description: String, tag: String): View {
        screens.awaitOnScreen("3:17 h")
        if (screens.views().any { it is TextView && it.isShown && it.text.toString() == "Fertig" }) screens.tap("Fertig")
        screens.views().filterIsInstance<AppBarLayout>().first { it.isShown }.setExpanded(false, false)
        screens.layOut()
        fingerTap(screens.views().filterIsInstance<ImageButton>().first { it.isShown && it.contentDescription == description })
        val dialog = (screens.activity.supportFragmentManager.findFragmentByTag(tag) as androidx.fragment.app.DialogFragment).dialog!!
        // Its buttons show once the categories have come (the filter's spinner until then).
        CoreTestSupport.awaitMain { screens.views(dialog.window!!.decorView).any { it is android.widget.Button && it.isShown } }
        return dialog.window!!.decorView.apply {
            measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.AT_MOST))
            layout(0, 0, measuredWidth, measuredHeight)
        }
    }

    /** "Fahrten filtern": "Von" above "Bis", each with its date, and the dialog's buttons worded in a row below them. */
    @Test
    fun filterDialogShowsItsDateCellsAndWordedButtons() {
        val dialog = flatButtonDialog("Fahrten filtern", "TRIP_LOG_FILTER_TRIPS_FRAGMENT_TAG")
        val (from, to) = listOf(R.id.start_date_cell, R.id.end_date_cell).map { id -> dialog.findViewById<View>(id) }
        assertEquals(listOf("Von", "Kein Datum gewählt"), screens.views(from).filterIsInstance<TextView>().map { it.text.toString() }.toList())
        assertEquals("Bis", screens.onScreen("Bis", dialog).text)
        assertTrue(top(from) + from.height <= top(to))
        val (cancel, accept) = listOf("Abbrechen", "Fahrten filtern").map { screens.onScreen(it, dialog) }
        assertTrue(top(cancel) == top(accept) && left(cancel) + cancel.width <= left(accept) && top(to) + to.height <= top(accept))
    }

    /** "Fahrten filtern": "Bis" set to yesterday, then "Von" to the same day a moment later: both cells show that day, the start is not refused. */
    @Test
    fun filterDialogTakesAStartPickedLaterOnTheEndsDay() {
        val dialog = flatButtonDialog("Fahrten filtern", "TRIP_LOG_FILTER_TRIPS_FRAGMENT_TAG")
        val day = Calendar.getInstance().apply { add(Calendar.DATE, -1) }
        fun pick(cell: Int, tag: String) {
            dialog.findViewById<View>(cell).performClick()
            screens.idle()
            val picker = (screens.activity.supportFragmentManager.findFragmentByTag(tag) as androidx.fragment.app.DialogFragment).dialog as android.app.DatePickerDialog
            picker.datePicker.updateDate(day[Calendar.YEAR], day[Calendar.MONTH], day[Calendar.DATE])
            screens.idle()
        }
        pick(R.id.end_date_cell, "sEndDatePickerDialogFragmentTag")
        // The start is picked later in the day than the end was.
        Thread.sleep(5)
        pick(R.id.start_date_cell, "sStartDatePickerDialogFragmentTag")
        val shown = "${day[Calendar.DATE]}.${day[Calendar.MONTH] + 1}.${day[Calendar.YEAR]}"
        listOf(R.id.start_date_cell, R.id.end_date_cell).forEach { id ->
            assertTrue(screens.views(dialog.findViewById<View>(id)).any { it is TextView && it.text.toString() == shown })
        }
    }

    /** "Fahrten teilen" with no category chosen: a cleared address or one without "@" typed into the full-width field is refused, a right one exported. */
    @Test
    fun shareDialogRefusesAWrongAddressAndExportsToARightOne() {
        val dialog = flatButtonDialog("Fahrten teilen", TripLogShareTripsFragment.TRIP_LOG_SHARE_TRIPS_FRAGMENT_TAG)
        val field = dialog.findViewById<EditText>(R.id.email_address)
        assertTrue(field.isShown && field.width >= dialog.width * 3 / 4)
        fun export(address: String, answer: String) {
            field.setText(address)
            screens.tap("Fahrten teilen", dialog)
            CoreTestSupport.awaitMain { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.window?.decorView?.let { d -> screens.views(d).any { it is TextView && it.isShown && it.text.toString() == answer } } == true }
        }
        // An address typed and then cleared is refused, not exported to.
        field.setText("lukas.berger@example.org")
        export("", "Ungültige Eingabe")
        export("anna.berger.example.org", "Ungültige E-Mail-Adresse")
        export("anna.berger@example.org", "Die Fahrten wurden exportiert. Sie erhalten sie per E-Mail.")
    }

}
