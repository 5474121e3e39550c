/*
 * Robolectric tests that build the assistance module on the test application, show its root screen
 * through AssistanceScreens, and check what the root lists and which fragment a tap leads to. Each
 * test starts with screens.showRoot(). It reads the sections back with rootSections() as a list of
 * cell lists, taps a cell by predicate or by text, and asserts on the class of screens.shown().
 * JUnit creates a new instance for each test method, so the application, built components and
 * screens fields are set up anew each time. The later tests follow taps into emergency numbers, a
 * dial intent and the service description pages.
 */
package at.talvenex.subappassistance.root

import android.content.Context
import android.content.Intent
import android.widget.Spinner
import androidx.appcompat.widget.Toolbar
import android.net.ConnectivityManager
import at.talvenex.baseassistance.contactoeamtc.ContactTalvenexFragment
import at.talvenex.baseassistance.root.model.CallCausesCell
import at.talvenex.baseassistance.root.model.IllnessAndInjuryServiceCategory
import at.talvenex.baseassistance.root.model.TelemedicineServiceCategory
import at.talvenex.baseassistance.root.model.ToolsAndServices
import at.talvenex.baseassistance.backend.schutzbrief.models.ServiceCategory
import at.talvenex.baseshared.listsectionframework.view.CellView
import at.talvenex.core.CoreTestSupport
import at.talvenex.schutzbrief.servicedescription.ServiceDescriptionFragment
import at.talvenex.schutzbrief.servicesoverview.ServicesOverviewFragment
import at.talvenex.subappassistance.AssistanceTestApplication
import at.talvenex.subappassistance.R
import at.talvenex.subappemergencynumbers.EmergencyNumberFragment
import at.talvenex.subappassistance.AssistanceScreens
import at.talvenex.subappassistance.AssistanceTestSupport
import at.talvenex.subappassistance.request.RequestAssistanceFragment
import at.talvenex.subappwordbook.WordbookCategoryFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The assistance root: call causes, service categories and tools, and where a tap leads. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AssistanceTestApplication::class)
class AssistanceRootTest {

    private val application = RuntimeEnvironment.getApplication()
    /**
     * The base components are built first and the assistance module on top of them; the screens
     * drive the navigation this returns.
     */
    private val built = AssistanceTestSupport.buildAssistance(AssistanceTestSupport.buildBase(application))
    private val screens = AssistanceScreens(built.navigation)

    @Test
    fun rootShowsCausesServicesAndToolsAndTheWordbookToolOpensTheWordbook() {
        screens.showRoot()

        val sections = screens.rootSections()
        // With call causes shown there are three sections: index 0 holds the causes, 1 the service
        // categories and 2 the tools, which is how the other tests index them.
        assertEquals(3, sections.size)
        assertEquals(listOf("Motor springt nicht an", "Reifenpanne", "Unfall", "Ausgesperrt", "Sonstiges"), screens.callCauses())
        // The cast throws a ClassCastException if a cell other than ToolsAndServices ends up in
        // the tools section.
        assertEquals(listOf("1", "2", "3"), sections[2].map { (it as ToolsAndServices).id })

        screens.tapRootCell { it is ToolsAndServices && it.id == "2" }
        assertEquals(WordbookCategoryFragment::class, screens.shown()::class)
    }

    @Test
    fun withoutCallCausesTheRootHasTwoSections() {
        screens.showRoot(showCallCauses = false)

        val sections = screens.rootSections()
        assertEquals(2, sections.size)
        // The check is flattened so that neither remaining section may hold a CallCausesCell.
        assertTrue(sections.flatten().none { it is CallCausesCell })
    }

    @Test
    fun telemedicineFollowsIllnessAndInjuryAmongTheServiceCategories() {
        screens.showRoot()

        val categories = screens.rootSections()[1].map { it as ServiceCategory }
        // The order follows list position, not id: "002_telemedicine" comes after "003_illness",
        // so the categories are not sorted by id.
        assertEquals(listOf("001_breakdown", "003_illness", "002_telemedicine"), categories.map { it.id })
        assertTrue(categories[1] is IllnessAndInjuryServiceCategory)
        assertTrue(categories[2] is TelemedicineServiceCategory)
    }

