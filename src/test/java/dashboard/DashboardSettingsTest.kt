/*
 * Tests that dashboard settings persist. Each test writes through the current
 * DashboardSettingsController or WidgetSettings instance, then sets that class's static
 * sInstanceHolder to null. It reads back through the instance getInstance returns next, which
 * works over the same preferences.
 */
package dashboard

import android.app.Application
import at.talvenex.baseshared.MortarTestApplication
import dashboard.settings.DashboardSettingsController
import dashboard.settings.DashboardSettingsController.sDashboardWidgetIdentifierConnectedCar
import dashboard.settings.DashboardSettingsController.sDashboardWidgetIdentifierFuel
import dashboard.settings.DashboardSettingsController.sDashboardWidgetIdentifierParking
import dashboard.widget.settings.WidgetSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Dashboard settings: the order of the POI widgets (WidgetOrderPresenter's list) and each widget's
 * on/off switch (WidgetSettingsPresenter) are kept in the dashboard preferences and read back by
 * the next controller, as after a restart of the app.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MortarTestApplication::class)
class DashboardSettingsTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // DashboardTestSupport.build also nulls the held DashboardSettingsController and
        // WidgetSettings, so no instance from an earlier test is reused.
        DashboardTestSupport.build(app)
    }

    /** A new controller over the same preferences, as after a restart. */
    private fun restartedController(): DashboardSettingsController {
        DashboardSettingsController::class.java.getDeclaredField("sInstanceHolder").apply { isAccessible = true }.set(null, null)
        return DashboardSettingsController.getInstance()
    }

    @Test
    fun widgetOrderIsSavedAndReadBack() {
        val order = DashboardSettingsController.getInstance().orderedPOIWidgetsIdentifiers
        // The default list holds ten POI widget identifiers.
        assertEquals(10, order.size)

        val reversed = order.reversed()
        DashboardSettingsController.getInstance().setOrderedPOIWidgetsIdentifiers(reversed)

        // A fresh instance must read back the reversed list in the same order.
        assertEquals(reversed, restartedController().orderedPOIWidgetsIdentifiers)
        // getIndex follows the stored order, so reversed[0] gets a lower index than reversed[1].
        // Each restartedController call builds another instance over the same preferences.
        assertTrue(restartedController().getIndex(reversed[0]) < restartedController().getIndex(reversed[1]))
    }

    @Test
    fun reorderingThePoiWidgetsKeepsTheConnectedCarWidget() {
        val order = DashboardSettingsController.getInstance().orderedPOIWidgetsIdentifiers

        DashboardSettingsController.getInstance().setOrderedPOIWidgetsIdentifiers(order.reversed())

        // -1 would mean the connected car widget has no position after the POI order was saved.
        assertNotEquals(-1, restartedController().getIndex(sDashboardWidgetIdentifierConnectedCar))
    }

    @Test
    fun anOrderThatLacksAWidgetIsIgnored() {
        val order = DashboardSettingsController.getInstance().orderedPOIWidgetsIdentifiers

        // drop(1) leaves nine of the ten identifiers. This shorter list must not replace the
        // stored order, which stays equal to the original ten.
        DashboardSettingsController.getInstance().setOrderedPOIWidgetsIdentifiers(order.drop(1).reversed())

        assertEquals(order, restartedController().orderedPOIWidgetsIdentifiers)
    }

    @Test
    fun widgetSwitchedOffStaysOffAndListenersAreTold() {
        var told = 0
        // The listener counts notifications, and exactly one is expected for one visibility
        // change.
        WidgetSettings.getInstance().registerListener { told++ }
        assertTrue(WidgetSettings.getInstance().isWidgetVisible(sDashboardWidgetIdentifierFuel))

        WidgetSettings.getInstance().setWidgetVisibility(sDashboardWidgetIdentifierFuel, false)

        assertEquals(1, told)
        // Dropping the held WidgetSettings makes the next getInstance return a new instance, so
        // the visibility comes from preferences and not from the instance that changed it.
        WidgetSettings::class.java.getDeclaredField("sInstanceHolder").apply { isAccessible = true }.set(null, null)
        assertFalse(WidgetSettings.getInstance().isWidgetVisible(sDashboardWidgetIdentifierFuel))
        // Only the switched widget changes: parking stays visible.
        assertTrue(WidgetSettings.getInstance().isWidgetVisible(sDashboardWidgetIdentifierParking))
    }
}
