/*
 * Runs AlarmEngineImpl's traffic-alert calls against the test server: adding a route with its
 * timestamps resolved and reading it back, refusing a route with no alarms, fetching alert details
 * and setting snooze, posting a location under a locale with other digits, deleting a route, and
 * serializing a ConnectionDetail. Each asynchronous call reports through a callback that stores
 * its outcome in a local variable, and CoreTestSupport.awaitMain runs the main looper until that
 * variable is set. The engine is static and the server keeps routes between tests, so every id
 * from a successful add goes into created, and deleteCreatedRoutes deletes each one after the
 * test. setUp builds the traffic support and signs in before each test, because every call here
 * needs a signed-in user.
 */
package at.talvenex.trafficinformationservices

import android.location.Location
import at.talvenex.core.CoreTestSupport
import at.talvenex.core.favorites.FavoriteManagerImpl
import at.talvenex.poi.PoiTestSupport
import at.talvenex.poi.map.MapDirections
import at.talvenex.trafficinformationservices.alarm.backend.AlarmEngine
import at.talvenex.trafficinformationservices.alarm.backend.AlarmEngineImpl
import at.talvenex.trafficinformationservices.alarm.backend.callback.AddRouteAlertConfigCallback
import at.talvenex.trafficinformationservices.alarm.backend.callback.DeleteMonitoredRouteCallback
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoredRoute
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoringConfig
import at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.ConnectionDetail
import at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.ConnectionDetailTariff
import at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.ConnectionDetailTripRealTimeInformation
import at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.ConnectionLeg
import at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.dto.TalnolorMessageDTO
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.Date
import java.util.Locale

/**
 * Traffic alerts through AlarmEngineImpl against /msg/vibs: an alarm is added to Anna's favourite
 * route as the add-alarm screen does it and read back with its times, its alert details (events on
 * the route) and snooze are fetched and set, it is deleted; a route without alarms is refused.
 */
@RunWith(RobolectricTestRunner::class)
class AlarmEngineTest {

    /**
     * Implements both interfaces so that one object can be registered with the engine and also
     * receive the outcome of a delete.
     */
    private class Deleted : DeleteMonitoredRouteCallback, AlarmEngine.AlarmEngineCallback {
        /**
         * Stays null until a delete answers, then holds "deleted" or "error: " followed by the
         * throwable.
         */
        var outcome: String? = null
        override fun onDeleteSuccess() { outcome = "deleted" }
        override fun onDeleteError(error: Throwable?) { outcome = "error: $error" }
    }

    /**
     * The delete test takes its id out of this list because it deletes the route itself.
     */
    private val created = mutableListOf<String>()

    @Before
    fun setUp() {
        TrafficTestSupport.build(RuntimeEnvironment.getApplication())
        TrafficTestSupport.signIn()
    }

    @After
    fun deleteCreatedRoutes() {
        // Each delete is registered before it is sent, so its answer can't be missed, and
        // unregistered only after its outcome arrives, so it doesn't catch the next route's
        // answer.
        created.forEach { id ->
            val deleted = Deleted()
            AlarmEngineImpl.register(deleted)
            AlarmEngineImpl.deleteMonitorings(id)
            CoreTestSupport.awaitMain { deleted.outcome != null }
            AlarmEngineImpl.unregister(deleted)
        }
    }

    private fun workRoute(): MapDirections =
        FavoriteManagerImpl.getInstance().directionFavorites.first { it.title == "Arbeitsweg" } as MapDirections

    /**
     * A WORKDAYS alarm at 07:30 that sends PUSH in "vorab" mode for private transport;
     * anAddedAlarmIsReadBackWithItsTimes checks the times the engine derives from it.
     */
    private fun workdaysAt0730() = MonitoringConfig().apply {
        monitoringConfigDay = "WORKDAYS"
        startTime = "07:30"
        monitoringConfigChannel = "PUSH"
        monitoringConfigNotificationMode = "vorab"
        transportation = MonitoringConfig.TRANSPORTATION_PRIVATE
    }

