/*
 * Shows the signed-in user's club card inside a dashboard widget. A fetch asks ClubCardAuth for a
 * token, loads the card info on the IO dispatcher, then switches to the main dispatcher to hide
 * the loading view and either fill the ClubCardImage view or handle the failure. A 401 response
 * invalidates the token and repeats the request once per fetch, tracked by
 * mRetriedAfterUnauthorized. On success the text fields, a CODE_128 barcode bitmap and a landscape
 * background bitmap are set on the view before drawUserData renders them.
 */
package dashboard.widget.clubcard

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.clubcard.ClubCardImage
import at.talvenex.clubcard.R
import at.talvenex.clubcard.api.ClubCardApi
import at.talvenex.clubcard.api.ClubCardAuth
import at.talvenex.clubcard.api.ClubCardInfo
import at.talvenex.core.urls.URLs
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.client.android.QRCodeEncoder
import dashboard.DashboardComponentBuilder
import dashboard.authentication.AccountManagerParams
import dashboard.engines.WidgetEngine
import dashboard.useragent.DashboardUserAgentProvider
import dashboard.view.DashboardRefreshListener
import dashboard.widget.WidgetPresenter
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import pepper.appcenter.AppCenterUtil

class DashboardWidgetClubCardPresenter(var mApplicationContext: Context,
                                       var mNavigationController: SharedNavigationController,
                                       var isCompactMode: Boolean) : GenericViewPresenter<DashboardClubCardWidgetView>(), WidgetPresenter {

    @Inject
    lateinit var userAgentProvider: DashboardUserAgentProvider

    @Inject
    lateinit var accountManagerParams: AccountManagerParams

    private lateinit var mWidgetEngine: WidgetEngine

    /**
     * Set by the first 401 of a fetch and cleared by fetchWidgetData, so a second 401 in the same
     * fetch ends it instead of looping through token invalidation.
     */
    private var mRetriedAfterUnauthorized = false
    /**
     * Held weakly so the presenter does not keep the listener alive.
     */
    var mDashboardRefreshListener: WeakReference<DashboardRefreshListener>? = null

    init {
        // Must run before any fetch, since getClubCardData reads accountManagerParams and
        // userAgentProvider, which are lateinit and would throw if still unset.
        DashboardComponentBuilder.getComponent().inject(this)
    }

    override fun onViewCreated(view: DashboardClubCardWidgetView, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mWidgetEngine = WidgetEngine.getInstance()
        // In compact mode no loading view is shown, so the hide calls later on have nothing to
        // remove.
        initializeClubcardWidget()
    }

    override fun fetchWidgetData() {
        mDashboardRefreshListener?.get()?.onStartRefreshing(this)
        // Reset here rather than in getClubCardData, because the retry path calls getClubCardData
        // again and must see the flag still set.
        mRetriedAfterUnauthorized = false
        getClubCardData()
    }

    private fun initializeClubcardWidget() {
        if (!isCompactMode) {
            showLoadingView()
        }
    }

    private fun showLoadingView() {
        if (view != null) {
            view?.showLoadingView()
        }
    }

    internal fun hideLoadingView() {
        if (view != null) {
            view?.hideLoadingView()
        }
    }

    fun setRefreshListener(listener: DashboardRefreshListener) {
        mDashboardRefreshListener = WeakReference(listener)
    }

    /**
     * Returns null while no view is attached, which turns every setup helper below into a no-op.
     */
    private fun clubCardImage(): ClubCardImage? {
        return view?.getClubCardView()
    }

    private fun getClubCardData() {
        val accountType = accountManagerParams.accountType()
        val authTokenType = accountManagerParams.authTokenType()
        // When the token callback delivers null, nothing more happens: no request is made and any
        // loading view stays visible.
        ClubCardAuth(mApplicationContext, accountType, authTokenType).authToken {
            it?.let { token ->
                val self = this
                GlobalScope.launch(Dispatchers.IO) {
                    try {
                        // A new API client is built for each request from the current base URL and
                        // user agent.
                        val apiK = ClubCardApi(URLs.getInstance().baseString, self.userAgentProvider.userAgentInfo())
                        val apiResult = apiK.fetchUserClubCardInfo(token)
                        // The result is handed to the main dispatcher because everything after
                        // this point touches the view.
                        GlobalScope.launch(Dispatchers.Main) {
                            self.hideLoadingView()
                            if (apiResult.statusCode == 200) {
                                // A 200 response without clubCardInfo goes to the same handler as
                                // an error status, so it ends with the loading view hidden and the
                                // card not shown.
                                apiResult.clubCardInfo?.let { clubCardInfoResult ->
                                    self.showClubCard()
                                    self.updateClubCardImageView(clubCardInfoResult)
                                } ?: self.handleUnsuccessfulResponse(apiResult.statusCode, accountType, authTokenType, token)
                            } else {
                                self.handleUnsuccessfulResponse(apiResult.statusCode, accountType, authTokenType, token)
                            }
                        }
                    } catch (exception: Exception) {
                        // Any failure of the request only hides the loading view; the card keeps
                        // whatever visibility it had.
                        GlobalScope.launch(Dispatchers.Main) {
                            self.hideLoadingView()
                        }
                    }
                }
            }
        }
    }

    internal fun handleUnsuccessfulResponse(statusCode: Int, accountType: String, authTokenType: String, token: String) {
        // A rejected token is invalidated and the data is requested again, once per fetch
        if (statusCode == 401 && !mRetriedAfterUnauthorized) {
            // After invalidation the callback runs getClubCardData again, so the first 401 leads
            // to a fresh token and one new request.
            mRetriedAfterUnauthorized = true
            invalidateAuthToken(accountType, authTokenType, token)
        } else {
            hideLoadingView()
        }
        hideLoadingView()
    }

    /**
     * The callback re-enters getClubCardData directly, not fetchWidgetData, so the retry flag
     * stays set and the refresh listener is not told about the repeated request.
     */
    private fun invalidateAuthToken(accountType: String, authTokenType: String, authToken: String) {
        val self = this
        ClubCardAuth(mApplicationContext, accountType, authTokenType).invalidateAuthToken(authToken) {
            self.getClubCardData()
        }
    }

    internal fun showClubCard() {
        clubCardImage()?.visibility = View.VISIBLE
    }

    /**
     * drawClubCard comes last so the view draws with the text, barcode and background already in
     * place.
     */
    internal fun updateClubCardImageView(clubCardInfoResult: ClubCardInfo) {
        setupClubCardInfo(clubCardInfoResult)
        setupBarcodeImage(barcodeNumber(clubCardInfoResult))

        // The background is always requested in landscape orientation, whatever the device
        // orientation is, with the variant chosen by isChild.
        clubCardImage(mApplicationContext.resources, Configuration.ORIENTATION_LANDSCAPE, isChild(clubCardInfoResult))?.let { clubCardImage ->
            setupClubCardBackgroundImage(clubCardImage)
        }

        drawClubCard()
    }

    private fun setupClubCardInfo(clubCardInfoResult: ClubCardInfo) {
        clubCardImage()?.apply {
            mApplicationContext.getString(R.string.talvenex_club_card_validity).let { validityString ->
                validityHint = validityString
            }
            validity = clubCardValidity(clubCardInfoResult)

            mApplicationContext.getString(R.string.talvenex_club_card_name).let { nameString ->
                nameHint = nameString
            }
            name = clubCardName(clubCardInfoResult)

            mApplicationContext.getString(R.string.talvenex_club_card_member_since).let { memeberSinceString ->
                memberSinceHint = memeberSinceString
            }
            memberSince = memberShipYear(clubCardInfoResult)

            mApplicationContext.getString(R.string.talvenex_club_card_number).let { clubCardNumberString ->
                clubCardInfoHint = clubCardNumberString
            }
            clubCardInfo = clubCardNumberAndType(clubCardInfoResult)
        }
    }

    /**
     * Example: with ptype not "JP", leistungsberechtigt "J" and merkmal "M", the result is the
     * valid string, two spaces, then "M"; with merkmal null it is just the valid string; with
     * leistungsberechtigt null it is empty.
     */
    private fun clubCardValidity(clubCard: ClubCardInfo): String {
        if (clubCard.ptype == "JP") {
            return ""
        }
        clubCard.leistungsberechtigt?.let { eligibleForBenefits ->
            val validity = if (eligibleForBenefits == "J") mApplicationContext.getString(R.string.talvenex_club_card_valid) else mApplicationContext.getString(R.string.talvenex_club_card_invalid)
            clubCard.merkmal?.let { merkmal ->
                return "$validity  $merkmal"
            }
            return validity

        } ?: return ""
    }

    private fun clubCardName(clubCardInfo: ClubCardInfo): String = clubCardInfo.name ?: ""

    private fun memberShipYear(clubCardInfo: ClubCardInfo): String = clubCardInfo.mgSeit ?: ""

    /**
     * Null kategorie or lv become empty strings but keep their separators. For example,
     * prsnrAndruck "123", kategorie null and lv "A" give "123", four spaces, then "A".
     */
    private fun clubCardNumberAndType(clubCard: ClubCardInfo): String = "${clubCard.prsnrAndruck}  ${clubCard.kategorie ?: ""}  ${clubCard.lv ?: ""}"

    /**
     * A missing barcode value is still passed to the encoder as an empty string.
     */
    private fun barcodeNumber(clubCard: ClubCardInfo): String = clubCard.prsnrBarcode ?: ""

    private fun isChild(clubCardInfo: ClubCardInfo): Boolean = clubCardInfo.kind == "J"

    /**
     * When barcodeImage returns null, the view's barcode is set to null.
     */
    private fun setupBarcodeImage(barcodeNumber: String) {
        clubCardImage()?.barcode = barcodeImage(barcodeNumber)
    }

    private fun setupClubCardBackgroundImage(clubCardImage: Bitmap) {
        clubCardImage()?.setImageBitmap(clubCardImage)
    }

    private fun drawClubCard() {
        clubCardImage()?.drawUserData()
    }

    /**
     * A WriterException is reported silently and null is returned, so the card is still drawn,
     * only without a barcode.
     */
    private fun barcodeImage(barcodeNumber: String): Bitmap? {
        try {
            // The CODE_128 format is passed by its name as a string, and the second argument is
            // null.
            val qrCodeEncoder = QRCodeEncoder(barcodeNumber, null, "TEXT_TYPE", BarcodeFormat.CODE_128.toString(), 1000)
            return qrCodeEncoder.encodeAsBitmap()
        } catch (exception: WriterException) {
            AppCenterUtil.reportCaughtExceptionSilently(exception)
        }
        return null
    }

    /**
     * Overloads the no-argument clubCardImage: this one builds the background bitmap, while the
     * other returns the card view.
     */
    private fun clubCardImage(resources: Resources, orientation: Int, isChild: Boolean): Bitmap? {
        return ClubCardImage.clubCardBitmap(resources, orientation, isChild)
    }
}
