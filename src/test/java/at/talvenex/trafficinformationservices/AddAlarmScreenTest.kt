/*
 * Drives the add-alarm screen in a Robolectric SharedActivity: the favourite route "Arbeitsweg" is
 * put into AlarmEngineImpl's new-route cache, or fetched by favourite id as the add link does,
 * AlarmFragment is shown through the shared navigation controller, and the add button is clicked.
 * JUnit creates a new instance for each test, so the init block runs every time: it builds the
 * traffic support, signs in and creates the activity, in that order. The main looper is idled or
 * awaited after navigation and clicks so that fragments, dialogs and server answers have arrived
 * before the assertions run. AlarmEngineImpl is reached statically, so deleteAddedRoute removes
 * any "Arbeitsweg" route after each test, and the next test starts without it.
 */
package at.talvenex.trafficinformationservices

import android.os.Looper
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import at.talvenex.baseshared.MortarTestApplication
import at.talvenex.baseshared.dialog.TextInputDialogFragment
import at.talvenex.baseshared.dialog.SimpleDialogFragment
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate
import at.talvenex.baseshared.navigationcontroller.SharedActivity
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.core.CoreTestSupport
import at.talvenex.core.favorites.FavoriteManagerImpl
import at.talvenex.poi.map.MapDirections
import at.talvenex.subapptraffic.TrafficSubApp
import at.talvenex.subapptraffic.trafficalert.createroute.TrafficAlertRouteSelectionViewPresenter
import at.talvenex.trafficinformationservices.alarm.AlarmFragment
import at.talvenex.trafficinformationservices.alarm.backend.AlarmEngineImpl
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoredRoute
import at.talvenex.trafficinformationservices.alarm.view.AlarmConfigurationsView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The "add alarm" screen (AlarmFragment, AlarmPresenter, AlarmController) for a newly selected
 * route: the engine's options, an incomplete choice refused with the missing choices named.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MortarTestApplication::class)
class AddAlarmScreenTest {

    /**
     * The second element of the pair that TrafficTestSupport.build returns; every screen in these
     * tests is shown through it.
     */
    private val navigation: SharedNavigationController
    private val activity: SharedActivity

    /**
     * The activity is created last, after sign-in, so it starts with the user already signed in.
     */
    init {
        navigation = TrafficTestSupport.build(RuntimeEnvironment.getApplication()).second
        TrafficTestSupport.signIn()
        activity = Robolectric.buildActivity(SharedActivity::class.java).setup().get()
    }

    /**
     * Runs every task queued on the main looper, e.g. fragment transactions and click handlers.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Caches the route with 1200 and 0.0 as its extra values, shows AlarmFragment under the
     * add-alarm tag, and returns the view holding the alarm configurations.
     */
    private fun showAddAlarm(): AlarmConfigurationsView {
        // first throws if no favourite has that title, and the cast throws if it is not a
        // MapDirections.
        val route = FavoriteManagerImpl.getInstance().directionFavorites.first { it.title == "Arbeitsweg" } as MapDirections
        AlarmEngineImpl.setNewSelectedMonitoredRouteCache(MonitoredRoute(route, null, 1200, 0.0))
        // The delegate ignores the tag and always creates AlarmFragment.newInstance(false).
        navigation.setContentFragment(ContentFragmentInfoImpl(AlarmFragment.sTrafficAlertNewRouteAddAlarmsFragmentTag, object : NavigationControllerDelegate {
            override fun createNewFragment(tag: String): Fragment = AlarmFragment.newInstance(false)
            override fun onPrepareFragment(tag: String, fragment: Fragment) {}
        }, false))
        // Without idling, the fragment transaction has not run yet and findViewById would return
        // null.
        idle()
        return activity.findViewById(R.id.traffic_alert__newroute_addalarms_newalarmconfigurations)
    }

    private fun addButton() = activity.findViewById<AppCompatButton>(R.id.traffic_alert__newroute_addalarms_addalarm_button)

