/*
 * Robolectric tests of the telemedicine appointment-booking view model. One checks that validation
 * stops a booking before any request goes out. The other sends a complete form to the test server
 * and checks the recorded patient body and the navigation event that follows. The init block
 * builds the base and assistance modules with a user-info provider whose info a test may replace.
 * bookingAtServer wires the same chain as the factory: environment, PatientApiImpl with headers,
 * PatientApiServiceImpl with Gson, the mapper, the use cases and the validator, aimed at
 * CoreTestSupport.serverUrl(). Posted patients are counted before and after each test, so the
 * tests compare differences, not absolute counts.
 */
package at.talvenex.subappassistance.telemedicine

import at.talvenex.core.CoreTestSupport
import at.talvenex.subappassistance.AssistanceTestApplication
import at.talvenex.subappassistance.AssistanceTestSupport
import at.talvenex.subappassistance.StubServerRecords
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.data.api.PatientApiServiceImpl
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.domain.createpatient.CreatePatientUseCaseImpl
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.domain.mapper.PatientMapperImpl
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.domain.migratepatient.MigratePatientUseCaseImpl
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.domain.permit.CheckAppointmentBookingUserPermissionImpl
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.infrastructure.PatientApiImpl
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.infrastructure.environment.TelemedicineApiEnvironment
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.infrastructure.environment.TelemedicineApiEnvironmentProvider
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.TelemedicineAppointmentBookingViewModel
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.TelemedicineAppointmentBookingViewModelFactory
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.TelemedicineAppointmentBookingViewModelImpl
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.content.AppointmentBookingViewContent
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.event.AppointmentBookingEvent
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.state.PersonSelection
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.validator.MissingValidationField
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.validator.UserInputValidatorImpl
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Locale

/** Telemedicine appointment booking: the booking form's view model and POST /prod/patient. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AssistanceTestApplication::class)
class TelemedicineBookingTest {

    private val application = RuntimeEnvironment.getApplication()
    /**
     * The provider is mutable: the second test replaces its info, and the view model reads it
     * through this same object.
     */
    private val userInfo = AssistanceTestSupport.UserInfoProvider(info = AssistanceTestSupport.ANNA_INFO)
    init {
        // This is called only for its effect; the returned components are not kept.
        AssistanceTestSupport.buildAssistance(AssistanceTestSupport.buildBase(application), userInfo)
    }

    /**
     * The view model as TelemedicineAppointmentBookingViewModelFactory.create assembles it, with the
     * staging environment's base URL pointing at the stand-in server (the factory's hosts are fixed
     * and not reachable here).
     */
    private fun bookingAtServer(): TelemedicineAppointmentBookingViewModel {
        // A single environment whose path prefix is "/prod" on the test server, with the staging
        // key.
        val environment = object : TelemedicineApiEnvironmentProvider {
            override fun defaultEnvironment() =
                TelemedicineApiEnvironment(baseUrl = CoreTestSupport.serverUrl(), path = "/prod", apiKey = AssistanceTestSupport.TELEMEDICINE_STAGING_KEY)
        }
        // The request id is fixed to "req-1", and the user agent comes from the same provider the
        // view model uses.
        val headers = mapOf("X-API-KEY" to AssistanceTestSupport.TELEMEDICINE_STAGING_KEY, "X-Request-Id" to "req-1", "User-agent" to userInfo.userAgentHeader())
        val service = PatientApiServiceImpl(PatientApiImpl(OkHttpClient(), headers, environment), GsonBuilder().create())
        val mapper = PatientMapperImpl()
        // The same userInfo object goes in twice: to the permission check and as an argument of
        // its own.
        return TelemedicineAppointmentBookingViewModelImpl(
            WeakReference(application), AppointmentBookingViewContent(0, 0, 0),
            CheckAppointmentBookingUserPermissionImpl(userInfo), CreatePatientUseCaseImpl(service, mapper), MigratePatientUseCaseImpl(service, mapper),
            userInfo, UserInputValidatorImpl(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())), null
        )
    }

    @Test
    fun aMissingPersonChoiceIsRefusedWithoutSendingAnything() {
        // The count is taken first because the server keeps records across tests; the check at the
        // end compares against it.
        val before = StubServerRecords.posted("patients").size()
        // The factory-made view model is enough here because nothing is meant to be sent.
        val booking: TelemedicineAppointmentBookingViewModel = TelemedicineAppointmentBookingViewModelFactory().create(TelemedicineAppointmentBookingViewModelImpl::class.java)

        booking.onSelectCountry("Italien", "IT")
        booking.onPhoneNumberChange("+436641234567")
        // Country and phone are set, but no person is selected.
        booking.bookAppointment(null)
        CoreTestSupport.awaitMain { true }

        // Exactly one missing field is expected, since the country and phone number are filled in.
        assertEquals(listOf<MissingValidationField>(MissingValidationField.PersonSelection), booking.missingValidationInputFields)
        // No loading dialog shows, because no request was started.
        assertFalse(booking.isLoadingDialogVisible)
        assertEquals(before, StubServerRecords.posted("patients").size())
    }

    @Test
    fun aCompleteFormCreatesThePatientAndLeadsToTheCompletion() {
        val before = StubServerRecords.posted("patients").size()
        // A new patient each run: the server keeps the patients of all tests.
        val email = "anna.berger+${System.nanoTime()}@example.org"
        // Only the email changes; the date of birth checked below comes unchanged from ANNA_INFO.
        userInfo.info = AssistanceTestSupport.ANNA_INFO.copy(email = email)
        val booking = bookingAtServer()

        // MySelf books for the signed-in user, so the patient data comes from the provider's info.
        booking.selectPerson(PersonSelection.MySelf)
        booking.onSelectCountry("Italien", "IT")
        booking.onPhoneNumberChange("+436641234567")
        booking.bookAppointment(null)
        // The wait ends on either outcome, so a server error ends it early; the assertion below
        // then fails showing a null navigation event.
        CoreTestSupport.awaitMain { booking.navigationEvent != null || booking.errorDialog != null }

        // The completion route embeds the email, which is unique per run.
        assertEquals(AppointmentBookingEvent.NavigateToAppointmentBookingCompletion("telemedicineAppointmentBookingCompletion/$email"), booking.navigationEvent)
        val patients = StubServerRecords.posted("patients")
        assertEquals(before + 1, patients.size())
        // The last record is this test's patient, because the count grew by exactly one.
        val patient = patients.last().asJsonObject
        assertEquals("IT", patient.get("country").asString)
        // The date of birth is sent under the key "DOB" as yyyy-MM-dd.
        assertEquals("1985-04-12", patient.get("DOB").asString)
        assertEquals("club", patient.get("group").asString)
    }
}