    /** Adds the alarms to "Arbeitsweg" (20 minutes' drive) as the add-alarm screen does; "id:<route>" or "error: ...". */
    private fun add(vararg configs: MonitoringConfig): String {
        val route = MonitoredRoute(workRoute(), null, 1200, 0.0)
        // Zero configurations are allowed here, and aRouteWithoutAlarmsIsRefused relies on that.
        configs.forEach { route.addMonitoringConfiguration(it) }
        var outcome: String? = null
        AlarmEngineImpl.addMonitoredRouteByResolvingTimestamps(route, object : AddRouteAlertConfigCallback {
            override fun onSuccess(monitoredRouteIdentifier: String?) {
                // A success with a null identifier still counts as success ("id:null"), but
                // nothing is recorded for deletion.
                outcome = "id:$monitoredRouteIdentifier"
                monitoredRouteIdentifier?.let { created.add(it) }
            }
            override fun onError(error: Throwable?) { outcome = "error: $error" }
        })
        // Blocks the test until one of the two callbacks has set the outcome.
        CoreTestSupport.awaitMain { outcome != null }
        return outcome!!
    }

    /** A WORKDAYS 07:30 alarm added on the favourite route itself (no second copy of the route), then the routes updated from the server. */
    private fun stored(): String {
        val id = workRoute().favoriteReferenceIdentifier
        // The identifier returned must equal the favourite's own reference identifier, so the
        // alarm is attached to the existing route and no copy is made.
        assertEquals("id:$id", add(workdaysAt0730()))
        // Reloads the routes from the server and asserts that the update changed something, so the
        // read-back below comes from the server's data.
        PoiTestSupport.update { AlarmEngineImpl.requestMonitoredRoutesUpdate(it) }.assertChanged()
        return id
    }

    @Test
    fun anAddedAlarmIsReadBackWithItsTimes() {
        val id = stored()

        val readBack = AlarmEngineImpl.getMonitoredRoute(id)!!
        assertEquals("Arbeitsweg", readBack.title)
        val config = readBack.monitoringConfigurations.single()
        assertEquals("WORKDAYS", config.monitoringConfigDay)
        assertEquals("PUSH", config.monitoringConfigChannel)
        // Worked numbers: the start is 07:30, and the route's 1200 s (20 minutes) matches the end
        // of 07:50; the notification is at 07:20, ten minutes before the start.
        assertEquals("07:20", config.notificationTime)
        assertEquals("07:50", config.endTime)
        assertNotNull(config.identifier)
    }

    @Test
    fun aRouteWithoutAlarmsIsRefused() {
        // add() with no configurations must fail, and the favourite must not become a monitored
        // route.
        assertTrue(add().startsWith("error"))
        assertFalse(AlarmEngineImpl.isMonitoredRoute(workRoute().favoriteReferenceIdentifier))
    }

    @Test
    fun theAlertDetailsListTheEventsOnTheRouteAndSnoozeIsSet() {
        val id = stored()

        var details: AlarmEngineImpl.CorridorRequestCallbackData? = null
        AlarmEngineImpl.setTrafficInformationForMonitoredRouteCallback(object : AlarmEngine.MonitoredRouteEventsCallback {
            override fun onSuccess(corridorRequestCallbackData: AlarmEngineImpl.CorridorRequestCallbackData?) { details = corridorRequestCallbackData }
            // An error is turned into an AssertionError so that it can't pass for an empty
            // success.
            override fun onError(cause: Throwable?) = throw AssertionError(cause)
        })
        AlarmEngineImpl.requestTrafficInformation(AlarmEngineImpl.getMonitoredRoute(id))
        CoreTestSupport.awaitMain { details != null }
        assertEquals(id, details!!.monitoringId)
        // corridorListObjects holds several kinds of value; only the TrafficEvent ones are kept
        // here.
        val events = details!!.corridorListObjects!!.map { it.value }.filterIsInstance<TrafficEvent>()
        assertTrue(events.map { it.identifier }.toString(), events.any { it.identifier == "ev-9003" })
        // After the request, the engine can also give the same event back by its identifier.
        assertNotNull(AlarmEngineImpl.getTrafficEvent("ev-9003"))

        var snoozed: Boolean? = null
        AlarmEngineImpl.setChangeSnoozeStateCallback(object : AlarmEngine.ChangeSnoozeStateCallback {
            override fun onSuccess(notificationId: String?, isSnoozed: Boolean) { snoozed = isSnoozed }
            override fun onError(notificationId: String?, throwable: Throwable?, requestedSnoozeValue: Boolean) = throw AssertionError(throwable)
        })
        // The notification id is built as "n-" plus the route id, e.g. "n-r1" for route "r1".
        AlarmEngineImpl.toggleSnoozeState("n-$id", true)
        CoreTestSupport.awaitMain { snoozed != null }
        assertEquals(true, snoozed)
    }

