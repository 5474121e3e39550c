/*
 * Builds MyTalvenexDataSource for a signed-in user and checks which sections and cells it produces
 * for a member and for an account without membership. signIn builds the core each time, logs in,
 * and waits for any of the three login outcomes. It then fetches every kind of user data and waits
 * for that too, so the sections are built from complete data.
 */
package at.talvenex.subappmyoeamtc

import at.talvenex.core.CoreTestSupport
import at.talvenex.core.user.User
import at.talvenex.core.user.UserEngine
import at.talvenex.subappmyoeamtc.model.MyDataCell
import at.talvenex.subappmyoeamtc.model.MyDataSection
import at.talvenex.subappmyoeamtc.model.MyFamilyHeaderCell
import at.talvenex.subappmyoeamtc.model.MyFamilySection
import at.talvenex.subappmyoeamtc.model.MyTalvenexDataSource
import at.talvenex.subappmyoeamtc.model.NewsletterCell
import at.talvenex.subappmyoeamtc.model.NewsletterSection
import retrofit.RetrofitError
import java.util.EnumSet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** My club: the signed-in member's sections with the my-data, family header and newsletter cells. */
@RunWith(RobolectricTestRunner::class)
class MyTalvenexDataSourceTest {

    private fun signIn(username: String, password: String): User {
        // The core is built inside signIn, so each test logs in on a freshly built core.
        CoreTestSupport.buildCore(RuntimeEnvironment.getApplication())
        var user: User? = null
        var done = false
        UserEngine.getInstance().login(username, password, object : UserEngine.UserResponseCallback {
            override fun onSuccess(u: User) { user = u; done = true }
            override fun onAuthenticationFailed() { done = true }
            override fun onFailure() { done = true }
        })
        // All three outcomes end the wait. If login does not succeed, user stays null and the `!!`
        // below fails the test there.
        CoreTestSupport.awaitMain { done }
        // As MyTalvenexViewPresenter does: all of the user's data is fetched before the sections are built.
        var fetched = false
        // EnumSet.allOf requests every update option. A failure also sets fetched, so the sections
        // are then built from whatever data arrived.
        user!!.fetchUserData(EnumSet.allOf(User.UserUpdateOptions::class.java), object : User.UserBasicCallback {
            override fun success() { fetched = true }
            override fun failure(error: RetrofitError?) { fetched = true }
        })
        CoreTestSupport.awaitMain { fetched }
        return user!!
    }

    @Test
    fun membersSectionsHoldMyDataFamilyHeaderAndNewsletters() {
        val sections = MyTalvenexDataSource(signIn(CoreTestSupport.ANNA, CoreTestSupport.ANNA_PASSWORD)).sections

        // Section content is a map, and its values are filtered by cell type. Exactly one my-data
        // cell, with that id, is expected.
        val myData = sections.filterIsInstance<MyDataSection>().single().content.values.filterIsInstance<MyDataCell>()
        assertEquals(listOf("TALVENEXMyDataCell"), myData.map { it.id })
        val family = sections.filterIsInstance<MyFamilySection>().single().content.values.toList()
        // The header must come first in the family section's content.
        assertTrue(family.first() is MyFamilyHeaderCell)
        assertEquals("Schutz & Vorteile auch für Ihre Familie", family.first().title)
        val newsletters = sections.filterIsInstance<NewsletterSection>().single().content.values.filterIsInstance<NewsletterCell>()
        assertTrue(newsletters.isNotEmpty())
        // Each newsletter cell's title must equal its id.
        assertTrue(newsletters.all { it.title == it.id })
    }

    // The rule the family section rests on

    @Test
    fun nonMemberGetsNoFamilySectionAndTheNoNewsletterHint() {
        // The second account must get no family section, and its newsletter section must start
        // with the no-newsletter cell.
        val sections = MyTalvenexDataSource(signIn("carla.novak@example.org", "Nur-Email-3")).sections

        assertTrue(sections.none { it is MyFamilySection })
        val newsletter = sections.filterIsInstance<NewsletterSection>().single().content.values.first()
        assertEquals("TALVENEXNoNewsletterCell", newsletter.id)
    }
}
