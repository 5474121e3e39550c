package at.talvenex.clubcard

import android.content.res.Configuration
import at.talvenex.clubcard.api.ClubCardApi
import at.talvenex.core.CoreTestSupport
import at.talvenex.core.networking.apiclients.msg.MsgApiClient
import at.talvenex.core.user.User
import at.talvenex.core.user.UserEngine
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Club card: the member's card data from /msg/user/v3?clubcard=1 and the card images it is drawn on. */
@RunWith(RobolectricTestRunner::class)
class ClubCardTest {

    private val api = ClubCardApi(CoreTestSupport.serverUrl() + "/", "TalvenexTest/1.0")

    private fun annasSession(): String {
        CoreTestSupport.buildCore(RuntimeEnvironment.getApplication())
        var done = false
        UserEngine.getInstance().login(CoreTestSupport.ANNA, CoreTestSupport.ANNA_PASSWORD, object : UserEngine.UserResponseCallback {
            override fun onSuccess(user: User) { done = true }
            override fun onAuthenticationFailed() { done = true }
            override fun onFailure() { done = true }
        })
        CoreTestSupport.awaitMain { done }
        return MsgApiClient.getInstance().ssoId
    }

    @Test
    fun membersClubCardInfoIsFetched() {
        val result = runBlocking { api.fetchUserClubCardInfo(annasSession()) }

        assertEquals(200, result.statusCode)
        val card = result.clubCardInfo!!
        assertEquals("ANNA BERGER", card.name)
        assertEquals("0100200301", card.prsnrBarcode)
        assertEquals("2026-12-31", card.gtBis)
    }

    @Test
    fun cardImagesDecodeInBothOrientations() {
        val resources = RuntimeEnvironment.getApplication().resources

        val land = ClubCardImage.clubCardBitmap(resources, Configuration.ORIENTATION_LANDSCAPE, false)!!
        val youngPort = ClubCardImage.clubCardBitmap(resources, Configuration.ORIENTATION_PORTRAIT, true)!!

        assertEquals(true, land.width > land.height)
        assertEquals(true, youngPort.height > youngPort.width)
    }

    // The error path the card screen rests on

    @Test
    fun unknownSessionIsA401WithoutCard() {
        val result = runBlocking { api.fetchUserClubCardInfo("no-such-session") }

        assertEquals(401, result.statusCode)
        assertNull(result.clubCardInfo)
    }
}