    @Test
    fun aLocationIsSentWhereTheDeviceLocaleWritesOtherDigits() {
        // Both coordinates and the speed have fractional digits, so every number in the request
        // depends on how the locale formats decimals.
        val location = Location("gps").apply { latitude = 48.2; longitude = 16.37; speed = 12.345f; time = System.currentTimeMillis() }
        // Counts the gps-points posts that answered 204; comparing with the count taken before
        // means posts from earlier tests don't count.
        val sent = { CoreTestSupport.server.requestLog().count { it.startsWith("POST /msg/vibs/gps-points?") && it.endsWith(" -> 204") } }
        val before = sent()
        val deviceLocale = Locale.getDefault()
        // Persian writes its own digits
        Locale.setDefault(Locale.forLanguageTag("fa-IR"))
        // The default locale is global to the JVM, so finally puts it back even if the call
        // throws, and later tests don't run in Persian.
        try {
            AlarmEngineImpl.sendUserLocation(location)
        } finally {
            Locale.setDefault(deviceLocale)
        }
        // Passes only once a new post has been answered with 204.
        CoreTestSupport.awaitMain { sent() > before }
    }

    @Test
    fun aDeletedRouteIsGoneHereAndOnTheServer() {
        val id = stored()
        // Taken off the cleanup list so that deleteCreatedRoutes doesn't delete it a second time.
        created.remove(id)

        val deleted = Deleted()
        AlarmEngineImpl.register(deleted)
        AlarmEngineImpl.deleteMonitorings(id)
        CoreTestSupport.awaitMain { deleted.outcome != null }
        AlarmEngineImpl.unregister(deleted)

        assertEquals("deleted", deleted.outcome)
        // The engine forgets the route at once, and it stays gone after a fresh load from the
        // server.
        assertFalse(AlarmEngineImpl.isMonitoredRoute(id))
        PoiTestSupport.update { AlarmEngineImpl.requestMonitoredRoutesUpdate(it) }.assertChanged()
        assertNull(AlarmEngineImpl.getMonitoredRoute(id))
    }

    @Test
    fun aDeleteWithoutRouteIdSendsNoRequest() {
        val deleted = Deleted()
        AlarmEngineImpl.register(deleted)
        // No await follows, so the error must be delivered during this call; otherwise outcome!!
        // below throws.
        AlarmEngineImpl.deleteMonitorings(null)
        AlarmEngineImpl.unregister(deleted)

        assertTrue(deleted.outcome!!.startsWith("error"))
    }

    @Test
    fun aConnectionDetailIsSerializedWithItsDelayTariffAndLegMessages() {
        val leg = ConnectionLeg("bus", "13A", null, 0xFF0000, listOf(TalnolorMessageDTO(1, "info", "Umleitung", "Haltestelle verlegt")))
        val detail = ConnectionDetail("Zuhause", "Büro", "07:30", "07:55", Date(), Date(), 25, 5400, 1,
            ConnectionDetailTripRealTimeInformation(true, 3), ConnectionDetailTariff(2.4, "EUR"), listOf(leg))

        val bytes = ByteArrayOutputStream()
        // A round trip through Java serialization; every nested object (real-time info, tariff,
        // legs and their messages) must be Serializable, or writeObject throws
        // NotSerializableException.
        ObjectOutputStream(bytes).use { it.writeObject(detail) }
        val read = ObjectInputStream(ByteArrayInputStream(bytes.toByteArray())).use { it.readObject() } as ConnectionDetail

        assertEquals(3, read.realTimeInformation.delayInMinutes)
        assertEquals("EUR", read.tariff.cur)
        assertEquals("Umleitung", read.legs.single().messages!!.single().title)
    }
}
