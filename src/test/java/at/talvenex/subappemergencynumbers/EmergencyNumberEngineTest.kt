/*
 * Tests the EmergencyNumberEngine singleton: its list as first built from the bundled asset, the
 * default and chosen country, and an update from the server that replaces the list and persists
 * it. AssistanceTestSupport builds the base and the emergency numbers, and only then is
 * getInstance read. Calling that build again acts as the next app start.
 */
package at.talvenex.subappemergencynumbers

import at.talvenex.subappassistance.AssistanceTestApplication
import at.talvenex.core.CoreTestSupport
import at.talvenex.core.networking.apiclients.ContentModifiedCallback
import at.talvenex.subappassistance.AssistanceTestSupport
import at.talvenex.subappemergencynumbers.engines.EmergencyNumberEngine
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Emergency numbers per country: EmergencyNumberEngine from its asset and from /msg/schutzbrief/countryinformations. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AssistanceTestApplication::class)
class EmergencyNumberEngineTest {

    private lateinit var engine: EmergencyNumberEngine

    @Before
    fun setUp() {
        AssistanceTestSupport.buildEmergencyNumbers(AssistanceTestSupport.buildBase(RuntimeEnvironment.getApplication()))
        // The instance is read after the build, because the build is what prepares it.
        engine = EmergencyNumberEngine.getInstance()
    }

    @Test
    fun chosenCountryShowsItsNumbersAndAustriaIsTheDefault() {
        // With no country chosen yet, Austria must be selected.
        assertEquals("Österreich", engine.selectedEmergencyCountryContact.countryName)

        // single fails if the list holds no entry or more than one entry for Germany.
        val germany = engine.emergencyNumbers.single { it.countryName == "Deutschland" }
        engine.setSelectedEmergencyCountryContact(germany)

        // Reading the selection through a fresh getInstance call shows that the choice is kept
        // beyond the local reference.
        val selected = EmergencyNumberEngine.getInstance().selectedEmergencyCountryContact
        assertEquals("Deutschland", selected.countryName)
        // The list comparison also checks order: the Euronotruf number comes first, then the
        // police number.
        assertEquals(listOf("Euronotruf" to "112", "Polizei" to "110"), selected.emergencyCountryNumbers.map { it.emergencyNumberName to it.emergencyNumberPhone })
        assertEquals("+49 89 22 22 22", selected.emergencyCountryConsultants.single().emergencyConsultantPhoneNumber)
    }

    @Test
    fun serverCountriesReplaceTheBundledOnesAndAreKeptForTheNextStart() {
        var modified: Boolean? = null
        engine.updateEmergencyNumbers(object : ContentModifiedCallback {
            override fun success(contentWasModified: Boolean) { modified = contentWasModified }
            // Failure does nothing, so the wait ends only when success reports a result.
            override fun failure(t: Throwable?) {}
        })
        CoreTestSupport.awaitMain { modified != null }

        // The names are captured before the rebuild so that the list after the restart can be
        // compared with them.
        val serverCountries = engine.emergencyNumbers.map { it.countryName }
        val austria = engine.emergencyNumbers.single { it.countryName == "Österreich" }
        val centre = austria.emergencyCountryConsultants.first()
        assertEquals("+43 1 25 120 00", centre.emergencyConsultantPhoneNumber)
        assertEquals(48.193, centre.emergencyConsultantLocation.latitude, 1e-6)
        // The server list must count as modified content compared with the bundled asset.
        assertEquals(true, modified)

        // A new start reads the persisted server copy, not the asset.
        AssistanceTestSupport.buildEmergencyNumbers(AssistanceTestSupport.buildBase(RuntimeEnvironment.getApplication()))
        // Equality also checks order, so the restarted engine must keep the server's ordering.
        val countries = EmergencyNumberEngine.getInstance().emergencyNumbers.map { it.countryName }
        assertEquals(serverCountries, countries)
    }
}
