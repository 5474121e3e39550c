/*
 * Drives the vehicle setup screens under Robolectric. A test fetches the setup data, shows the
 * terms fragment, and on each screen turns on the confirmation switch and taps continue. It then
 * checks which fragment is shown and which requests the stub server logged with status 200. built
 * exists from the moment the test instance is created, and setUp wraps its navigation in screens,
 * which every view lookup goes through. A second test checks that a failing terms request shows
 * the error dialog, and a third checks a legacy wizard page on its own.
 */
package at.talvenex.subappconnectedcar.vehiclesetup

import android.widget.Button
import android.widget.CompoundButton
import android.widget.TextView
import at.talvenex.core.CoreTestSupport
import at.talvenex.subappassistance.AssistanceScreens
import at.talvenex.subappassistance.AssistanceTestApplication
import at.talvenex.subappassistance.StubServerRecords
import at.talvenex.subappconnectedcar.ConnectedCarTestSupport
import at.talvenex.subappconnectedcar.ConnectedCarTestSupport.ANNA_ABO
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.backend.vehiclesetup.FetchVehicleSetupDataCallback
import at.talvenex.subappconnectedcar.backend.vehiclesetup.VehicleSetupEngineImpl
import at.talvenex.subappconnectedcar.backend.vehiclesetup.model.VehicleSetupData
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.fitmentguide.FitmentGuideFragment
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.wizard.cards.DongleSetupView
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.serialnumber.VehicleSetupSerialNumberFragment
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.setupdone.VehicleSetupDoneFragment
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.terms.VehicleSetupTermsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Setting up the connected-car adapter of Anna's Golf: terms, serial number, fitment guide, done. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AssistanceTestApplication::class)
class VehicleSetupFlowTest {

    /**
     * This is created with the test instance, so it already exists when setUp signs in and hands
     * its navigation to screens.
     */
    private val built = ConnectedCarTestSupport.build(RuntimeEnvironment.getApplication())
    private lateinit var screens: AssistanceScreens

    @Before
    fun setUp() {
        ConnectedCarTestSupport.signInAnna()
        // The manifest's Picasso provider, created as the system creates it at app start.
        @Suppress("UNCHECKED_CAST")
        Robolectric.setupContentProvider(Class.forName("com.squareup.picasso.PicassoProvider") as Class<android.content.ContentProvider>)
        screens = AssistanceScreens(built.navigation)
    }

    /** The setup data the welcome screen's presenter fetches before it opens the terms. */
    private fun setupData(): VehicleSetupData {
        var data: VehicleSetupData? = null
        val callback = object : FetchVehicleSetupDataCallback {
            override fun success(requestId: String, abonnementId: String?, vehicleSetupData: VehicleSetupData) { data = vehicleSetupData }
            override fun failure(requestId: String, abonnementId: String?, error: Throwable?) { throw AssertionError(error) }
        }
        VehicleSetupEngineImpl.register(callback)
        try {
            // "test" is the request id. The callback ignores it and the subscription id, so any
            // setup-data result ends the wait.
            VehicleSetupEngineImpl.fetchSetupData("test", ANNA_ABO)
            CoreTestSupport.awaitMain { data != null }
        } finally {
            VehicleSetupEngineImpl.unregister(callback)
        }
        return data!!
    }

    /**
     * The vehicle id 5001 passed here is the one the last step of the flow sends in its PUT to
     * /vehicles/5001/setup.
     */
    private fun showTerms(data: VehicleSetupData, abonnementId: String) = screens.show("sVehicleSetupTermsFragmentTag") {
        VehicleSetupTermsFragment.newInstance(data, 5001, abonnementId)
    }

    /**
     * This looks views up in whichever fragment is shown now, so it must run after any screen
     * change has finished. requireView throws if that fragment has no view.
     */
    private fun view(id: Int) = screens.shown().requireView().findViewById<android.view.View>(id)

