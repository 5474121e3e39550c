/*
 * Tests TrafficEngine after TrafficTestSupport.build wires the traffic modules. The update methods
 * fill the engine's lists through PoiTestSupport.update, each asserting a change, and
 * TrafficHelper then reads the loaded events filtered by type. The detail loaders report through
 * callbacks, so those tests poll with awaitMain until the callback has set a value; an unknown id
 * must end in onError.
 */
package at.talvenex.subapptraffic

import at.talvenex.core.CoreTestSupport
import at.talvenex.poi.PoiTestSupport
import at.talvenex.subapptraffic.backend.engines.TrafficEngine
import at.talvenex.subapptraffic.backend.engines.TrafficHelper
import at.talvenex.trafficinformationservices.TrafficTestSupport
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficEvent
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficWebCam
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** TrafficEngine (traffic map and list) against /msg/traffic: events, webcams, flow and the details. */
@RunWith(RobolectricTestRunner::class)
class TrafficEngineTest {

    private lateinit var engine: TrafficEngine

    @Before
    fun setUp() {
        TrafficTestSupport.build(RuntimeEnvironment.getApplication())
        engine = TrafficEngine.getInstance()
    }

    @Test
    fun eventsWebcamsAndFlowOfTheServerAreShown() {
        PoiTestSupport.update { engine.updateTrafficEvents(it) }.assertChanged()
        PoiTestSupport.update { engine.updateTrafficWebCams(it) }.assertChanged()
        PoiTestSupport.update { engine.updateTrafficFlow(it) }.assertChanged()

        // Indexed by id for lookup; containsAll lets the server send further events besides these
        // three.
        val events = engine.trafficEvents.associateBy { it.identifier }
        assertTrue(events.keys.toString(), events.keys.containsAll(listOf("ev-9001", "ev-9002", "ev-9003")))
        assertEquals("A23", events.getValue("ev-9001").streetNumber)
        assertEquals(TrafficEvent.Type.CONSTRUCTION, events.getValue("ev-9002").eventType)
        assertEquals(setOf("camera-6001", "camera-6002", "camera-6003"), engine.trafficWebCams.map { it.identifier }.toSet())
        // flow-1 is level 3 (jam), flow-2 level 1 (free)
        assertEquals(1, engine.jamFlows.size)
        assertEquals(1, engine.freeFlows.size)
    }

    @Test
    fun aConstructionSiteWithLaneClosuresIsListedOnceWhenBothFiltersAreOn() {
        PoiTestSupport.update { engine.updateTrafficEvents(it) }.assertChanged()

        // Both types are requested, and ev-9002 is a construction event that the test's name says
        // also has lane closures, so it matches both filters; the count of 1 checks that it is not
        // listed twice.
        val listed = TrafficHelper.getTrafficEvents(listOf(TrafficEvent.Type.CONSTRUCTION, TrafficEvent.Type.BLOCKS)).map { it.identifier }

        assertEquals(listed.toString(), 1, listed.count { it == "ev-9002" })
    }

    @Test
    fun anEventsAndAWebcamsDetailAreLoadedByTheirId() {
        var event: TrafficEvent? = null
        var webCam: TrafficWebCam? = null
        // Both loads start before waiting, and awaitMain polls until both callbacks have run, in
        // either order.
        engine.loadTrafficEvent("ev-9003", object : TrafficEngine.TrafficEventCallback {
            override fun onSuccess(e: TrafficEvent) { event = e }
            // onError rethrows, so a failed load surfaces as an error instead of passing
            // unnoticed.
            override fun onError(error: Throwable) = throw error
        })
        engine.loadTrafficWebCam("camera-6002", object : TrafficEngine.TrafficWebCamCallback {
            override fun onSuccess(w: TrafficWebCam) { webCam = w }
            override fun onError(error: Throwable) = throw error
        })
        CoreTestSupport.awaitMain { event != null && webCam != null }

        assertEquals("B1", event!!.segment)
        assertEquals("A1 Auhof", webCam!!.webCamTitle)
    }

    @Test
    fun anUnknownEventIsAnError() {
        var error: Throwable? = null
        // ev-0000 is an id the server does not know, so only onError may run, and it records the
        // error.
        engine.loadTrafficEvent("ev-0000", object : TrafficEngine.TrafficEventCallback {
            override fun onSuccess(e: TrafficEvent) = Unit
            override fun onError(e: Throwable) { error = e }
        })
        CoreTestSupport.awaitMain { error != null }
        assertNotNull(error)
    }
}
