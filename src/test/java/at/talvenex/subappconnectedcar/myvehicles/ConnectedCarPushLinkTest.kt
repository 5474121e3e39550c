/*
 * Robolectric tests that build push-style deep links for a connected-car subscription and hand
 * them to MyVehiclesFragment as a link handler would. Each test then waits for the matching tab
 * view to appear. Construction builds the connected-car module and signs the test user in with
 * full data before any test runs. pushLink assembles the scheme, authority,
 * SmartConnectInAppLinks' path, the page and the subscription id, and open parses them back into a
 * delegate and sets the fragment as content. awaitTab searches the shown fragment's view tree and
 * dumps that tree on timeout.
 */
package at.talvenex.subappconnectedcar.myvehicles

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl
import at.talvenex.core.CoreTestSupport
import at.talvenex.subappassistance.AssistanceTestApplication
import at.talvenex.subappconnectedcar.ConnectedCarTestSupport
import at.talvenex.subappconnectedcar.ConnectedCarTestSupport.ANNA_ABO
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.TripLogView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.view.VehicleHealthView
import at.talvenex.subappconnectedcar.utils.SmartConnectInAppLinks
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A connected-car push becomes talvenex://app/smartconnect/<page>/<abonnementId> (the app shell's
 * push listener); the deep link opens MyVehiclesFragment with the page, which shows that tab.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AssistanceTestApplication::class)
class ConnectedCarPushLinkTest {

    /**
     * The field order matters: the module must be built before the sign-in below uses its
     * navigation.
     */
    private val built = ConnectedCarTestSupport.build(RuntimeEnvironment.getApplication())
    private val screens = ConnectedCarTestSupport.annaScreens(built)

    /** The link the push listener builds for a page of a subscription. */
    private fun pushLink(page: String, abonnementId: String): Uri = Uri.Builder().scheme("talvenex").authority("app")
        .path(SmartConnectInAppLinks.sPathConnectedCar).appendPath(page).appendPath(abonnementId).build()

    /** What the deep-link controller does with a connected-car link. */
    private fun open(link: Uri) {
        // A link that is not recognised as a connected-car root link fails here, before anything
        // is shown.
        assertEquals(true, SmartConnectInAppLinks.isConnectedCarRootUri(link))
        // The delegate carries the subscription id and the page path parsed back from the link;
        // the !! throws if the link yields no page.
        val delegate = MyVehiclesFragment.MyVehiclesNavigationControllerDelegate(
            SmartConnectInAppLinks.getSmartConnectAbonnementId(link), SmartConnectInAppLinks.getSmartConnectInAppLink(link)!!
        )
        built.navigation.setContentFragment(ContentFragmentInfoImpl(MyVehiclesFragment.sMyVehiclesFragmentTag, delegate, false))
        screens.idle()
    }

    private fun <T : View> shownTab(type: Class<T>): T? {
        // Depth-first search that returns the first matching view in child order, or null.
        fun find(v: View): T? = if (type.isInstance(v)) type.cast(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(screens.shown().requireView())
    }

    private fun dump(v: View, indent: String = ""): String =
        indent + v.javaClass.simpleName + "\n" + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).joinToString("") { dump(g.getChildAt(it), "$indent  ") } } ?: "")

    private fun <T : View> awaitTab(type: Class<T>) {
        // On timeout the failure is rethrown as an AssertionError that holds the shown view tree,
        // with the original failure as its cause.
        runCatching { CoreTestSupport.awaitMain { shownTab(type) != null } }
            .onFailure { throw AssertionError("no ${type.simpleName} in\n" + dump(screens.shown().requireView()), it) }
    }

    @Test
    fun vehicleHealthPushOpensTheVehicleHealthTab() {
        val link = pushLink(SmartConnectInAppLinks.sSmartConnectPushVehicleHealthPathName, ANNA_ABO)
        // The parsed page path keeps its leading slash.
        assertEquals("/vehiclehealth", SmartConnectInAppLinks.getSmartConnectInAppLink(link))
        assertEquals(ANNA_ABO, SmartConnectInAppLinks.getSmartConnectAbonnementId(link))

        open(link)
        awaitTab(VehicleHealthView::class.java)
    }

    @Test
    fun tripPushOpensTheTripLogTab() {
        open(pushLink(SmartConnectInAppLinks.sSmartConnectPushTripLogPathName, ANNA_ABO))
        awaitTab(TripLogView::class.java)
    }
}
