package at.talvenex.subappassistance.request

import android.accounts.Account
import android.accounts.AccountManager
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.EditText
import android.view.ViewGroup
import at.talvenex.baseassistance.backend.assistance.AssistanceEngine
import at.talvenex.baseassistance.contactoeamtc.AssistanceChooseVehicleFragment
import at.talvenex.core.CoreTestSupport
import at.talvenex.core.user.User
import at.talvenex.core.user.UserEngine
import at.talvenex.livestatusfeature.LiveStatusBaseFragment
import at.talvenex.subappassistance.AssistanceScreens
import at.talvenex.subappassistance.AssistanceTestApplication
import at.talvenex.subappassistance.AssistanceTestSupport
import at.talvenex.subappassistance.R
import at.talvenex.subappassistance.StubServerRecords
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowAlertDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Request roadside help from the root's cause as a user: the request form, the vehicle chooser, POST /msg/assistance/incident, then the live status. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AssistanceTestApplication::class)
class RequestAssistanceTest {

    private val built = AssistanceTestSupport.buildAssistance(AssistanceTestSupport.buildBase(RuntimeEnvironment.getApplication()))
    private val screens = AssistanceScreens(built.navigation)

    private fun signIn() {
        var user: User? = null
        UserEngine.getInstance().login(CoreTestSupport.ANNA, CoreTestSupport.ANNA_PASSWORD, object : UserEngine.UserResponseCallback {
            override fun onSuccess(u: User) { user = u }
            override fun onAuthenticationFailed() {}
            override fun onFailure() {}
        })
        CoreTestSupport.awaitMain { user != null }
        // Signed in, the app keeps the user as an account of its own type (the screens ask the account manager).
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(Account(CoreTestSupport.ANNA, RuntimeEnvironment.getApplication().packageName))
    }

    /** The root's first cause tapped, the position picked on the map. */
    private fun openRequestForFirstCause(): RequestAssistanceFragment {
        screens.showRoot()
        screens.tap("Motor springt nicht an")
        val fragment = screens.shown() as RequestAssistanceFragment
        fragment.onPositionSelected(LatLng(48.2082, 16.3738))
        screens.idle()
        return fragment
    }

    private fun type(id: Int, text: String) = screens.activity.findViewById<EditText>(id).setText(text)

    private fun requestAndAwaitLiveStatus(): com.google.gson.JsonObject {
        val before = StubServerRecords.posted("incidents").size()
        screens.tap("Pannenhilfe anfordern")
        CoreTestSupport.awaitMain { screens.shown() is LiveStatusBaseFragment }
        val incidents = StubServerRecords.posted("incidents")
        assertEquals(before + 1, incidents.size())
        assertEquals(incidents.last().asJsonObject.get("token").asString, AssistanceEngine.getInstance().statusToken)
        screens.awaitOnScreen("Ist das Fahrzeug sicher abgestellt?")
        return incidents.last().asJsonObject.getAsJsonObject("request")
    }

    @Test
    fun signedInHerVehicleIsChosenAndTheRequestSentAndShownInTheLiveStatus() {
        signIn()
        openRequestForFirstCause()

        screens.tap("Fahrzeug wählen")
        assertEquals(AssistanceChooseVehicleFragment::class, screens.shown()::class)
        (screens.awaitOnScreen("Volkswagen Golf").parent as ViewGroup).findViewById<CheckBox>(R.id.selectVehicleCheckbox).performClick()
        screens.idle()
        assertEquals(RequestAssistanceFragment::class, screens.shown()::class)

        type(R.id.schutzbrief__request_assistance_bottomsheet_tel_edittext, "+43 664 1234567")
        val sent = requestAndAwaitLiveStatus()
        assertEquals("100200301", sent.get("MEMBERNUMBER").asString)
        assertEquals(1, sent.get("FAULT").asInt)
        assertEquals("+43 664 1234567", sent.get("CALLBACKNUMBER").asString)
        assertEquals("Golf", sent.getAsJsonObject("vehicle").get("TYPE").asString)
        assertEquals(48.2082, sent.getAsJsonObject("POS").get("lat").asDouble, 1e-6)
    }

    @Test
    fun signedOutANewVehicleIsTypedAndAnEmptyPhoneNumberIsRefusedOnce() {
        openRequestForFirstCause()
        type(R.id.schutzbrief__request_assistance_bottomsheet_cknr_edittext, "100200301")
        type(R.id.schutzbrief__request_assistance_bottomsheet_postalcode_edittext, "1050")

        screens.tap("Fahrzeug wählen")
        screens.awaitOnScreen("Fahrzeug übernehmen")
        screens.activity.findViewById<AutoCompleteTextView>(R.id.choose_new_vehicle_section_view_vehicle_brand_autocomplete_textview).apply {
            setText("Sko")
            CoreTestSupport.awaitMain { adapter.count == 1 }
            showDropDown()
            assertTrue(isPopupShowing)
            listSelection = 0
            performCompletion()
        }
        type(R.id.choose_new_vehicle_section_view_vehicle_color, "rot")
        type(R.id.choose_new_vehicle_section_view_vehicle_registration, "W-999Z")
        screens.tap("Fahrzeug übernehmen")
        assertEquals(ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message?.toString() }, RequestAssistanceFragment::class, screens.shown()::class)

        screens.tap("Zusätzliche Informationen")
        assertEquals(AssistanceAdditionalInfoFragment::class, screens.shown()::class)
        type(R.id.additional_information_breakdown_information, "Batterie leer")
        screens.activity.onBackPressedDispatcher.onBackPressed()
        screens.idle()

        val before = StubServerRecords.posted("incidents").size()
        type(R.id.schutzbrief__request_assistance_bottomsheet_tel_edittext, "")
        screens.tap("Pannenhilfe anfordern")
        assertEquals("Bitte geben Sie Ihre Telefonnummer ein.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        assertEquals(before, StubServerRecords.posted("incidents").size())

        type(R.id.schutzbrief__request_assistance_bottomsheet_tel_edittext, "+43 664 7654321")
        val sent = requestAndAwaitLiveStatus()
        assertEquals("Batterie leer", sent.get("FAULT_TEXT").asString)
        val vehicle = sent.getAsJsonObject("vehicle")
        assertEquals(listOf("Skoda", "rot", "W-999Z"), listOf("BRAND", "COLOR", "NUMBERPLATE").map { vehicle.get(it).asString })
    }
}
