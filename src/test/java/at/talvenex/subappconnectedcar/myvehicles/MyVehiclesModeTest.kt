/*
 * Robolectric tests that open the connected-car entry point through the navigation built for each
 * test instance and check which vehicle view ends up in the shown fragment's view tree. Each test
 * first signs in a fixture account in one of two ways: signIn logs in and then loads the user
 * data, while ConnectedCarTestSupport.signInAnna leaves the tests to load the data themselves.
 * showEntryPoint then sets the entry-point content fragment, lets the screens settle and returns
 * the fragment's root view, and the private find extension searches that tree for a view class.
 * The order matters: data loaded before opening gives the final screen at once, and data loaded
 * after opening must reach the open screen through an event or a callback.
 */
package at.talvenex.subappconnectedcar.myvehicles

import android.view.View
import android.view.ViewGroup
import at.talvenex.core.CoreTestSupport
import at.talvenex.core.ottobus.BusProvider
import at.talvenex.core.user.User
import at.talvenex.core.user.UserEngine
import at.talvenex.subappassistance.AssistanceScreens
import at.talvenex.subappassistance.AssistanceTestApplication
import at.talvenex.subappconnectedcar.ConnectedCarTestSupport
import at.talvenex.subappconnectedcar.SmartConnectSubApp
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.ConnectedVehicleView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.normalvehicle.NormalVehicleView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.TripLogView
import at.talvenex.subappconnectedcar.views.nodataview.novehicle.NoVehicleView
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The connected-car entry point picks its screen from the signed-in user's vehicles. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AssistanceTestApplication::class)
class MyVehiclesModeTest {

    /**
     * Built as a field, so each test method gets its own setup, because JUnit runs every test on a
     * fresh instance; built.navigation is the host that both showEntryPoint and the setup-done
     * test drive.
     */
    private val built = ConnectedCarTestSupport.build(RuntimeEnvironment.getApplication())

    /**
     * Only onSuccess sets signedIn, so the wait below ends through the callback only after a
     * successful login; the failure callbacks record nothing.
     */
    private fun signIn(user: String, password: String) {
        var signedIn: User? = null
        UserEngine.getInstance().login(user, password, object : UserEngine.UserResponseCallback {
            override fun onSuccess(u: User) { signedIn = u }
            override fun onAuthenticationFailed() {}
            override fun onFailure() {}
        })
        CoreTestSupport.awaitMain { signedIn != null }
        // Runs after sign-in and before showEntryPoint, so the screen already has the vehicle list
        // when it is created; the delayed-data test reverses this order.
        ConnectedCarTestSupport.loadUserData()
    }

    /**
     * Wraps the same navigation in AssistanceScreens, swaps in the entry-point fragment and idles
     * so the fragment's view exists, then returns requireView(), which throws if the fragment has
     * no view.
     */
    private fun showEntryPoint(): View {
        val screens = AssistanceScreens(built.navigation)
        built.navigation.setContentFragment(SmartConnectSubApp.entryPointContentFragment)
        screens.idle()
        return screens.shown().requireView()
    }

    /**
     * Depth-first search that returns the receiver if it is an instance of type; otherwise it
     * recurses into each child of a ViewGroup in index order and returns the first match, and a
     * non-matching leaf gives null. Example: searching a ConnectedVehicleView that holds a
     * TripLogView for TripLogView walks down its children until it reaches that view.
     */
    private fun <T : View> View.find(type: Class<T>): T? =
        if (type.isInstance(this)) type.cast(this) else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(type) } }

    @Test
    fun connectedVehicleShowsTheTabsWithTheTripLog() {
        // An account whose loaded data holds a connected vehicle opens on ConnectedVehicleView,
        // with a TripLogView inside its tree.
        signIn(CoreTestSupport.ANNA, CoreTestSupport.ANNA_PASSWORD)
        val screen = showEntryPoint()
        assertNotNull(screen.find(ConnectedVehicleView::class.java))
        assertNotNull(screen.find(TripLogView::class.java))
    }

    /**
     * Opened right after sign-in (a link), before the user's data with her vehicles arrives, the screen
     * shows her connected car once the data comes as the drawer fetches it (the data, then its event).
     */
    @Test
    fun userDataArrivingAfterOpeningShowsTheConnectedVehicle() {
        // Signs in without loading the data, so when the screen opens it has no vehicles and shows
        // NoVehicleView.
        ConnectedCarTestSupport.signInAnna()
        val screen = showEntryPoint()
        assertNotNull(screen.find(NoVehicleView::class.java))
        ConnectedCarTestSupport.loadUserData()
        // Posted only after the data is loaded, so the screen already finds the vehicles when it
        // reacts to the event.
        BusProvider.sApplicationBus.post(User.UserInfoUpdatedEvent())
        // The rebuilt view is awaited rather than asserted at once.
        CoreTestSupport.awaitMain { screen.find(TripLogView::class.java) != null }
        // The empty-state view must be gone, not just joined by the new one.
        assertNull(screen.find(NoVehicleView::class.java))
    }

    /**
     * Setup done for a vehicle that came into the user's data after the screen had listed her vehicles
     * shows that vehicle, not the screen before.
     */
    @Test
    fun setupDoneForAVehicleNewSinceTheScreenOpenedShowsIt() {
        ConnectedCarTestSupport.signInAnna()
        // Does the same as showEntryPoint but keeps the fragment, cast to MyVehiclesFragment, so
        // the test can call onVehicleSetupDone on it directly.
        val screens = AssistanceScreens(built.navigation)
        built.navigation.setContentFragment(SmartConnectSubApp.entryPointContentFragment)
        screens.idle()
        val fragment = screens.shown() as MyVehiclesFragment
        assertNotNull(fragment.requireView().find(NoVehicleView::class.java))
        ConnectedCarTestSupport.loadUserData()
        // Vehicle id 5001 is present in the data loaded just above but was not in the list the
        // fragment built when it opened.
        fragment.onVehicleSetupDone(5001)
        CoreTestSupport.awaitMain { fragment.requireView().find(TripLogView::class.java) != null }
    }

    /** Only connected vehicles count (User.getUserConnectedVehicles): an ordinary one leaves the list empty. */
    @Test
    fun ordinaryVehicleWithoutConnectedCarGetsTheNoVehicleScreen() {
        signIn("bernd.huber@example.org", "Stau-frei-7")
        val screen = showEntryPoint()
        // Both vehicle views are checked as absent, so the test fails if an ordinary vehicle
        // reaches either one.
        assertNotNull(screen.find(NoVehicleView::class.java))
        assertNull(screen.find(NormalVehicleView::class.java))
        assertNull(screen.find(ConnectedVehicleView::class.java))
    }

    @Test
    fun withoutVehiclesTheNoVehicleScreenShows() {
        // An account with no vehicles at all gets the same empty-state view as one that has only
        // ordinary vehicles.
        signIn("carla.novak@example.org", "Nur-Email-3")
        assertNotNull(showEntryPoint().find(NoVehicleView::class.java))
    }
}
