/*
 * Covers the club card: ClubCardApi fetching a member's card data with a session id,
 * ClubCardImage's card bitmaps and text drawing, and ClubCardActivity drawing a fetched card with
 * a scannable barcode. annasSession() builds the core, signs in and returns MsgApiClient's ssoId,
 * which the API call takes as its session. The drawing tests use native graphics mode so pixels
 * are really rendered and can be read back from bitmaps. The barcode is checked by decoding it
 * with ZXing.
 */
package at.talvenex.clubcard

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View.MeasureSpec
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import at.talvenex.clubcard.api.ClubCardApi
import at.talvenex.core.CoreTestSupport
import at.talvenex.core.networking.apiclients.msg.MsgApiClient
import at.talvenex.core.user.User
import at.talvenex.core.user.UserEngine
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** Club card: the member's card data from /msg/user/v3?clubcard=1 and the card images it is drawn on. */
@RunWith(RobolectricTestRunner::class)
class ClubCardTest {

    /**
     * serverUrl() trims the trailing slash, so one is added back here for the API's base URL.
     */
    private val api = ClubCardApi(CoreTestSupport.serverUrl() + "/", "TalvenexTest/1.0")

    private fun annasSession(): String {
        CoreTestSupport.buildCore(RuntimeEnvironment.getApplication())
        var done = false
        UserEngine.getInstance().login(CoreTestSupport.ANNA, CoreTestSupport.ANNA_PASSWORD, object : UserEngine.UserResponseCallback {
            // Every outcome sets done, so awaitMain returns whether the login succeeded or not.
            override fun onSuccess(user: User) { done = true }
            override fun onAuthenticationFailed() { done = true }
            override fun onFailure() { done = true }
        })
        CoreTestSupport.awaitMain { done }
        return MsgApiClient.getInstance().ssoId
    }

    @Test
    fun membersClubCardInfoIsFetched() {
        // fetchUserClubCardInfo is a suspend function, so the test blocks on it.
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
        // The portrait variant is requested with true as its third argument.
        val youngPort = ClubCardImage.clubCardBitmap(resources, Configuration.ORIENTATION_PORTRAIT, true)!!

        // A landscape bitmap must be wider than tall; the portrait one must be taller than wide.
        assertEquals(true, land.width > land.height)
        assertEquals(true, youngPort.height > youngPort.width)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun dashboardCardDrawsItsTextsInsideTheCard() {
        val context = RuntimeEnvironment.getApplication()
        val widget = LayoutInflater.from(context).inflate(at.talvenex.dashboard.R.layout.dashboard_new__card_view_clubcard, null)
        val image = widget.findViewById<ClubCardImage>(at.talvenex.dashboard.R.id.dashboard__card_view_clubcard)
        image.mainOrientation = Configuration.ORIENTATION_LANDSCAPE
        image.setImageBitmap(ClubCardImage.clubCardBitmap(context.resources, Configuration.ORIENTATION_LANDSCAPE, false))
        image.clubCardInfoHint = "Mitgliedsnummer"
        image.clubCardInfo = "100 200 301  Mitglied mit Schutzbrief  Wien"
        // The width is fixed at 688 pixels and the height is left open, so the view sizes itself
        // from its content.
        widget.measure(MeasureSpec.makeMeasureSpec(688, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        widget.layout(0, 0, widget.measuredWidth, widget.measuredHeight)
        // Draws the texts once the view has its final size. The height below passes with a 2-pixel
        // tolerance: 688 / 1.5734266 ≈ 437.3, so roughly 435.3 to 439.3.
        image.drawUserData()

        // The view is as high as the card drawn across its width, and no text reaches its edges.
        assertEquals(688 / 1.5734266f, image.height.toFloat(), 2f)
        val bitmap = Bitmap.createBitmap(image.width, image.height, Bitmap.Config.ARGB_8888)
        image.draw(Canvas(bitmap))
        // Covers the two leftmost and the two rightmost pixel columns over every row.
        val edges = (0 until image.height).flatMap { y -> listOf(0, 1, image.width - 2, image.width - 1).map { bitmap.getPixel(it, y) } }
        // Any pixel in those columns with red below 100 and some opacity counts as text at the
        // edge; there must be none.
        assertEquals(0, edges.count { Color.red(it) < 100 && Color.alpha(it) > 0 })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun cardScreensUprightCardDrawsItsTextsInsideTheViewWhenTheWindowIsDrawn() {
        // The view is built directly, with no layout and no bitmap; only the orientation and the
        // name are set.
        val image = ClubCardImage(RuntimeEnvironment.getApplication())
        image.mainOrientation = Configuration.ORIENTATION_PORTRAIT
        image.name = "BERND HUBER"
        // Measured and laid out at exactly 600 × 944.
        image.measure(MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(944, MeasureSpec.EXACTLY))
        image.layout(0, 0, 600, 944)
        image.drawUserData()
        // The window's canvas (a software draw) is larger than the view.
        val window = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        image.draw(Canvas(window))
        // Only the view's own 600 × 944 region at the top left is read back; at least one pixel
        // there must not be transparent.
        val pixels = IntArray(600 * 944).also { window.getPixels(it, 0, 600, 0, 0, 600, 944) }
        assertTrue(pixels.any { Color.alpha(it) > 0 })
    }

    @Test
    fun cardScreenDrawsTheMembersDataAndItsScannableBarcode() {
        // The card data comes from a real API fetch made with the signed-in session.
        val card = runBlocking { api.fetchUserClubCardInfo(annasSession()) }.clubCardInfo!!
        // The screen as the club card link opens it; no account is on the device yet, so the
        // screen's own fetch ends at once and the card is drawn from the member's data.
        val intent = Intent(RuntimeEnvironment.getApplication(), ClubCardActivity::class.java)
            .putExtra(ClubCardActivity.CLUB_CARD_ARG_ACCOUNT_TYPE, "at.talvenex.account")
            .putExtra(ClubCardActivity.CLUB_CARD_ARG_AUTH_TOKEN_TYPE, "ssoid")
        // setup() runs the activity through its lifecycle, after which it holds exactly one
        // fragment.
        val activity = Robolectric.buildActivity(ClubCardActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.fragments.single() as ClubCardFragment

        // The fetched card is drawn directly, bypassing the screen's own fetch.
        fragment.updateClubCardImageView(card)

        val image = activity.findViewById<ClubCardImage>(R.id.club_card_image)
        assertEquals("ANNA BERGER", image.name)
        assertNotNull(image.drawable)
        val barcode = image.barcode!!
        val pixels = IntArray(barcode.width * barcode.height).also { barcode.getPixels(it, 0, barcode.width, 0, 0, barcode.width, barcode.height) }
        // The barcode bitmap's pixels are binarised and decoded by MultiFormatReader; the result
        // must be a CODE_128 code carrying the card's barcode number.
        val decoded = MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(barcode.width, barcode.height, pixels))))
        assertEquals(BarcodeFormat.CODE_128, decoded.barcodeFormat)
        assertEquals("0100200301", decoded.text)
    }

    // The error path the card screen rests on

    @Test
    fun unknownSessionIsA401WithoutCard() {
        // An unknown session id gets status 401 and no card data.
        val result = runBlocking { api.fetchUserClubCardInfo("no-such-session") }

        assertEquals(401, result.statusCode)
        assertNull(result.clubCardInfo)
    }
}
