package at.talvenex.trafficinformationservices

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

/**
 * Traffic alerts through AlarmEngineImpl against /msg/vibs: a monitored route with an alarm is
 * created on Anna's favourite route, read back, its alert details (events on the route) and snooze
 * are fetched and set, and it is deleted.
 */
@RunWith(RobolectricTestRunner::class)
class AlarmEngineTest {

    private class Added : AddRouteAlertConfigCallback {
        var identifier: String? = null
        var error: Throwable? = null
        var done = false
        override fun onSuccess(monitoredRouteIdentifier: String?) { identifier = monitoredRouteIdentifier; done = true }
        override fun onError(error: Throwable?) { this.error = error; done = true }
    }

    private class Deleted : DeleteMonitoredRouteCallback, AlarmEngine.AlarmEngineCallback {
        var outcome: String? = null
        override fun onDeleteSuccess() { outcome = "deleted" }
        override fun onDeleteError(error: Throwable?) { outcome = "error: $error" }
    }

    private val created = mutableListOf<String>()

    @Before
    fun setUp() {
        TrafficTestSupport.build(RuntimeEnvironment.getApplication())
        TrafficTestSupport.signIn()
    }

    @After
    fun deleteCreatedRoutes() {
        created.forEach { id ->
            val deleted = Deleted()
            AlarmEngineImpl.register(deleted)
            AlarmEngineImpl.deleteMonitorings(id)
            CoreTestSupport.awaitMain { deleted.outcome != null }
            AlarmEngineImpl.unregister(deleted)
        }
    }

    private fun workRoute(): MapDirections =
        FavoriteManagerImpl.getInstance().directionFavorites.single { it.title == "Arbeitsweg" } as MapDirections

    private fun workdayAlarm() = MonitoringConfig().apply {
        monitoringConfigDay = "WORKDAYS"
        monitoringConfigChannel = "PUSH"
        monitoringConfigNotificationMode = "vorab"
        transportation = MonitoringConfig.TRANSPORTATION_PRIVATE
        startTime = "07:30"
    }

    private fun add(route: MonitoredRoute): Added {
        val added = Added()
        AlarmEngineImpl.addMonitoredRouteByResolvingTimestamps(route, added)
        CoreTestSupport.awaitMain { added.done }
        added.identifier?.let { created.add(it) }
        return added
    }

    @Test
    fun aCreatedAlarmIsReadBackWithItsTimes() {
        val route = MonitoredRoute(workRoute(), null, 1200, 0.0)
        route.addMonitoringConfiguration(workdayAlarm())

        val added = add(route)
        assertNull(added.error)
        PoiTestSupport.update { AlarmEngineImpl.requestMonitoredRoutesUpdate(it) }.assertChanged()

        val readBack = AlarmEngineImpl.getMonitoredRoute(added.identifier)!!
        assertEquals("Arbeitsweg", readBack.title)
        val config = readBack.monitoringConfigurations.single()
        assertEquals("WORKDAYS", config.monitoringConfigDay)
        assertEquals("PUSH", config.monitoringConfigChannel)
        // resolved before sending: ten minutes before the start, the end after the 20 minute drive
        assertEquals("07:20", config.notificationTime)
        assertEquals("07:50", config.endTime)
        assertNotNull(config.identifier)
    }

    @Test
    fun theAlertDetailsListTheEventsOnTheRouteAndSnoozeIsSet() {
        val route = MonitoredRoute(workRoute(), null, 1200, 0.0)
        route.addMonitoringConfiguration(workdayAlarm())
        val id = add(route).identifier!!

        var details: AlarmEngineImpl.CorridorRequestCallbackData? = null
        AlarmEngineImpl.setTrafficInformationForMonitoredRouteCallback(object : AlarmEngine.MonitoredRouteEventsCallback {
            override fun onSuccess(corridorRequestCallbackData: AlarmEngineImpl.CorridorRequestCallbackData?) { details = corridorRequestCallbackData }
            override fun onError(cause: Throwable?) = throw AssertionError(cause)
        })
        AlarmEngineImpl.requestTrafficInformation(AlarmEngineImpl.getMonitoredRoute(id))
        CoreTestSupport.awaitMain { details != null }
        assertEquals(id, details!!.monitoringId)
        val events = details!!.corridorListObjects!!.map { it.value }.filterIsInstance<TrafficEvent>()
        assertTrue(events.map { it.identifier }.toString(), events.any { it.identifier == "ev-9003" })
        assertNotNull(AlarmEngineImpl.getTrafficEvent("ev-9003"))

        var snoozed: Boolean? = null
        AlarmEngineImpl.setChangeSnoozeStateCallback(object : AlarmEngine.ChangeSnoozeStateCallback {
            override fun onSuccess(notificationId: String?, isSnoozed: Boolean) { snoozed = isSnoozed }
            override fun onError(notificationId: String?, throwable: Throwable?, requestedSnoozeValue: Boolean) = throw AssertionError(throwable)
        })
        AlarmEngineImpl.toggleSnoozeState("n-$id", true)
        CoreTestSupport.awaitMain { snoozed != null }
        assertEquals(true, snoozed)
    }

    @Test
    fun aDeletedRouteIsGoneHereAndOnTheServer() {
        val route = MonitoredRoute(workRoute(), null, 1200, 0.0)
        route.addMonitoringConfiguration(workdayAlarm())
        val id = add(route).identifier!!
        created.remove(id)

        val deleted = Deleted()
        AlarmEngineImpl.register(deleted)
        AlarmEngineImpl.deleteMonitorings(id)
        CoreTestSupport.awaitMain { deleted.outcome != null }
        AlarmEngineImpl.unregister(deleted)

        assertEquals("deleted", deleted.outcome)
        assertFalse(AlarmEngineImpl.isMonitoredRoute(id))
        PoiTestSupport.update { AlarmEngineImpl.requestMonitoredRoutesUpdate(it) }.assertChanged()
        assertNull(AlarmEngineImpl.getMonitoredRoute(id))
    }

    @Test
    fun aRouteWithoutAlarmsIsRefused() {
        val added = add(MonitoredRoute(workRoute(), null, 1200, 0.0))

        assertNull(added.identifier)
        assertNotNull(added.error)
    }

    @Test
    fun aDeleteWithoutRouteIdSendsNoRequest() {
        val deleted = Deleted()
        AlarmEngineImpl.register(deleted)
        AlarmEngineImpl.deleteMonitorings(null)
        AlarmEngineImpl.unregister(deleted)

        assertTrue(deleted.outcome!!.startsWith("error"))
    }
}