    @Test
    fun theShownCallCausesCanBeChosenOnTheScreenAndOfflineACauseCalls() {
        // The expected screen for each cause while online; "Unfall" opens ContactTalvenexFragment
        // even with a network.
        val screenOf = mapOf(
            "Motor springt nicht an" to RequestAssistanceFragment::class, "Reifenpanne" to RequestAssistanceFragment::class, "Unfall" to ContactTalvenexFragment::class,
        )
        for ((cause, screen) in screenOf) {
            screens.showRoot()
            screens.tap(cause)
            // The cause is the assertion message, so a failure names the cause that led elsewhere.
            assertEquals(cause, screen, screens.shown()::class)
        }

        screens.showRoot()
        val connectivity = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network on the shadow ConnectivityManager makes the app see no connection,
        // so the same cause that opened RequestAssistanceFragment above now opens the contact
        // screen.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        screens.tap("Motor springt nicht an")
        assertEquals(ContactTalvenexFragment::class, screens.shown()::class)
    }

    @Test
    fun emergencyNumbersListAustriasAndItalysAndATapDials() {
        screens.showRoot()
        screens.tapRootCell { it is ToolsAndServices && it.id == "1" }
        assertEquals(EmergencyNumberFragment::class, screens.shown()::class)
        // The country list appears later; runCatching turns onScreen's failure into false, so the
        // wait repeats until "Österreich" is shown.
        CoreTestSupport.awaitMain { runCatching { screens.onScreen("Österreich") }.isSuccess }
        listOf("Euronotruf", "Polizei", "Rettung", "133", "144").forEach { screens.onScreen(it) }

        val spinner = screens.activity.findViewById<Spinner>(R.id.emergency_number__spinner)
        assertTrue(spinner.parent is Toolbar)
        // The first adapter position whose item text contains "Italien" is selected; first()
        // throws if no item matches.
        spinner.setSelection((0 until spinner.adapter.count).first { spinner.adapter.getItem(it).toString().contains("Italien") })
        // Layout and idle come before the lookups so that the list for the new selection is bound
        // and measured.
        screens.layOut()
        screens.idle()
        screens.onScreen("Italien")
        screens.onScreen("Carabinieri")

        screens.tap("803 116")
        // nextStartedActivity takes the intent that the shadow application recorded for the tap.
        val dial = shadowOf(application).nextStartedActivity
        // The number text goes into the tel: URI unchanged, including its space.
        assertEquals(Intent.ACTION_DIAL to "tel:803 116", dial.action to dial.data.toString())
    }

    @Test
    fun theSchutzbriefPagesOpen() {
        screens.showRoot()
        screens.tapRootCell { it is ServiceCategory && it.id == "001_breakdown" }
        assertEquals(ServicesOverviewFragment::class, screens.shown()::class)
        screens.onScreen("Panne und Unfall")

        screens.tap("Abschleppen")
        assertEquals(ServiceDescriptionFragment::class, screens.shown()::class)
        screens.onScreen("Abschleppen")
        screens.onScreen("Club anrufen")
    }

    @Test
    fun theServicesOverviewShowsItsIconsAtTheBigSize() {
        screens.showRoot()
        screens.tapRootCell { it is ServiceCategory && it.id == "001_breakdown" }

        // The walk goes up the parents of the found text view to its enclosing CellView row;
        // first() throws if there is none.
        val row = generateSequence<android.view.View>(screens.onScreen("Abschleppen")) { it.parent as? android.view.View }.first { it is CellView }
        val icon = row.findViewById<android.widget.ImageView>(R.id.list_section__cell_icon)
        // The icon's pixel width is compared with the dimension truncated to an int.
        assertEquals(application.resources.getDimension(R.dimen.oeamtclib__left_side_big_icon_size).toInt(), icon.width)
    }
}
