/*
 * Shows the detail sheet for a short-term parking search result. It observes the view model's
 * favourite location and search result, switching between loading, data and error states. On
 * loaded data, showData fills the header, car prices, payment options, price comments, opening
 * hours and operator info, and stores the mobile-parking providers that the park ticket button
 * later offers in an action sheet. Picking a provider parses its semicolon-separated url string to
 * open the provider's app, its store page or a web page. Loading, data and hideLoading each
 * recompute the collapsed sheet height after layout; loading and data also move the map to the
 * location.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import android.content.Intent
import android.net.Uri
import at.talvenex.smr.R
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.databinding.FragmentBottomsheetShortTermParkingDetailBinding
import at.talvenex.smr.net.api.PaymentOptions
import at.talvenex.smr.net.api.SeasonPrices
import at.talvenex.smr.net.api.VehicleType
import at.talvenex.smr.net.model.MobileParkingData
import at.talvenex.smr.ui.bottomsheet.content.fragments.results.ResultBottomSheetFragment
import at.talvenex.smr.ui.bottomsheet.content.items.ResultBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.ShortTermParkingDetailBottomSheetData
import at.talvenex.smr.ui.logic.ResultBottomSheetViewModel
import at.talvenex.smr.ui.logic.ShortTermParkingBottomSheetViewData
import at.talvenex.smr.ui.logic.ShortTermParkingDetailBottomSheetViewModel
import at.talvenex.smr.ui.poi.ExpandedDetailViewData
import at.talvenex.smr.ui.poi.ExpandedTitleViewData
import at.talvenex.smr.ui.poi.PoiDetailExpandableData
import at.talvenex.smr.ui.shared.PoiDetailInfoData
import at.talvenex.smr.ui.shared.actionsheet.ActionSheetDialog
import at.talvenex.smr.ui.shared.actionsheet.ActionSheetOpenItem
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.InternalException
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.errors.NotLoaded
import at.talvenex.smr.util.extensions.joinedComment
import at.talvenex.smr.util.extensions.log
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeInVisible
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.openWebsite
import at.talvenex.smr.util.extensions.stripHtml
import at.talvenex.smr.util.extensions.toLowerCase
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.loading.enableLoading
import at.talvenex.smr.util.loading.removeLoadingViews
import at.talvenex.smr.util.tracking.ParkingTracker
import java.net.MalformedURLException
import java.net.URL
import org.koin.android.ext.android.inject

/**
 * Result sheet bound to the short-term parking layout; the view model is injected through Koin as
 * ShortTermParkingDetailBottomSheetViewModel but exposed as the generic result view model type the
 * base class works with.
 */
