/*
 * Checks the Schutzbrief engines against the data that setUp builds. ServicesEngine is read three
 * ways: from a category id to its service references, from a service id back to its category, and
 * from a service id to its description's name and content headings. TermsAndConditionsEngine lists
 * its categories and returns one category's content by id. Both service lookups give null for an
 * id they do not know, and they do not throw.
 */
package at.talvenex.schutzbrief

import at.talvenex.baseassistance.backend.schutzbrief.engines.ServicesEngine
import at.talvenex.baseassistance.backend.schutzbrief.engines.TermsAndConditionsEngine
import at.talvenex.subappassistance.AssistanceTestApplication
import at.talvenex.subappassistance.AssistanceTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Schutzbrief services overview, a service's description and the terms, from the bundled data. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AssistanceTestApplication::class)
class SchutzbriefEnginesTest {

    @Before
    fun setUp() {
        // The base assistance build comes first and its result goes to the Schutzbrief build, so
        // both engines' getInstance calls find their data. JUnit runs this before each test.
        AssistanceTestSupport.buildSchutzbrief(AssistanceTestSupport.buildBase(RuntimeEnvironment.getApplication()))
    }

    @Test
    fun servicesOverviewDescriptionAndTerms() {
        val services = ServicesEngine.getInstance()
        val breakdown = services.getServiceCategory("001_breakdown")
        assertEquals(listOf("101_towing", "102_rental_car"), breakdown.serviceReferences.map { it.id })
        // This is the reverse lookup: service 102_rental_car maps back to the category whose
        // references were asserted on the line above.
        assertEquals("001_breakdown", services.getServiceCategoryFromServiceDescription("102_rental_car").id)

        val towing = services.getServiceDescription("101_towing")
        assertEquals("Abschleppen", towing.serviceDescriptionName)
        assertEquals(listOf("Leistung", "So erreichen Sie uns"), towing.serviceDescriptionContent.map { it.heading })

        val terms = TermsAndConditionsEngine.getInstance()
        assertEquals(listOf("Geltungsbereich", "Leistungsumfang"), terms.categories.map { it.name })
        assertEquals("Die Kosten werden bis zur genannten Höhe ersetzt.", terms.getCategory("2").content)
    }

    @Test
    fun unknownServiceHasNoDescriptionAndNoCategory() {
        assertNull(ServicesEngine.getInstance().getServiceDescription("999_gibt_es_nicht"))
        // The reverse lookup also gives null here, not an exception.
        assertNull(ServicesEngine.getInstance().getServiceCategoryFromServiceDescription("999_gibt_es_nicht"))
    }
}
