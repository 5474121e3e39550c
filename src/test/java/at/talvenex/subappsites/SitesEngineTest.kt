/*
 * Loads the club's sites once through SitesEngine after PoiTestSupport.buildSites wires the
 * module, asserts that the update reported a change, then checks the full set of site ids and one
 * site's name, contact fields and opening hours.
 */
package at.talvenex.subappsites

import at.talvenex.poi.PoiTestSupport
import at.talvenex.subappsites.backend.engines.SitesEngine
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** SitesEngine against /msg/sites/sites: the club's sites and one site's detail. */
@RunWith(RobolectricTestRunner::class)
class SitesEngineTest {

    @Test
    fun updateSitesGivesTheSitesAndASitesDetail() {
        PoiTestSupport.buildSites(RuntimeEnvironment.getApplication())
        val engine = SitesEngine.getInstance()

        PoiTestSupport.update { engine.updateSites(it) }.assertChanged()

        // allSites is keyed by site id, and the set must match exactly, so an extra or a missing
        // site fails.
        assertEquals(setOf("site-4001", "site-4002", "site-4003", "site-4004"), engine.allSites.keys)
        val graz = engine.getSite("site-4002")
        assertEquals("Club-Stützpunkt Graz Süd", graz.name)
        assertEquals("+43 316 555040", graz.phone)
        assertEquals("graz@club.example", graz.email)
        assertEquals(1, graz.openingHoursList.size)
    }
}
