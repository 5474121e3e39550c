/*
 * Fetches vehicle health for two vehicle ids from the stub backend and checks the parsed state,
 * the issues with their DTCs, and the engine's cache. The fetch helper registers a listener on the
 * engine, starts the request, waits until either callback fires and unregisters in finally. It
 * returns the health, which is null on failure, paired with the failure flag.
 */
package at.talvenex.subappconnectedcar.vehiclehealth

import at.talvenex.core.CoreTestSupport
import at.talvenex.subappconnectedcar.ConnectedCarTestSupport
import at.talvenex.subappconnectedcar.backend.vehiclehealth.VehicleHealthEngine
import at.talvenex.subappconnectedcar.backend.vehiclehealth.VehicleHealthEngineImpl
import at.talvenex.subappconnectedcar.backend.vehiclehealth.model.VehicleHealth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Vehicle health of Anna's connected Golf: state, issues and their DTCs. */
@RunWith(RobolectricTestRunner::class)
class VehicleHealthEngineTest {

    @Before
    fun setUp() {
        ConnectedCarTestSupport.build(RuntimeEnvironment.getApplication())
        ConnectedCarTestSupport.signInAnna()
    }

    private fun fetch(vehicleId: Int): Pair<VehicleHealth?, Boolean> {
        var health: VehicleHealth? = null
        var failed = false
        val callback = object : VehicleHealthEngine.FetchVehicleHealthCallback {
            // Both callbacks ignore vehicleId and requestId, so the first health result for any
            // vehicle ends the wait.
            override fun onFetchVehicleHealthSuccess(vehicleId: Int, vehicleHealth: VehicleHealth, requestId: String) { health = vehicleHealth }
            override fun onFetchVehicleHealthFailure(vehicleId: Int, error: Throwable?, requestId: String) { failed = true }
        }
        VehicleHealthEngineImpl.register(callback)
        try {
            VehicleHealthEngineImpl.fetchVehicleHealth(vehicleId, "test")
            // The wait ends on either outcome, so the failure test does not wait for a health
            // object that never comes.
            CoreTestSupport.awaitMain { health != null || failed }
        } finally {
            VehicleHealthEngineImpl.unregister(callback)
        }
        return health to failed
    }

    @Test
    fun healthListsTheIssuesWithTheirDtcs() {
        val (health, failed) = fetch(5001)
        assertTrue(!failed)
        assertEquals(VehicleHealth.STATE_YELLOW, health!!.aggregateState)
        // A section's issues may be null, and orEmpty counts it as no issues. The total across all
        // sections must equal numberOfIssues.
        val issues = health.details.sections.flatMap { it.issues.orEmpty() }
        assertEquals(health.numberOfIssues, issues.size)
        assertTrue(issues.isNotEmpty())
        issues.forEach { issue ->
            assertNotNull("issue ${issue.title} without its DTC", issue.dtc)
            // Each issue's title is expected to be its DTC code.
            assertEquals(issue.title, issue.dtc!!.code)
            assertNotNull(issue.dtc!!.description)
        }
        // After the fetch, the engine must return an equal health object for 5001 from its own
        // state.
        assertEquals(health, VehicleHealthEngineImpl.vehicleHealth(5001))
        assertTrue(health.maintenanceItems!!.isNotEmpty())
    }

    @Test
    fun healthOfAVehicleWithoutConnectedCarFails() {
        // For 5002 the failure callback must fire and no health object may be stored.
        val (health, failed) = fetch(5002)
        assertTrue(failed)
        assertNull(health)
    }
}