    @Test
    fun anAlarmWithoutDayAndTimeIsRefusedWithTheMissingChoices() {
        val configurations = showAddAlarm()
        // Clears every choice, so the add has nothing complete to store.
        configurations.reset()

        addButton().performClick()
        idle()

        val dialog = navigation.getDialogFragment("missing_configuration_dialg_tag") as SimpleDialogFragment
        assertNotNull(dialog)
        // The refusal must happen on the device side: no route titled "Arbeitsweg" reaches the
        // engine's list.
        assertTrue(AlarmEngineImpl.getMonitoredRoutes().none { it.title == "Arbeitsweg" })
    }
    @Test
    fun aResetFormWithItsChoicesButNoTimeIsRefusedWithTheTimeNamed() {
        val configurations = showAddAlarm()
        // as after an add: the form is emptied, then the three choices are made again, the time not
        configurations.reset()
        // Three of the choices are made through the presenter by index (day 1, channel 0, duration
        // 1); the time stays unset.
        configurations.presenter!!.run { setSelectedDay(1); setSelectedChannel(0); setSelectedNotificationDuration(1) }

        addButton().performClick()
        idle()

        val dialog = navigation.getDialogFragment("missing_configuration_dialg_tag") as SimpleDialogFragment
        // Exactly one choice is missing, and the dialog's message string names it.
        assertEquals(listOf("Uhrzeit wählen"), configurations.presenter!!.missingConfigurations())
        assertTrue(dialog.requireArguments().getString("ARGS_KEY__MESSAGE_STRING")!!.contains("Uhrzeit wählen"))
    }

    @Test
    fun aReplyToAnotherTextDialogDoesNotOpenTheAlarmsScreenFromRouteSelection() {
        // The presenter is created and injected without any view, so only its handling of the
        // event is tested.
        val routeSelection = TrafficAlertRouteSelectionViewPresenter()
        TrafficSubApp.getComponent().inject(routeSelection)

        // The reply carries another dialog's tag ("vehicle_color_dialog"), so onRouteNameInput
        // must ignore it and not navigate to the add-alarm screen.
        routeSelection.onRouteNameInput(TextInputDialogFragment.TextInputEvent("vehicle_color_dialog", "Rot"))

        assertNotEquals(AlarmFragment.sTrafficAlertNewRouteAddAlarmsFragmentTag, navigation.getCurrentFragmentTag())
    }

    /**
     * Passes null when no "Arbeitsweg" route exists, for example after a refused add.
     */
    @After
    fun deleteAddedRoute() =
        TrafficTestSupport.deleteMonitoredRoute(AlarmEngineImpl.getMonitoredRoutes().firstOrNull { it.title == "Arbeitsweg" }?.identifier)

    @Test
    fun aFavouriteRouteFromTheAddLinkIsAddedWithItsSnapshotAndListed() {
        val work = FavoriteManagerImpl.getInstance().directionFavorites.first { it.title == "Arbeitsweg" } as MapDirections
        // With the cache empty, the fragment has to fill it itself from the favourite's reference
        // identifier.
        AlarmEngineImpl.setNewSelectedMonitoredRouteCache(null)
        // as TrafficAlertCreateAlarmDeepLinkRouter opens /vibs/add?id=
        navigation.setContentFragment(ContentFragmentInfoImpl(AlarmFragment.sTrafficAlertNewRouteAddAlarmsFragmentTag, object : NavigationControllerDelegate {
            override fun createNewFragment(tag: String): Fragment = AlarmFragment.newInstance(null, work.favoriteReferenceIdentifier, true, false)
            override fun onPrepareFragment(tag: String, fragment: Fragment) {}
        }, false))
        // Waits until the fragment has loaded the route into the cache; clicking add earlier would
        // find no route.
        CoreTestSupport.awaitMain { AlarmEngineImpl.getNewSelectedMonitoredRouteFromCache() != null }

        addButton().performClick()
        // Waits until the new route shows up in the engine's list.
        CoreTestSupport.awaitMain { AlarmEngineImpl.getMonitoredRoutes().any { it.title == "Arbeitsweg" } }
        val log = CoreTestSupport.server.requestLog()
        // The request log, printed as the message on failure, must show a GET of the favourite's
        // snapshot under /snapshot/smr that answered 200.
        assertTrue(log.toString(), log.any { it.startsWith("GET /api/mob/talvenex/my-gis-favorites/") && it.contains("/snapshot/smr") && it.endsWith(" -> 200") })
    }
}