    /** Continue is off until the confirmation switch is on; then it is tapped. */
    private fun confirmAndContinue(switchId: Int, buttonId: Int) {
        val button = view(buttonId) as Button
        // Continue must start disabled, and it must be enabled right after the switch is checked,
        // with no idle step in between.
        assertFalse(button.isEnabled)
        (view(switchId) as CompoundButton).isChecked = true
        assertTrue(button.isEnabled)
        button.performClick()
        // Idling lets posted work, such as the fragment change the click starts, run before the
        // next lookup.
        screens.idle()
    }

    /** The server answered [path] (any query) with 200. */
    private fun assertServed(method: String, path: String) = StubServerRecords.log().let {
        // The pattern is the escaped "METHOD path", then an optional query string without spaces
        // or quotes, then " -> 200". For example, "PUT /x?a=1 -> 200" matches, but a line ending
        // in 422 does not. The failure message includes the whole log.
        assertTrue("$method $path not in $it", Regex(Regex.escape("$method $path") + "(\\?[^ \"]*)? -> 200").containsMatchIn(it))
    }

    @Test
    fun termsSerialNumberAndFitmentGuideLeadToSetupDone() {
        val data = setupData()
        showTerms(data, ANNA_ABO)

        confirmAndContinue(R.id.smartconnect__vehicle_setup_terms_switch_button, R.id.smartconnect__vehicle_setup_continue_button)
        // The serial number screen is awaited because it appears only after the terms request
        // completes. Only then is the PUT checked in the log.
        CoreTestSupport.awaitMain { screens.shown() is VehicleSetupSerialNumberFragment }
        assertServed("PUT", "/msg/connectedcar/abonnements/$ANNA_ABO/termsAndConditions")

        assertEquals(data.deviceSerialNumber, (view(R.id.smartconnect__vehicle_setup_serial_number_text_view) as TextView).text.toString())
        confirmAndContinue(R.id.smartconnect__vehicle_setup_serial_num_switch_button, R.id.smartconnect__vehicle_setup_serial_num_continue_button)
        // The fitment guide is checked without waiting, so the serial number step must switch
        // screens during the idle in confirmAndContinue.
        assertTrue(screens.shown() is FitmentGuideFragment)

        confirmAndContinue(R.id.smartconnect__vehicle_setup_fitment_guide_switch_button, R.id.smartconnect__vehicle_setup_fitment_guide_continue_button)
        CoreTestSupport.awaitMain { screens.shown() is VehicleSetupDoneFragment }
        // The setup PUT must have been answered with 200 before the done screen counts as reached.
        assertServed("PUT", "/msg/connectedcar/vehicles/5001/setup")
        assertNotNull(view(R.id.smartconnect__vehicle_setup_done_button))
    }

    @Test
    fun termsOfAnotherSubscriptionFailWithTheErrorDialogAndStayOnTheTerms() {
        // With a different subscription id in place of the signed-in one, the terms request is
        // expected to fail.
        showTerms(setupData(), "00000000-0000-0000-0000-000000000000")

        confirmAndContinue(R.id.smartconnect__vehicle_setup_terms_switch_button, R.id.smartconnect__vehicle_setup_continue_button)
        CoreTestSupport.awaitMain { built.navigation.getDialogFragment("VEHICLE_SETUP_TERMS_VIEW_PRESENTER_IMPL__ERROR_DIALOG_TAG") != null }
        // After the error dialog appears, the flow must not have moved on from the terms screen.
        assertTrue(screens.shown() is VehicleSetupTermsFragment)
    }

    /** The older wizard's adapter page shows the device model it is given. */
    @Test
    fun legacyDonglePageShowsTheDeviceModel() {
        // The page is built directly on the activity, with no fragment or screen change around it.
        val page = DongleSetupView(screens.activity)
        page.setDeviceModel("OBD-Adapter 2")
        // Only the page's direct children are searched, so a TextView nested deeper would not
        // count.
        assertTrue((0 until page.childCount).map { page.getChildAt(it) }.any { it is TextView && it.text.toString() == "OBD-Adapter 2" })
    }
}
