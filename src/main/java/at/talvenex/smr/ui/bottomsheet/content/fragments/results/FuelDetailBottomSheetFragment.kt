/*
 * Displays a fuel station's details and price list in a result bottom sheet, driven by LiveData
 * from FuelResultBottomSheetViewModel. setupObservers routes searchResult states to showLoading,
 * showData or showError, and routes fuelLiveData to showPrices. showData fills the header and the
 * optional contact and info rows. showPrices builds a mixed list of section titles and price rows,
 * which fuelPriceAdapter renders inside an expandable view, and then pushes the station to the
 * shared POI view model and map marker. The view model's price refresh job runs only between
 * onStart and onStop.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments.results

import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope

import at.talvenex.smr.R
import at.talvenex.smr.data.poi.item.FuelItem
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.databinding.ElementFuelPriceBinding
import at.talvenex.smr.databinding.ElementUnofficialFuelPriceTitleBinding
import at.talvenex.smr.databinding.FragmentBottomsheetFuelDetailBinding
import at.talvenex.smr.net.api.FuelSource
import at.talvenex.smr.ui.bottomsheet.content.items.FuelDetailBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.bottomsheet.content.items.ResultBottomSheetData
import at.talvenex.smr.ui.gasprices.ReportGasPriceActivity
import at.talvenex.smr.ui.logic.FuelBottomSheetViewData
import at.talvenex.smr.ui.logic.FuelResultBottomSheetViewModel
import at.talvenex.smr.ui.logic.GasPriceCorrectionItem
import at.talvenex.smr.ui.poi.PoiDetailExpandableData
import at.talvenex.smr.ui.shared.PoiDetailInfoData
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.InternalException
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.errors.NotLoaded
import at.talvenex.smr.util.extensions.joinedComment
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.openMail
import at.talvenex.smr.util.extensions.openPhoneNumber
import at.talvenex.smr.util.extensions.openWebsite
import at.talvenex.smr.util.extensions.toLocalDateTime
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.loading.removeLoadingViews
import at.talvenex.smr.util.recyclerview.AdapterItemLayout
import at.talvenex.smr.util.recyclerview.EasyAdapter

import java.net.URL

import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

import org.threeten.bp.Instant
import org.threeten.bp.temporal.ChronoUnit

class FuelDetailBottomSheetFragment :
    ResultBottomSheetFragment<FuelDetailBottomSheetData>(R.layout.fragment_bottomsheet_fuel_detail) {

    private val viewBinding: FragmentBottomsheetFuelDetailBinding by viewBinding(
        FragmentBottomsheetFuelDetailBinding::bind
    )

    override val viewModel: FuelResultBottomSheetViewModel by viewModel()

    /**
     * One adapter per fragment, reused by every showPrices call; each addLayout maps one item
     * class to its layout, and showPrices only ever emits items of these four classes.
     */
    private val fuelPriceAdapter = EasyAdapter<Any>().apply {
        addLayout(
            AdapterItemLayout(FuelPriceDetailData::class, R.layout.element_fuel_price) { itemView, item, _ -> itemView.run {
                val elementViewBinding = ElementFuelPriceBinding.bind(this)

                val fuel = item.fuelPriceData.fuel
                elementViewBinding.uiFuelName.text = fuel.getTitle(context)

                // The update time is shown only when a timestamp exists, and the price branch
                // below may hide it again.
                val savedLastUpdated = item.fuelPriceData.lastUpdated
                if (savedLastUpdated != null) {
                    elementViewBinding.uiUpdateTime.makeVisible()

                    val lastUpdated = savedLastUpdated.toLocalDateTime()
                    // MINUTES.between truncates, so an update 59 seconds ago gives 0 and reads
                    // "just now", while 90 seconds gives 1 and reads as relative time; a timestamp
                    // ahead of the device clock gives a negative value and also reads "just now".
                    val lastUpdatedString = if (ChronoUnit.MINUTES.between(
                            lastUpdated,
                            Instant.now().toLocalDateTime()
                        ) > 0
                    ) {
                        val timeDifference =
                            LocalizationHelper.getLocalizedTimeDifference(requireContext(), lastUpdated)
                        getString(R.string.formatter_relativeTime_past_format, timeDifference)
                    } else {
                        getString(R.string.poi_detail_gasStation_price_lastUpdated_justNow)
                    }
                    elementViewBinding.uiUpdateTime.text = lastUpdatedString
                } else {
                    elementViewBinding.uiUpdateTime.makeGone()
                }

                val price = item.fuelPriceData.price
                // Prices use three decimal places, e.g. 1.659 rather than 1.66.
                if (price != null) {
                    elementViewBinding.uiPrice.text =
                        LocalizationHelper.getLocalizedCurrency(context, price, digits = 3)
                } else {
                    elementViewBinding.uiPrice.text =
                        getString(R.string.poi_detail_gasStation_price_fallback)
                    // A missing price hides the update time even when lastUpdated is set,
                    // overriding the makeVisible call above.
                    elementViewBinding.uiUpdateTime.makeGone()
                }
            } }
        )

        // Title rows carry no data, so their bind block is empty.
        addLayout(
            AdapterItemLayout(OfficialFuelPriceTitle::class, R.layout.element_official_fuel_price_title) { itemView, _, _ -> itemView.run { } }
        )

        addLayout(
            AdapterItemLayout(UnOfficialFuelPriceTitle::class, R.layout.element_unofficial_fuel_price_title) { itemView, _, _ -> itemView.run {
                val elementViewBinding = ElementUnofficialFuelPriceTitleBinding.bind(this)

                elementViewBinding.uiReportPrice.setOnClickListener {
                    // The prices are read from the LiveData when the button is clicked, not when
                    // the row was bound, so the report reflects the latest refresh. Unlike
                    // showPrices, this flattens every entry in prices rather than only the first,
                    // and it keeps only non-ECONTROL sources.
                    val prices = viewModel.fuelLiveData.value?.prices
                        ?.flatMap { fuelItem ->
                            fuelItem.prices.orEmpty()
                                .filter { it.fuelSource != FuelSource.ECONTROL }
                                .map { GasPriceCorrectionItem(it.fuel, it.price) }
                        }.orEmpty()

                    // The station id comes from the current header and may be null when no value
                    // has been loaded yet.
                    ReportGasPriceActivity.show(requireContext(), prices, viewModel.fuelLiveData.value?.header?.id)
                }
            } }
        )

        addLayout(
            AdapterItemLayout(PriceInfo::class, R.layout.element_price_info) { itemView, _, _ -> itemView.run {
            } }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Inside a roadhouse, onSetupCompleted is called right away when the view is created.
        if (data?.insideRoadhouse == true) {
            onSetupCompleted()
        }

        // With null data the details visibility is left as the layout defines it.
        data?.let { viewBinding.uiSearchResultDetails.makeVisibleIfTrue(it.showHeader) }
    }

    override fun adaptToMode(mode: ResultBottomSheetData.SearchResultMode) {
        viewBinding.uiRouteButton.mode = (mode)
    }

    override fun setupListeners() {
        // Function references forward header actions to the base class handlers.
        viewBinding.uiResultHeader.onClose = (::goBack)
        viewBinding.uiResultHeader.onFavorite = (::handleFavoriteButtonClick)

        viewBinding.uiRouteButton.onClick = {
            handleRouteButtonClick()
        }

        // The liability notice is configured for the gas station category only.
        viewBinding.liabilityHolder.setPoiCategories(setOf(PoiCategory.GAS_STATIONS))
    }

    override fun onStop() {
        // Stopping before super.onStop and starting after super.onStart keeps price refreshes
        // confined to the started state.
        viewModel.stopPriceRefreshJob()
        super.onStop()
    }

    override fun onStart() {
        super.onStart()
        viewModel.startPriceRefreshJob()
    }

    override fun setupObservers() {
        viewModel.favoriteLocation.observe(viewLifecycleOwner) { favorite ->
            viewBinding.uiResultHeader.isFavorite = (!favorite?.id.isNullOrEmpty())
        }

        viewModel.searchResult.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Loaded -> showData(result.data)
                is Failed -> showError(result.exception)
                is Loading -> showLoading(result.additionalInfo as? PoiLocationData)
                NotLoaded -> throw NotImplementedError()
            }
        }

        viewModel.fuelLiveData.observe(viewLifecycleOwner) { fuelItem ->
            showPrices(fuelItem)
        }
    }

    private fun showLoading(poiLocationData: PoiLocationData?) {
        viewBinding.uiResultHeader.showLoading(poiLocationData?.markerItem?.markerData)
        // During loading, the sheet collapses just below the details view and the map moves to the
        // location, if one is given.
        setCollapsedHeightBelowViewAndMoveToLocation(viewBinding.uiSearchResultDetails, poiLocationData)
    }

    private fun hideLoading() {
        viewBinding.uiResultHeader.hideLoading()

        viewBinding.uiRouteButton.makeVisible()
        viewBinding.uiRouteButton.hideLoading()

        // Loading placeholders are removed from the details container before real rows are filled
        // in.
        viewBinding.uiSearchResultDetails.removeLoadingViews()
    }

    @SuppressWarnings("LongMethod", "CyclomaticComplexMethod")
    private fun showData(viewData: FuelBottomSheetViewData) {
        // hideLoading runs first so that placeholders are gone before rows are filled and
        // measured.
        hideLoading()

        viewBinding.uiResultHeader.labels = (viewData.rating?.getPartnershipLabels())
        viewBinding.uiResultHeader.title = (viewData.name)
        viewBinding.uiResultHeader.addressInfo = (viewData.addressInfo)
        viewBinding.uiResultHeader.additionalInfo = (viewData.additionalInfo)

        // The operator row is filled only when the search result header is hidden.
        if (data?.showHeader == true) {
            viewBinding.uiSearchResultDetails.isVisible = true
        } else {
            viewBinding.uiSearchResultDetails.isVisible = false

            viewData.operatorName?.let { operatorName ->
                viewBinding.uiOperator.makeVisible()
                viewBinding.uiOperator.setData(
                    PoiDetailInfoData(
                        icon = R.drawable.ic_gas_black,
                        title = operatorName,
                        descriptions = listOf(getString(R.string.poi_detail_operator_title))
                    )
                )
            } ?: viewBinding.uiOperator.makeGone()
        }

        viewData.telephoneNumber?.let { telephoneNumber ->
            viewBinding.uiTelephone.makeVisible()
            viewBinding.uiTelephone.title = (telephoneNumber)
            viewBinding.uiTelephone.onClick = { requireContext().openPhoneNumber(telephoneNumber) }
        } ?: viewBinding.uiTelephone.makeGone()

        // Opening hours show only if the first entry is valid; an empty or null list hides the
        // row.
        if (viewData.openingHours?.firstOrNull()?.isValid() == true) {
            viewBinding.uiOpeningHours.makeVisible()
            viewBinding.uiOpeningHours.setData(viewData.openingHours, viewData.maxOpeningHours)
        } else {
            viewBinding.uiOpeningHours.makeGone()
        }

        viewData.email?.let { email ->
            viewBinding.uiEmail.makeVisible()
            viewBinding.uiEmail.title = (email)
            viewBinding.uiEmail.onClick = { requireContext().openMail(email) }
        } ?: viewBinding.uiEmail.makeGone()

        viewData.website?.let { website ->
            viewBinding.uiWebsite.makeVisible()
            // When the website parses as an absolute URL with a protocol, only its host is shown
            // as the title; otherwise the stored website is shown as it is.
            viewBinding.uiWebsite.title = (runCatching { URL(website).host }.getOrDefault(website))
            viewBinding.uiWebsite.onClick = { requireContext().openWebsite(website) }
        } ?: viewBinding.uiWebsite.makeGone()

        // The payment, operation mode and services rows are hidden when their value is null, but
        // they are not made visible here, so they rely on their existing visibility.
        viewData.paymentOptions?.let { paymentOptions ->
            viewBinding.uiPaymentMethodsInfo.setData(
                PoiDetailInfoData(
                    icon = R.drawable.ic_coin_primary,
                    title = getString(R.string.poi_gasStation_paymentOption_title),
                    descriptions = paymentOptions
                        .filter { it.isAvailable }
                        .map { paymentOption -> getString(paymentOption.type.title) }
                )
            )
        } ?: viewBinding.uiPaymentMethodsInfo.makeGone()

        viewData.operatorMode?.let { operatorMode ->
            viewBinding.uiOperationModeInfo.setData(
                PoiDetailInfoData(
                    icon = R.drawable.ic_gas_black,
                    title = getString(R.string.poi_gasStation_operationMode_title),
                    descriptions = listOf(getString(operatorMode.title))
                )
            )
        } ?: viewBinding.uiOperationModeInfo.makeGone()

        viewData.services?.let { services ->
            viewBinding.uiServices.setData(
                PoiDetailInfoData(
                    icon = null,
                    title = getString(R.string.poi_gasStation_service_title),
                    descriptions = services.map { getString(it.title) }
                )
            )
        } ?: viewBinding.uiServices.makeGone()

        // Non-empty comments are joined into a single description string.
        viewData.comments?.takeIf { it.isNotEmpty() }?.let { comments ->
            val commentList = listOf(comments.joinedComment())

            if (commentList.isNotEmpty()) {
                viewBinding.uiMoreInfo.setData(
                    PoiDetailInfoData(
                        icon = R.drawable.ic_info_primary,
                        title = getString(R.string.poi_detail_moreInfo_title),
                        descriptions = commentList
                    )
                )
            } else {
                viewBinding.uiMoreInfo.makeGone()
            }
        } ?: viewBinding.uiMoreInfo.makeGone()

        // Plain let instead of ?.let lets a null description reach the block, so the partner view
        // is hidden whenever the comment is null or blank.
        viewData.rating?.talvenexPartner?.longComment?.joinedComment()
            .let { description ->
                viewBinding.uiFuelPartnerParent.description = (description)
                viewBinding.uiFuelPartnerParent.makeVisibleIfTrue(!description.isNullOrBlank())
            }

        // The collapsed height is set after all rows are filled, so it is measured below the
        // liability holder.
        setCollapsedHeightBelowViewAndMoveToLocation(viewBinding.liabilityHolder, data?.searchResult)
    }

    private fun showPrices(fuelItem: FuelItem?) {
        // Only the first entry of prices is split here, by whether its source is ECONTROL.
        val officialPrices =
            fuelItem?.prices?.firstOrNull()?.prices?.filter { it.fuelSource == FuelSource.ECONTROL }
        val unofficialPrices =
            fuelItem?.prices?.firstOrNull()?.prices?.filter { it.fuelSource != FuelSource.ECONTROL }

        val itemsList: MutableList<Any> = ArrayList()

        // The official title is added whenever the filtered list is non-null, even if it is empty.
        // A first entry with an empty prices list therefore yields an official title alone,
        // whereas the unofficial section needs at least one price.
        if (officialPrices != null) {
            itemsList.add(OfficialFuelPriceTitle)
            itemsList.addAll(officialPrices.map { FuelPriceDetailData(it) })
        }
        if (unofficialPrices?.isNotEmpty() == true) {
            itemsList.add(UnOfficialFuelPriceTitle)
            itemsList.addAll(unofficialPrices.map { FuelPriceDetailData(it) })
        }

        // No fuel item, or a first entry with null prices, produces no items and hides the whole
        // price section.
        if (itemsList.isEmpty()) {
            viewBinding.uiFuelPriceExpandable.makeGone()
        } else {
            // add info text if no price for station is available
            val priceExists = fuelItem?.prices?.any { fuelCompany ->
                fuelCompany.prices?.any { it.price != null } == true
            }
            if (priceExists == false) {
                itemsList.add(PriceInfo)
            }

            viewBinding.uiFuelPriceExpandable.setData(
                data = PoiDetailExpandableData(
                    R.drawable.ic_toll_black,
                    getString(R.string.poi_detail_priceOverview_title),
                    null,
                    itemsList,
                    fuelPriceAdapter
                )
            )
        }

        if (fuelItem != null) {
            // The shared POI view model receives every non-null fuel item, including each periodic
            // refresh.
            poiViewModel.updatePoi(fuelItem, requireContext())

            // The coroutine runs in the fragment's lifecycleScope and is cancelled if the fragment
            // is destroyed first. The marker is redrawn only when data carries a searchResult,
            // using a copy whose poi is replaced by the fresh fuel item.
            lifecycleScope.launch {
                val searchResult = data?.searchResult?.copy(poi = fuelItem)
                searchResult?.let { updatePoiMapMarker(it, isMapPin = true, isFav = viewModel.isFavorite()) }
            }
        }
    }

    /**
     * On error, loading state is cleared and the sheet falls back to its default collapsed height
     * before the exception shows its alert dialog.
     */
    private fun showError(exception: InternalException) {
        hideLoading()
        setFallbackCollapsedHeight()
        exception.showAlertDialog(this)
    }

    @SuppressWarnings("EmptyFunctionBlock")
    override fun onDeeplink(deeplink: Uri): Boolean =
        false
}
