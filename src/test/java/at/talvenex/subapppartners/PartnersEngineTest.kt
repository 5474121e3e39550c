/*
 * Covers the partners module's data paths plus one parsing case. Categories and a single partner
 * come from PartnersEngine through PoiTestSupport.call, which returns either a value or an error.
 * The map list comes from PartnersMapListLoaderTask, an AsyncTask run directly on the thread pool
 * and awaited with a timeout; its result holds both the list entries and the map pins, which are
 * checked against the same partner locations. The last test parses an address JSON with Gson
 * alone.
 */
package at.talvenex.subapppartners

import android.os.AsyncTask
import at.talvenex.core.networking.apiclients.gisrestapi.TalvenexGisRestHttpService
import at.talvenex.core.networking.apiclients.gisrestapi.response.OEGRAAddress
import at.talvenex.poi.PoiTestSupport
import at.talvenex.subapppartners.backend.engines.PartnersEngine
import at.talvenex.subapppartners.backend.engines.PartnersMapListCriteria
import at.talvenex.subapppartners.backend.engines.PartnersPartner
import at.talvenex.subapppartners.backend.engines.TalvenexMsgPartnerCategories
import at.talvenex.subapppartners.backend.engines.loadertasks.PartnersMapListLoaderTask
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

/** Partners: MSG categories, the GIS REST map list (list and pins) and a partner's detail. */
@RunWith(RobolectricTestRunner::class)
class PartnersEngineTest {

    @Before
    fun setUp() {
        // Wires the partners module before each test so that PartnersEngine.getInstance and the
        // loader task have their dependencies.
        PoiTestSupport.buildPartners(RuntimeEnvironment.getApplication())
    }

    @Test
    fun categoriesAreListed() {
        val result = PoiTestSupport.call<TalvenexMsgPartnerCategories> { PartnersEngine.getInstance().loadPartnersCategories(it) }

        assertNull(result.error)
        val categories = result.value!!.categories
        assertEquals(listOf("essen-trinken", "freizeit", "auto-mobilitaet"), categories.map { it.identifier() })
        assertEquals("Essen & Trinken", categories[0].name())
    }

    @Test
    fun mapListGivesTheListAndThePins() {
        // At most 50 map clusters and list items sorted by name; the expected list below is in
        // alphabetical order.
        val criteria = PartnersMapListCriteria().apply {
            mapitems_cluster_max = 50
            listitems_sort_by = PartnersMapListCriteria.ListItemsSortOrder.NAME
        }
        val task = PartnersMapListLoaderTask(TalvenexGisRestHttpService(), criteria, 1, true, false, 0, 20)

        // executeOnExecutor runs the work on the pool, and get blocks this thread for up to 10
        // seconds, so no looper idling is needed. A timeout throws and fails the test, and !!
        // fails it on a null result.
        val result = task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get(10, TimeUnit.SECONDS)!!

        // The online shop is left out of a list of partners with an address.
        assertEquals(listOf("Gasthaus Zur Linde", "Gasthaus Zur Linde Mödling", "Therme Sonnental"), result.list().map { it.name() })
        // The first entry's latitude is checked, and its image URL must end in that partner
        // location's id.
        assertEquals(48.2011, result.list()[0].position.latitude, 0.0001)
        assertTrue(result.list()[0].imageref()!!.url().endsWith("/img/partners/partner-5001-1.jpg"))
        // The pins follow the same selection as the list.
        assertEquals(setOf("partner-5001-1", "partner-5001-2", "partner-5002-1"), result.map().map { it.identifier() }.toSet())
        // Pin coordinates are Float, hence the float delta; list positions are Double.
        assertEquals(16.303f, result.map().single { it.identifier() == "partner-5001-1" }.lon(), 0.0001f)
    }

    @Test
    fun loadPartnerGivesItsContact() {
        // Returns once the engine's callback has fired, with either value or error set.
        val result = PoiTestSupport.call<PartnersPartner> { PartnersEngine.getInstance().loadPartner("partner-5002-1", it) }

        assertNull(result.error)
        val partner = result.value!!
        assertEquals("Therme Sonnental", partner.name())
        assertEquals("+43 2252 55050", partner.contact().phone())
        assertEquals("info@sonnental.example.org", partner.contact().email())
        // locationLatLng is nullable, so !! fails the test if the partner has no position.
        assertEquals(47.966, partner.locationLatLng()!!.latitude, 0.0001)
    }

    @Test
    fun addressWithPlainKeysGivesItsCountry() {
        // The keys are plain city, county and country; the country is read back unchanged, umlaut
        // included.
        val address = Gson().fromJson("""{"city": "Baden", "county": "Niederösterreich", "country": "Österreich"}""", OEGRAAddress::class.java)

        assertEquals("Österreich", address.country())
    }
}
