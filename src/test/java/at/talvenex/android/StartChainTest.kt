/*
 * Drives the app's start through its manifest under Robolectric and checks which screen each path
 * ends on. Each test starts the process with ShellTestSupport.startProcess, launches, then taps or
 * clicks and calls followStarts so that top moves on to the next activity before it is checked.
 * The paths covered are a first install going through onboarding and the licence agreement to the
 * main screen, a tap on the disabled accept button, a dashboard filled from a given location, and
 * an undeclared activity.
 */
package at.talvenex.android

import at.talvenex.android.ShellTestSupport.acceptTermsAsUser
import at.talvenex.android.ShellTestSupport.awaitMain
import at.talvenex.android.ShellTestSupport.describe
import at.talvenex.android.ShellTestSupport.launch
import at.talvenex.android.ShellTestSupport.top
import at.talvenex.android.onboard.LicenceAgreementActivity
import at.talvenex.android.onboarding.OnboardingScreenActivity
import dashboard.ShadowLocationServices
import org.junit.Assert.assertFalse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

/** The start from the manifest: OEApplication, StartActivity and the screens it leads to. */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = OEApplication::class,
    qualifiers = ShellTestSupport.PHONE,
    shadows = [ShadowURLs::class, ShadowAccountSystem::class, ShadowStartChecks::class, ShadowLocationServices::class],
    instrumentedPackages = ["at.talvenex.core.urls", "com.google.android.gms.location"]
)
@LazyApplication(LazyApplication.LazyLoad.ON)
class StartChainTest {

    /**
     * Both annotations run the same function around every test, so it also runs after a test that
     * fails partway.
     */
    @Before
    @After
    fun startsAsANewProcess() = forgetEarlierApplication()

    @Test
    fun firstInstallShowsOnboardingThenTheLicenceAgreementThenTheMainScreen() {
        ShellTestSupport.startProcess()
        launch()
        assertTrue(top is OnboardingScreenActivity)

        // Accepting needs the switch: the button stays disabled until then.
        ShellTestSupport.clickComposeText(top, top.getString(R.string.onboard_continue_without_registering))
        // The click only asks for the next screen, so top is checked after followStarts has
        // brought it up.
        ShellTestSupport.followStarts()
        assertTrue(top is LicenceAgreementActivity)
        assertFalse(top.findViewById<android.widget.Button>(R.id.accept_button).isEnabled)

        // Goes through the switch and the accept button as a user does, so top should then be the
        // main screen.
        acceptTermsAsUser()
        assertTrue(describe(top), top is MainActivity)
    }

    @Test
    fun aTapOnTheDisabledZustimmenLeavesTheLicenceAgreementShown() {
        ShellTestSupport.startProcess()
        launch()
        ShellTestSupport.tap(top.getString(R.string.onboard_continue_without_registering))
        // The accept button is still disabled here, so this tap should change nothing and the
        // licence agreement stays on top.
        ShellTestSupport.tap(top.getString(R.string.accept))
        assertTrue(describe(top), top is LicenceAgreementActivity)
    }

    @Test
    fun withALocationTheDashboardFillsFromTheStandInAndTheFuelWidgetOpensTheFuelList() {
        ShellTestSupport.startProcess()
        ShellTestSupport.giveLocation(48.2082, 16.3738)
        launch()
        acceptTermsAsUser()
        // The dashboard asks for the fix with requestLocationUpdates; Retrofit answers on the main thread.
        assertTrue(awaitMain { describe(top).contains("Alpin Tankstelle Gürtel") })
        val opened = mutableListOf<String?>()
        // Records the data string of each started intent in start order, so the check below also
        // catches extra or missing starts.
        ShellTestSupport.onStarted = { intent, _ -> opened += intent.dataString }
        val fuel = findFuelWidget(top.window.decorView)!!
        // single() fails if that text is shown zero times or more than once inside the widget.
        ShellTestSupport.findViews(fuel) { it is android.widget.TextView && it.text.toString() == "Alle anzeigen" }.single().performClick()
        ShellTestSupport.followStarts()
        // Exactly one start is expected, carrying the route planner's fuel link.
        assertEquals(listOf("appoeamtc://app/routenplaner/poi/tanken"), opened)
    }

    /**
     * Searches depth-first in child order and returns the first fuel-stations widget view, or null
     * if there is none.
     */
    private fun findFuelWidget(view: android.view.View): android.view.View? = when {
        view is dashboard.widget.fuel.DashboardFuelStationsWidgetView -> view
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findFuelWidget(view.getChildAt(it)) }
        else -> null
    }

    /** An activity class that no manifest declares. */
    class Undeclared : android.app.Activity()

    @Test
    fun startingAnActivityTheManifestDoesNotDeclareFailsAsOnADevice() {
        ShellTestSupport.startProcess()
        launch()
        val intent = android.content.Intent(top, Undeclared::class.java)
        /**
         * No manifest declares Undeclared, so startActivity must throw ActivityNotFoundException.
         */
        assertThrows(android.content.ActivityNotFoundException::class.java) { top.startActivity(intent) }
    }
}
