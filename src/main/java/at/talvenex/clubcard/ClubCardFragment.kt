/*
 * Loads the signed-in member's club card and draws it into a custom card view. onViewCreated sets
 * up the toolbar and calls getClubCardData, which gets a token from ClubCardAuth, fetches the card
 * on the IO dispatcher and returns to the main thread to either fill the ClubCardImage or handle
 * the failure. The authTokenRetried flag is shared by the fetch, the failure handler and the
 * snackbar retry action. It allows a single automatic token invalidation and re-fetch after an
 * HTTP 401 response. The account type, token type and user agent all come from the fragment
 * arguments.
 */
package at.talvenex.clubcard

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import at.talvenex.clubcard.api.ClubCardApi
import at.talvenex.clubcard.api.ClubCardAuth
import at.talvenex.clubcard.api.ClubCardInfo
import at.talvenex.core.urls.URLs
import com.google.android.material.snackbar.Snackbar
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.client.android.QRCodeEncoder
import java.net.HttpURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pepper.appcenter.AppCenterUtil

class ClubCardFragment : Fragment() {
    /**
     * Set when a 401 has already triggered one token invalidation. It is cleared after a
     * successful load and when the user taps retry.
     */
    private var authTokenRetried = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_club_card_layout, container, false)
    }

    private fun toolBar(): Toolbar? {
        return view?.findViewById(R.id.club_card_tool_bar)
    }

    private fun clubCardImage(): ClubCardImage? {
        // mainOrientation is reassigned from the current configuration on every lookup, so each
        // caller sees the current orientation.
        return view?.findViewById<ClubCardImage?>(R.id.club_card_image)?.apply {
            mainOrientation =
                this@ClubCardFragment.resources.configuration.orientation
        }
    }

    private fun clubCardDataProgress(): ProgressBar? {
        return view?.findViewById(R.id.club_card_data_progress)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupBackNavigationInToolbar()
        setToolbarAccessibilityHeading()
        getClubCardData()
    }

    private fun getClubCardData() {
        // With no context, for example once the fragment is detached, nothing is requested and the
        // progress bar stays as it is.
        context?.let { context ->
            ClubCardAuth(
                context,
                accountType(),
                authTokenType()
            ).authToken { authToken ->
                if (authToken != null) {
                    // The network call runs on the IO dispatcher. Every view update below switches
                    // back to Main with withContext.
                    lifecycleScope.launch(Dispatchers.IO) {
                        try {
                            val clubCardApiResult = ClubCardApi(
                                URLs.getInstance().baseString,
                                userAgent()
                            ).fetchUserClubCardInfo(authToken)
                            withContext(Dispatchers.Main) {
                                // A 200 response with no card info also counts as a failure. It
                                // reaches handleUnsuccessfulResponse, which shows the snackbar
                                // because the status is not 401.
                                if (clubCardApiResult.statusCode != 200 || clubCardApiResult.clubCardInfo == null) {
                                    handleUnsuccessfulResponse(
                                        clubCardApiResult.statusCode,
                                        context,
                                        authToken
                                    )
                                } else {
                                    authTokenRetried = false
                                    hideProgressbar()
                                    showClubCard()
                                    updateClubCardImageView(clubCardApiResult.clubCardInfo)
                                }
                            }
                        } catch (e: Exception) {
                            withContext(Dispatchers.Main) {
                                hideProgressbar()
                                showErrorSnackBar()
                            }
                        }
                    }
                } else {
                    hideProgressbar()
                    showErrorSnackBar()
                }
            }
        }
    }

    /**
     * The flag is set before invalidating. If the re-fetch is rejected with 401 again, this method
     * takes the else branch and shows the snackbar instead of looping.
     */
    @VisibleForTesting
    internal fun handleUnsuccessfulResponse(
        statusCode: Int,
        context: Context,
        authToken: String
    ) {
        // A rejected token is invalidated and the card is requested again once
        if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED && !authTokenRetried) {
            authTokenRetried = true
            invalidateAuthToken(context, authToken)
        } else {
            showErrorSnackBar()
        }
        hideProgressbar()
    }

    private fun invalidateAuthToken(
        context: Context,
        authToken: String,
    ) {
        ClubCardAuth(
            context,
            accountType(),
            authTokenType()
        ).invalidateAuthToken(authToken) {
            // Once the token is invalidated, the whole fetch runs again from scratch, including
            // asking ClubCardAuth for a token.
            getClubCardData()
        }
    }

    private fun accountType(): String {
        // Missing arguments yield an empty string, which is still passed to ClubCardAuth.
        return arguments?.getString(ARG_ACCOUNT_TYPE) ?: ""
    }

    private fun authTokenType(): String {
        return arguments?.getString(ARG_AUTH_TOKEN_TYPE) ?: ""
    }

    @VisibleForTesting
    internal fun userAgent(): String {
        return arguments?.getString(ARG_USER_AGENT) ?: ""
    }

    private fun showProgressbar() {
        clubCardDataProgress()?.visibility = View.VISIBLE
    }

    @VisibleForTesting
    internal fun hideProgressbar() {
        clubCardDataProgress()?.visibility = View.GONE
    }

    @VisibleForTesting
    internal fun showClubCard() {
        clubCardImage()?.visibility = View.VISIBLE
    }

    @VisibleForTesting
    internal fun showErrorSnackBar() {
        view?.let { view ->
            Snackbar.make(view, R.string.talvenex_club_card_error_message, Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(R.string.talvenex_dialog_club_card_button_retry)) {
                    // Resetting the flag gives a manual retry its own chance at one automatic
                    // token refresh.
                    authTokenRetried = false
                    showProgressbar()
                    getClubCardData()
                }.show()
        }
    }

    private fun setupBackNavigationInToolbar() = toolBar()?.apply {
        title = context?.getString(R.string.talvenex_club_card_title)
        navigationContentDescription = getString(R.string.club_card__back_button_content_description)
        // Back navigation goes through the activity's OnBackPressedDispatcher, so any registered
        // back callbacks run first.
        setNavigationOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }
    }

    private fun setToolbarAccessibilityHeading() {
        // The title TextView is found by matching its text against the title string. This only
        // works because setupBackNavigationInToolbar sets that title earlier in onViewCreated.
        toolBar()?.children
            ?.firstOrNull { it is TextView && it.text == getString(R.string.talvenex_club_card_title) }
            ?.let { ViewCompat.setAccessibilityHeading(it, true) }
    }

    /**
     * Text fields and the barcode are assigned first, then the background bitmap, and drawClubCard
     * runs last. If the configuration is null, the fields and barcode are set but nothing is
     * drawn.
     */
    @VisibleForTesting
    internal fun updateClubCardImageView(clubCardInfoResult: ClubCardInfo) {
        setupClubCardInfo(clubCardInfoResult)
        setupBarcodeImage(barcodeNumber(clubCardInfoResult))

        context?.resources?.configuration?.let { config ->
            val orientation = config.orientation
            // The background bitmap depends on orientation and isChild. A null bitmap leaves the
            // view's current image unchanged.
            clubCardImage(resources, orientation, isChild(clubCardInfoResult))?.let { bitmap ->
                setupClubCardBackgroundImage(bitmap)
            }
            drawClubCard()
        }
    }

    /**
     * Only a kind of exactly "J" selects the child background. A null kind counts as false.
     */
    private fun isChild(clubCardInfo: ClubCardInfo) = clubCardInfo.kind?.let { it == "J" } ?: false

    private fun setupClubCardInfo(clubCardInfoResult: ClubCardInfo) {
        clubCardImage()?.apply {
            validityHint = getString(R.string.talvenex_club_card_validity)
            validity = clubCardValidity(clubCardInfoResult)

            nameHint = getString(R.string.talvenex_club_card_name)
            name = clubCardName(clubCardInfoResult)

            memberSinceHint = getString(R.string.talvenex_club_card_member_since)
            memberSince = memberShipYear(clubCardInfoResult)

            clubCardInfoHint = getString(R.string.talvenex_club_card_number)
            clubCardInfo = clubCardNumberAndType(clubCardInfoResult)
        }
    }

    /**
     * For example, ptype "JP" gives "". leistungsberechtigt "J" with merkmal "X" gives the valid
     * text, two spaces, then "X". Any other non-null leistungsberechtigt gives the invalid text. A
     * null leistungsberechtigt gives "".
     */
    private fun clubCardValidity(clubCard: ClubCardInfo): String {
        if (clubCard.ptype == "JP") return ""

        return clubCard.leistungsberechtigt?.let { isValid ->
            val validityString = if (isValid == "J")
                getString(R.string.talvenex_club_card_valid)
            else
                getString(R.string.talvenex_club_card_invalid)

            clubCard.merkmal?.let {
                "$validityString  " + it
            } ?: validityString
        } ?: ""
    }

    private fun clubCardName(clubCardInfo: ClubCardInfo) = clubCardInfo.name ?: ""

    private fun memberShipYear(clubCardInfo: ClubCardInfo) = clubCardInfo.mgSeit ?: ""

    /**
     * The parts are joined by two spaces, and null kategorie or lv become empty. For example,
     * kategorie null and lv "L" give prsnrAndruck followed by four spaces and "L".
     */
    private fun clubCardNumberAndType(clubCard: ClubCardInfo): String {
        return clubCard.prsnrAndruck + "  " + (clubCard.kategorie
            ?: "") + "  " + (clubCard.lv ?: "")
    }

    /**
     * A missing prsnrBarcode becomes an empty string, which is still passed to the encoder.
     */
    private fun barcodeNumber(clubCard: ClubCardInfo): String {
        return clubCard.prsnrBarcode ?: ""
    }

    private fun setupBarcodeImage(barcodeNumber: String) = clubCardImage()?.apply {
        barcode = barcodeImage(barcodeNumber)
    }

    private fun setupClubCardBackgroundImage(clubCardImage: Bitmap) = clubCardImage()?.apply {
        setImageBitmap(clubCardImage)
    }

    private fun drawClubCard() = clubCardImage()?.apply {
        drawUserData()
    }

    /**
     * The encoder is asked for CODE_128 output. A WriterException is reported silently and null is
     * returned, so the view's barcode is set to null rather than left unchanged.
     */
    private fun barcodeImage(barcodeNumber: String): Bitmap? {
        try {
            val qrCodeEncoder = QRCodeEncoder(
                barcodeNumber, null,
                "TEXT_TYPE",
                BarcodeFormat.CODE_128.toString(),
                1000
            )
            return qrCodeEncoder.encodeAsBitmap()
        } catch (e: WriterException) {
            AppCenterUtil.reportCaughtExceptionSilently(e)
            return null
        }
    }

    private fun clubCardImage(resources: Resources, orientation: Int, isChild: Boolean) =
        ClubCardImage.clubCardBitmap(resources, orientation, isChild)

    companion object {
        // Argument keys read by accountType, authTokenType and userAgent. Each missing key falls
        // back to an empty string.
        const val ARG_ACCOUNT_TYPE = "ARG_ACCOUNT_TYPE"
        const val ARG_AUTH_TOKEN_TYPE = "ARG_AUTH_TOKEN_TYPE"
        const val ARG_USER_AGENT = "ARG_USER_AGENT"
    }
}
