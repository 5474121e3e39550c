package at.talvenex.subappassistance.root

import android.content.Context
import android.net.ConnectivityManager
import at.talvenex.baseassistance.contactoeamtc.ContactTalvenexFragment
import at.talvenex.baseassistance.root.model.CallCausesCell
import at.talvenex.baseassistance.root.model.IllnessAndInjuryServiceCategory
import at.talvenex.baseassistance.root.model.TelemedicineServiceCategory
import at.talvenex.baseassistance.root.model.ToolsAndServices
import at.talvenex.baseassistance.backend.schutzbrief.models.ServiceCategory
import at.talvenex.subappassistance.AssistanceTestApplication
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
    private val built = AssistanceTestSupport.buildAssistance(AssistanceTestSupport.buildBase(application))
    private val screens = AssistanceScreens(built.navigation)

    @Test
    fun rootShowsCausesServicesAndToolsAndTheWordbookToolOpensTheWordbook() {
        screens.showRoot()

        val sections = screens.rootSections()
        assertEquals(3, sections.size)
        assertEquals(listOf("Motor springt nicht an", "Reifenpanne", "Unfall", "Ausgesperrt", "Sonstiges"), screens.callCauses())
        assertEquals(listOf("1", "2", "3"), sections[2].map { (it as ToolsAndServices).id })

        screens.tapRootCell { it is ToolsAndServices && it.id == "2" }
        assertTrue(screens.shown() is WordbookCategoryFragment)
    }

    @Test
    fun withoutCallCausesTheRootHasTwoSections() {
        screens.showRoot(showCallCauses = false)

        val sections = screens.rootSections()
        assertEquals(2, sections.size)
        assertTrue(sections.flatten().none { it is CallCausesCell })
    }

    @Test
    fun telemedicineFollowsIllnessAndInjuryAmongTheServiceCategories() {
        screens.showRoot()

        val categories = screens.rootSections()[1].map { it as ServiceCategory }
        assertEquals(listOf("001_breakdown", "003_illness", "002_telemedicine"), categories.map { it.id })
        assertTrue(categories[1] is IllnessAndInjuryServiceCategory)
        assertTrue(categories[2] is TelemedicineServiceCategory)
    }

    @Test
    fun aCauseAnsweredInTheAppOpensTheRequestOnlineAndContactOfflineOrForCallCauses() {
        screens.showRoot()

        screens.rootPresenter().onCallCausesItemClicked(1, "msg", "Motor springt nicht an")
        screens.idle()
        assertTrue(screens.shown() is RequestAssistanceFragment)

        screens.showRoot()
        screens.rootPresenter().onCallCausesItemClicked(3, "call", "Unfall")
        screens.idle()
        assertTrue(screens.shown() is ContactTalvenexFragment)

        screens.showRoot()
        val connectivity = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        screens.rootPresenter().onCallCausesItemClicked(1, "msg", "Motor springt nicht an")
        screens.idle()
        assertTrue(screens.shown() is ContactTalvenexFragment)
    }
}
