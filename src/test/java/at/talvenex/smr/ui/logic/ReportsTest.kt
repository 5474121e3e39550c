/*
 * Checks the reporting flows: the gas price correction form and its price field, the traffic
 * report view models, the TrafficReportActivity screens, and reverse geocoding of a report place.
 * View-model tests drive their objects through setters in the order a screen would, then read
 * LiveData or the server's record of posted bodies through SmrTestSupport.stub. UI tests build the
 * activity with Robolectric, swap in a detail fragment with commitNow, and act through its views.
 * Every test starts from a fresh SmrTestSupport.init and ends with stop.
 */
package at.talvenex.smr.ui.logic

import android.app.ActivityManager
import android.app.Application
import android.content.ComponentName
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import at.talvenex.smr.R
import at.talvenex.smr.ui.shared.EditText
import at.talvenex.smr.ui.shared.PriceEditText
import at.talvenex.smr.ui.trafficreport.ActiveTrafficReportFragment
import at.talvenex.smr.ui.trafficreport.LocationSelectionFragment
import at.talvenex.smr.ui.trafficreport.TrafficJamReportDetailFragment
import at.talvenex.smr.ui.trafficreport.TrafficReportDetailFragment
import at.talvenex.smr.ui.trafficreport.TrafficReportActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import at.talvenex.smr.SmrTestApplication
import at.talvenex.smr.SmrTestSupport
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.options.FuelType
import at.talvenex.smr.data.search.SearchRepository
import at.talvenex.smr.data.search.SearchResultLocationData
import at.talvenex.smr.data.trafficreport.TrafficReportSelectionItem
import at.talvenex.smr.net.api.WorkflowType
import at.talvenex.smr.ui.logic.trafficreport.TrafficReportDetailViewModel
import at.talvenex.smr.ui.logic.trafficreport.TrafficReportService
import at.talvenex.smr.ui.logic.trafficreport.TrafficReportSelectionViewModel
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.Loaded
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Reports: gas price corrections (ReportGasPriceViewModel) and traffic reports
 * (TrafficReportSelectionViewModel, TrafficReportDetailViewModel → msg/traffic/report_config|report).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SmrTestApplication::class)
class ReportsTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * One fixed place serves as the report location and, through its coordinates, as the point
     * long-pressed on the picker map.
     */
    private val opernring = SearchResultLocationData(
        LocationWrapper(48.2027, 16.3689), null, displayName = "Opernring", name = "Opernring", additionalLocationInfo = "1010 Wien"
    )

    @Before
    fun setUp() = SmrTestSupport.init(app)

    @After
    fun tearDown() = SmrTestSupport.stop()

    /** The form as the station's detail opens it: fuel-1003's natural gas price (not from E-Control). */
    private fun gasPriceForm(): ReportGasPriceViewModel = SmrTestSupport.get<ReportGasPriceViewModel>().apply {
        // The id ends up in the posted correction, as the check for "fuel-1003" in the posted body
        // shows.
        stationId = "fuel-1003"
        // A single correction row for natural gas at 1.319, the price the station shows before any
        // edit.
        setup(listOf(GasPriceCorrectionItem(FuelType.NATURAL_GAS, 1.319, null, null, false)))
    }

    /**
     * Relies on the confirm item being the last display item; both !! and the cast throw
     * otherwise.
     */
    private fun confirm(form: ReportGasPriceViewModel) = form.displayItems.value!!.last() as GasPriceConfirmItem

    @Test
    fun validGasPriceCanBeReported() {
        val form = gasPriceForm()
        // The price is confirmed as it stands (the stand-in keeps reported prices for the other tests).
        form.setGasPrice(FuelType.NATURAL_GAS, 1.319, "1,319")

        assertTrue(form.allPricesValid)
        assertTrue(confirm(form).confirmEnabled)
        // Waits up to 5,000 ms for the report call to settle, and requires Completed rather than a
        // failure.
        assertTrue(SmrTestSupport.await(form.reportGasPrices(), 5_000) { it != null } is at.talvenex.smr.util.errors.Completable.Completed)
        // The body must carry the station id and the price in point form. The field text was
        // "1,319", so the numeric value is what gets sent.
        val posted = SmrTestSupport.stub("_stub/posted/fuelReports")
        assertTrue(posted, posted.contains("fuel-1003") && posted.contains("1.319"))
    }

    @Test
    fun invalidGasPriceIsRefused() {
        val form = gasPriceForm()
        // 15.49 is refused, so the whole form is invalid and confirm stays disabled.
        form.setGasPrice(FuelType.NATURAL_GAS, 15.49, "15,49")

        assertFalse(form.allPricesValid)
        assertFalse(confirm(form).confirmEnabled)
    }

    @Test
    fun aFifthDigitInThePriceFieldIsIgnored() {
        val field = PriceEditText(android.view.ContextThemeWrapper(app, com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar))
        // The digits go into the field's inner EditText, not into the PriceEditText wrapper.
        val digits = field.findViewById<android.widget.EditText>(R.id.uiPriceEditText)
        // Typed one by one, as the keyboard enters them.
        "12500".forEach { digits.text.append(it) }

        // Of "12500", only four digits remain, so the fifth is dropped. "1250" reads as 1.250,
        // with one integer digit and three decimals, which gives currentPrice 1.25.
        assertEquals("1250", digits.text.toString())
        assertEquals(1.25, field.currentPrice!!, 0.0001)
    }

    /**
     * Fills the form in the order a user would: type, place, email, then description. A valid
     * email and a description make submitEnabled true, as the next test asserts.
     */
    private fun detailFor(item: TrafficReportSelectionItem): TrafficReportDetailViewModel =
        SmrTestSupport.get<TrafficReportDetailViewModel>().apply {
            setData(item)
            updateSelectedLocation(opernring)
            emailChanged("anna.berger@example.org")
            descriptionChanged("Auffahrunfall auf dem Ring")
        }

    @Test
    fun trafficReportIsPostedToTheServer() {
        val selection: TrafficReportSelectionViewModel = SmrTestSupport.get()
        selection.loadTrafficReportConfig()
        // Waits until the report config settles on Loaded or Failed; the cast below fails the test
        // on Failed.
        val config = SmrTestSupport.await(selection.trafficReportConfig) { it is Loaded || it is Failed }
        // single() requires exactly one "Unfall" entry in the configured selection items.
        val accident = (config as Loaded).data!!.filterIsInstance<TrafficReportSelectionItem>().single { it.title == "Unfall" }

        val detail = detailFor(accident)
        assertTrue(detail.submitEnabled.value!!)
        detail.onSubmitClicked()

        // A successful post turns sending to Loaded.
        assertTrue(SmrTestSupport.await(detail.sending) { it is Loaded || it is Failed } is Loaded)
        val posted = SmrTestSupport.stub("_stub/posted/trafficReports")
        assertTrue(posted.contains("Auffahrunfall auf dem Ring"))
    }

    @Test
    fun jamReportFormIsSentByItsWordedButtonAfterTheTerms() {
        // setup() takes the activity through create, start and resume, so its views exist.
        val activity = Robolectric.buildActivity(TrafficReportActivity::class.java).setup().get()
        val stau = TrafficReportSelectionItem(1, "Stau", "Wie lang ist der Stau?", WorkflowType.MULTI_POST_VECTOR, null, 30, 5)
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.traffic_report_frame_placeholder, TrafficJamReportDetailFragment.newInstance(stau)).commitNow()
        val submit = activity.findViewById<android.view.View>(R.id.uiTrafficReportSubmitButton)
        // The submit button is worded "Senden", and it starts disabled.
        assertEquals("Senden", activity.findViewById<TextView>(R.id.uiRouteButtonText).text.toString())
        assertFalse(submit.isEnabled)

        // For the jam form, a description alone enables submit; no email is entered here.
        activity.findViewById<EditText>(R.id.uiDescriptionInput).text = "Stau bis zur Ausfahrt Erdberg"
        assertTrue(submit.isEnabled)
        // Clicking submit shows a terms dialog before anything is sent.
        submit.performClick()

        // The cast fails unless the most recent dialog is an AlertDialog.
        val terms = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(terms.isShowing)
        assertEquals("Bestätigen", terms.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
    }

    @Test
    fun placePickedAfterTypingTheFormEnablesSend() {
        val activity = Robolectric.buildActivity(TrafficReportActivity::class.java).setup().get()
        val unfall = TrafficReportSelectionItem(2, "Unfall", null, WorkflowType.SINGLE, null, 0, 1)
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.traffic_report_frame_placeholder, TrafficReportDetailFragment.newInstance(unfall)).commitNow()
        val submit = activity.findViewById<android.view.View>(R.id.uiTrafficReportSubmitButton)
        activity.findViewById<EditText>(R.id.uiEmailInput).text = "anna.berger@example.org"
        activity.findViewById<EditText>(R.id.uiDescriptionInput).text = "Auffahrunfall auf dem Ring"
        // Email and description are filled, but submit stays disabled until a place is picked.
        assertFalse(submit.isEnabled)

        // The place is picked last: long press on the picker's map at the Opernring, then confirm.
        activity.findViewById<android.view.View>(R.id.uiManualLocationSelectionHolder).performClick()
        // awaitMain keeps checking on the main thread until the picker fragment is added.
        SmrTestSupport.awaitMain { activity.supportFragmentManager.fragments.any { it is LocationSelectionFragment } }
        val picker = activity.supportFragmentManager.fragments.filterIsInstance<LocationSelectionFragment>().single()
        // Simulates a long press on the picker map at the Opernring's coordinates.
        picker.handleMapLongPress(opernring.location!!)
        // The street text fills in once the pressed point is resolved to an address, and only then
        // is confirm pressed.
        SmrTestSupport.awaitMain { activity.findViewById<TextView>(R.id.uiStreetTv).text.isNotEmpty() }
        activity.findViewById<android.view.View>(R.id.uiConfirmButton).performClick()
        // Waits for the picker to be removed, so the detail form has received the place before
        // submit is checked.
        SmrTestSupport.awaitMain { !picker.isAdded }

        assertTrue("Senden stays disabled though the form is complete", submit.isEnabled)
    }

    @Test
    fun backOnTheRunningReportOpenedAtStartClosesTheScreen() {
        // A traffic report runs, so the screen opens on it.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(listOf(ActivityManager.RunningServiceInfo().apply {
            // The activity manager shadow now lists TrafficReportService as running, which makes
            // the activity open on the running report.
            service = ComponentName(app, TrafficReportService::class.java)
        }))
        val activity = Robolectric.buildActivity(TrafficReportActivity::class.java).setup().get()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.traffic_report_frame_placeholder) is ActiveTrafficReportFragment)

        activity.onBackPressedDispatcher.onBackPressed()
        // Back from the report opened at start finishes the activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theReportPlaceFarFromAnyAddressIsTheNearestStreet() {
        // Stephansplatz: no address of the data lies within the radius the app asks for.
        val place = runBlocking { SmrTestSupport.get<SearchRepository>().geocode(LocationWrapper(48.2085, 16.3731)) }
        // The nearest street's address is returned, although it lies outside the radius asked for.
        assertEquals("Linke Wienzeile 6, 1060 Wien", place!!.nameAndAddress)
    }

    // Rules and error paths the jobs rest on

    @Test
    fun trafficReportNeedsAValidEmail() {
        val detail = detailFor(TrafficReportSelectionItem(2, "Unfall", null, WorkflowType.SINGLE, null, 0, 1))
        // An address without a domain makes the email invalid, and submit turns off.
        detail.emailChanged("anna.berger")

        assertFalse(detail.submitEnabled.value!!)
    }

    @Test
    fun reportTheServerRefusesEndsFailed() {
        // A type id and title the server does not accept, so the post is refused.
        val detail = detailFor(TrafficReportSelectionItem(99, "Erdbeben", null, WorkflowType.SINGLE, null, 0, 1))
        detail.onSubmitClicked()

        // A refused post must end in Failed, not stay pending or become Loaded.
        assertTrue(SmrTestSupport.await(detail.sending) { it is Loaded || it is Failed } is Failed)
    }
}