class ShortTermParkingDetailBottomSheetFragment :
    ResultBottomSheetFragment<ShortTermParkingDetailBottomSheetData>(R.layout.fragment_bottomsheet_short_term_parking_detail) {

    private val viewBinding by viewBinding(FragmentBottomsheetShortTermParkingDetailBinding::bind)

    /**
     * Replaced on every showData call and read only when the action sheet opens; it stays empty
     * until the first loaded result arrives.
     */
    private var mobileParkingActionSheetItems: List<ActionSheetOpenItem> = emptyList()

    override val viewModel: ResultBottomSheetViewModel<ShortTermParkingBottomSheetViewData> by inject<ShortTermParkingDetailBottomSheetViewModel>()

    override fun adaptToMode(mode: ResultBottomSheetData.SearchResultMode) {
        // Passes the mode on to the park ticket button
        viewBinding.uiRequestParkTicketButton.mode = mode
    }

    override fun setupListeners() {
        viewBinding.uiResultHeader.onClose = { goBack() }

        viewBinding.uiRequestParkTicketButton.onClick = {
            showMobileParkingOptionActionSheet()
        }
    }

    override fun setupObservers() {
        // The header marks the place as favourite only when a favourite location exists and its id
        // is neither null nor empty.
        viewModel.favoriteLocation.observe(viewLifecycleOwner) { favoriteLocation ->
            viewBinding.uiResultHeader.isFavorite = !favoriteLocation?.id.isNullOrEmpty()
        }

        viewModel.searchResult.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Loading -> showLoading(result.additionalInfo as? PoiLocationData)
                is Loaded -> showData(result.data)
                is Failed -> showError(result.exception)
                NotLoaded -> TODO()
            }
        }
    }

    private fun showData(viewData: ShortTermParkingBottomSheetViewData) {
        hideLoading()
        viewBinding.uiResultHeader.apply {
            title = (viewData.name)
            addressInfo = (viewData.additionalInfo)
            // Favourite and more buttons are hidden here, so the isFavorite flag from the observer
            // is set but not offered as a button.
            showFavoriteButton = (false)
            showMoreButton = (false)
        }

        showPrices(viewData.prices)
        // The mobile payment entry and the ticket button both test the unfiltered mobileParkings
        // list; the filter to available coop partners applies only to the action sheet items.
        showPaymentOptions(
            paymentOptions = viewData.facilities?.paymentOptions,
            hasMobilePaymentOption = !viewData.mobileParkings.isNullOrEmpty()
        )

        viewBinding.uiRequestParkTicketButton.makeVisibleIfTrue(!viewData.mobileParkings.isNullOrEmpty())

        setupMobileParkingActionSheet(viewData.mobileParkings)

        // Visibility is decided on the joined string before HTML is stripped, while the shown text
        // is the stripped version.
        viewData.comments.joinedComment().also {
            viewBinding.uiPriceComment.text = it.stripHtml()
            viewBinding.uiPriceComment.makeVisibleIfTrue(it.isNotEmpty())
        }

        // Only the first opening-hours entry is checked for validity; if it passes, the whole list
        // is handed to the view, and a null list or an invalid first entry hides it.
        viewData.openingHours?.firstOrNull().apply {
            if (this?.isValid() == true) {
                viewBinding.uiOpeningHours.makeVisible()
                viewBinding.uiOpeningHours.setData(viewData.openingHours.orEmpty())
            } else viewBinding.uiOpeningHours.makeGone()
        }

        viewData.operator?.also { operator ->
            operator.companyName?.let {
                viewBinding.uiOperatorInfoView.setData(
                    PoiDetailInfoData(
                        title = getString(R.string.poi_detail_operator_title),
                        descriptions = listOf(it)
                    )
                )
            }

            operator.url?.also { url ->
                try {
                    val website = if (url.startsWith("www")) "https://$url" else url
                    viewBinding.uiOperatorWebsite.makeVisible()
                    viewBinding.uiOperatorWebsite.title = URL(website).host
                    viewBinding.uiOperatorWebsite.onClick = { requireContext().openWebsite(website) }
                } catch (e: MalformedURLException) {
                    e.log()
                    viewBinding.uiOperatorWebsite.makeGone()
                }
            } ?: viewBinding.uiOperatorWebsite.makeGone()
        }

        // after showing updated data, check if map needs to be moved responsive
        setCollapsedHeightAndMoveToLocation(data?.searchResult)
    }

    /**
     * Items are numbered after filtering, so itemId is the position among available coop partners,
     * not in the original list; a null list gives no items.
     */
    private fun setupMobileParkingActionSheet(mobileParkings: List<MobileParkingData>?) {
        mobileParkingActionSheetItems = mobileParkings?.let {
            it.filter { mobileParking ->
                mobileParking.isAvailable && mobileParking.isCoopPartner
            }.mapIndexed { index, data ->
                ActionSheetOpenItem(
                    itemId = index,
                    title = getString(data.type.title),
                    url = data.url,
                    type = data.type
                )
            }
        } ?: emptyList()
    }

    /**
     * Uses only the first season, only CAR prices, and only entries with both a unit and a price
     * above zero. For rows "hour 2.0" and "day 0.0", only the hour row survives and the subtitle
     * becomes the hour title followed by the localized 2.0; no row left hides the view.
     */
    private fun showPrices(prices: List<SeasonPrices>?) {
        val priceInfo = prices?.firstOrNull()?.prices
            ?.filter { price -> price.vehicle?.vehicleType == VehicleType.CAR }
            ?.mapNotNull {
                it.unit?.let { timeUnit ->
                    it.price?.takeIf { price -> price > 0.0 }?.let { price ->
                        ExpandedDetailViewData(
                            getString(timeUnit.title),
                            LocalizationHelper.getLocalizedCurrency(requireContext(), price)
                        )
                    }
                }
            }

        if (priceInfo.isNullOrEmpty()) viewBinding.uiPricesExpandableView.makeGone()
        else {
            val parkingPriceInfo = "${priceInfo[0].name} ${priceInfo[0].value}"
            viewBinding.uiPricesExpandableView.setData(
                PoiDetailExpandableData(
                    iconRes = R.drawable.ic_toll_black,
                    title = getString(R.string.poi_detail_parking_price_title),
                    subtitle = parkingPriceInfo,
                    items = priceInfo
                )
            )
        }
    }

    /**
     * Builds a mixed list where each available option adds a title entry followed, if any comment
     * text remains, by one detail entry.
     */
    private fun showPaymentOptions(
        paymentOptions: List<PaymentOptions>?,
        hasMobilePaymentOption: Boolean
    ) {
        val paymentOptionsInfo = mutableListOf<Any>()

        paymentOptions
            ?.filter { option -> option.isAvailable }
            ?.forEach { paymentOption ->
                paymentOptionsInfo.add(ExpandedTitleViewData(getString(paymentOption.type.title)))
                // skips empty comments and comments already contained in the text
                val commentsString = paymentOption.comment
                    ?.fold("") { acc, it ->
                        val duplicate = it.content?.let { content ->
                            acc.toLowerCase(
                                requireContext()
                            ).contains(content.toLowerCase(requireContext()))
                        } ?: true

                        if (!duplicate) acc + it.content else acc
                    } ?: ""

                if (commentsString.isNotEmpty()) {
                    paymentOptionsInfo.add(
                        ExpandedDetailViewData(
                            commentsString
                        )
                    )
                }
            }

        // mobile payment is listed first
        if (hasMobilePaymentOption) {
            // Inserting at index 0 after the loop keeps the mobile entry first, ahead of every
            // option from the API.
            paymentOptionsInfo.add(
                0, ExpandedTitleViewData(
                    getString(R.string.payment_option_type_mobile)
                )
            )
        }
        if (paymentOptionsInfo.isEmpty()) viewBinding.uiPaymentOptionsExpandableView.makeGone()
        else {
            // The subtitle joins only the title entries, for example the mobile title then a cash
            // title as "Mobile, Cash"; comment details appear only in the expanded items.
            val mainCategoryContent =
                paymentOptionsInfo.filterIsInstance<ExpandedTitleViewData>()
                    .joinToString(", ") {
                        it.title
                    }

            viewBinding.uiPaymentOptionsExpandableView.setData(
                PoiDetailExpandableData(
                    iconRes = R.drawable.ic_coin_primary,
                    title = getString(R.string.poi_detail_paymentOptions_title),
                    subtitle = mainCategoryContent,
                    items = paymentOptionsInfo
                )
            )
        }
    }

    /**
     * Clears the loading state before the alert so the sheet is not left showing loading views.
     */
    private fun showError(exception: InternalException) {
        hideLoading()
        exception.showAlertDialog(this)
    }

    /**
     * Returns false for any deeplink, leaving it for other handlers.
     */
    override fun onDeeplink(deeplink: Uri): Boolean {
        return false
    }

    fun showLoading(poiLocationData: PoiLocationData?) {
        viewBinding.uiResultHeader.showLoading()
        viewBinding.uiRequestParkTicketButton.enableLoading()
        // Invisible rather than gone, so the button keeps its space while loading; hideLoading
        // shows it again.
        viewBinding.uiRequestParkTicketButton.makeInVisible()
        setCollapsedHeightAndMoveToLocation(poiLocationData)
    }

    private fun setCollapsedHeightAndMoveToLocation(poiLocationData: PoiLocationData?) {
        // Posting runs after layout, so y and measuredHeight are final; the collapsed height
        // reaches the bottom of the separator.
        viewBinding.uiRouteSeparator.post {
            updateCollapsedHeight((viewBinding.uiRouteSeparator.y + viewBinding.uiRouteSeparator.measuredHeight).toInt())
            poiLocationData?.let { showLocationOnMap(it) }
        }
    }

    /**
     * Called from showData and showError; it recomputes the collapsed height but, unlike
     * setCollapsedHeightAndMoveToLocation, never moves the map.
     */
    fun hideLoading() {
        viewBinding.uiResultHeader.hideLoading()
        viewBinding.uiRouteDetailRoot.removeLoadingViews()
        viewBinding.uiRequestParkTicketButton.makeVisible()
        viewBinding.uiRouteSeparator.post {
            updateCollapsedHeight((viewBinding.uiRouteSeparator.y + viewBinding.uiRouteSeparator.measuredHeight).toInt())
        }
    }

    private fun showMobileParkingOptionActionSheet() {
        ActionSheetDialog.show(
            parentFragmentManager,
            getString(R.string.poi_detail_parkingZone_requestTicket_button),
            data = mobileParkingActionSheetItems
        ) { item ->
            val actionItem = item as? ActionSheetOpenItem ?: return@show

            // track book parking
            actionItem.type?.also(ParkingTracker::trackBookParking)

            // get payment option and check for play store uri
            val urlArray = actionItem.url.split(";")
            // Each provider url holds several entries split at ";": one starting with "market" for
            // the store, one containing BOOK_TICKET for the in-app action, and an http one for the
            // web.
            val playStoreUri = urlArray.find { it.startsWith("market") }
            val bookTicketUri = urlArray.find { it.contains("BOOK_TICKET") }

            if (playStoreUri != null) {
                try {
                    // Takes the text after the first "=" as the package id, so
                    // "market…?id=app.pkg" gives "app.pkg"; with no "=" indexOf returns -1 and the
                    // whole entry is used.
                    val appId = playStoreUri.substring(playStoreUri.indexOf("=") + 1)
                    // Removes the http or https scheme so the remaining text can serve as the
                    // intent action; it is null when no BOOK_TICKET entry exists.
                    val bookTicketIntentOption = bookTicketUri?.replace(("http[s]?://").toRegex(), "")

                    val appStartIntent =
                        requireContext().packageManager.getLaunchIntentForPackage(appId)

                    // If not null then application is installed so directly open the application
                    if (appStartIntent != null) {
                        appStartIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                        // The launch intent's action is replaced by the BOOK_TICKET text, which
                        // may be null.
                        appStartIntent.action = bookTicketIntentOption
                        startActivity(appStartIntent)
                    } else { // If not installed then open play store for download the app
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUri))
                        startActivity(intent)
                    }
                } catch (e: Exception) { // if any error occurs
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUri))
                    startActivity(intent)
                }
            } else { // if playstore uri is null
                // Without a store entry, the first entry starting with "http" opens in a viewer;
                // if none exists the selection does nothing.
                val url = Uri.parse(urlArray.find { it.startsWith("http") } ?: return@show)
                startActivity(Intent(Intent.ACTION_VIEW, url))
            }
        }
    }
}
