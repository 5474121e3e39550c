/*
 * Shows the details of one parking result in a bottom sheet, driven by the search-result state of
 * its view model. setupObservers sends Loading to a placeholder state, Loaded to showData and
 * Failed to an error dialog. showData then fills the header, gallery, contact rows and the info
 * sections, hiding most of them when their source data is missing. The corrections button reads
 * the same search-result state, so it only acts once a Loaded value is present. The inherited data
 * property supplies the location and mode used for nearby stops, for opening other POIs and for
 * moving the map.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments.results

import android.net.Uri
import at.talvenex.smr.R
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.databinding.FragmentBottomsheetParkingDetailBinding
import at.talvenex.smr.net.api.SeasonPrices
import at.talvenex.smr.net.api.VehicleType
import at.talvenex.smr.net.model.ParkingComfort
import at.talvenex.smr.net.model.ParkingCommunication
import at.talvenex.smr.net.model.ParkingExtraFacility
import at.talvenex.smr.net.model.ParkingSafety
import at.talvenex.smr.ui.bottomsheet.content.items.ParkingDetailBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.PoiItemLayout
import at.talvenex.smr.ui.bottomsheet.content.items.ResultBottomSheetData
import at.talvenex.smr.ui.logic.ParkingResultBottomSheetViewData
import at.talvenex.smr.ui.logic.ParkingSearchResultBottomSheetViewModel
import at.talvenex.smr.ui.poi.ExpandedDetailViewData
import at.talvenex.smr.ui.poi.PoiDetailExpandableData
import at.talvenex.smr.ui.poi.PoiLoadingItem
import at.talvenex.smr.ui.poi.extension.showIfAvailable
import at.talvenex.smr.ui.shared.PoiDetailInfoData
import at.talvenex.smr.ui.shared.extenstion.showIfAvailable
import at.talvenex.smr.ui.shared.gallery.GalleryImageItem
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.InternalException
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.extensions.elseDo
import at.talvenex.smr.util.extensions.joinedComment
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeInVisible
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.openMail
import at.talvenex.smr.util.extensions.openPhoneNumber
import at.talvenex.smr.util.extensions.openWebsite
import at.talvenex.smr.util.extensions.toValidUrl
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.loading.enableLoading
import at.talvenex.smr.util.loading.removeLoadingViews
import at.talvenex.smr.util.recyclerview.EasyAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.net.URL

class ParkingDetailBottomSheetFragment :
    ResultBottomSheetFragment<ParkingDetailBottomSheetData>(R.layout.fragment_bottomsheet_parking_detail) {

    private val viewBinding: FragmentBottomsheetParkingDetailBinding by viewBinding(FragmentBottomsheetParkingDetailBinding::bind)

    /**
     * Resolved lazily through the Koin viewModel delegate, with this fragment as the owner.
     */
    override val viewModel: ParkingSearchResultBottomSheetViewModel by viewModel()

    override fun adaptToMode(mode: ResultBottomSheetData.SearchResultMode) {
        // The route button takes the same search result mode that the base class passes in, so its
        // appearance follows the sheet's mode.
        viewBinding.uiRouteButton.mode = (mode)
    }

    override fun setupListeners() {
        viewBinding.uiResultHeader.onClose = { goBack() }
        viewBinding.uiResultHeader.onFavorite = (::handleFavoriteButtonClick)
        viewBinding.uiRouteButton.onClick = (::handleRouteButtonClick)

        // The click does nothing unless searchResult currently holds a Loaded value; while it is
        // Loading or Failed, the safe cast yields null and the mail is not opened.
        viewBinding.uiCorrectDataButton.setOnClickListener {
            (viewModel.searchResult.value as? Loaded<ParkingResultBottomSheetViewData>)?.data?.let {
                val emailRecipient =
                    getString(R.string.poi_detail_parking_corrections_email_recipient)
                val emailSubject = getString(R.string.poi_detail_parking_corrections_email_subject)
                // The body is built as three lines: the formatted parking id, the formatted
                // parking name, then the fixed content text. Each line ends with a newline.
                var emailBody = ""
                emailBody += getString(
                    R.string.poi_detail_parking_corrections_email_body_parking_id_format,
                    it.id
                ) + "\n"
                emailBody += getString(
                    R.string.poi_detail_parking_corrections_email_body_parking_name_format,
                    it.name
                ) + "\n"
                emailBody += getString(R.string.poi_detail_parking_corrections_email_body_content) + "\n"
                requireContext().openMail(emailRecipient, emailSubject, emailBody)
            }
        }
    }

    override fun setupObservers() {
        // The header is marked as a favorite only when the observed item exists and has a
        // non-empty id. A null item or an empty id clears the mark.
        viewModel.favoriteLocation.observe(viewLifecycleOwner) { item ->
            viewBinding.uiResultHeader.isFavorite = (item?.id.isNullOrEmpty().not())
        }

        // Loading passes the inherited data's searchResult, so the sheet can be sized and the map
        // moved before the details arrive. Any other state leaves the view unchanged.
        viewModel.searchResult.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Loaded -> showData(result.data)
                is Failed -> showError(result.exception)
                is Loading -> showLoading(data?.searchResult)
                else -> Unit
            }
        }
    }

    /**
     * hideLoading runs first, so the placeholders are removed before the sections are filled. The
     * collapsed height is set last, after every section has its visibility, and uses the gallery
     * separator as the reference view.
     */
    private fun showData(viewData: ParkingResultBottomSheetViewData) {
        hideLoading()
        // Nearby stops use the location from the inherited data, not from viewData, because
        // viewData carries no location here.
        setupNearbyStops(data?.searchResult?.location)
        showPrices(viewData.prices)
        viewBinding.uiParkingCapacityExpandable.showIfAvailable(
            viewData.parkingExtraFacility,
            viewData.utilization
        )
        showFreeMinutes(viewData.prices)
        showMaxHeightInfo(viewData.parkingExtraFacility)
        showServices(viewData.comfort, viewData.communication, viewData.safety)
        showAutoCarInfo(viewData.parkingExtraFacility)
        viewBinding.uiAccessibilityInfo.showIfAvailable(viewData.accessibility)

        viewData.telephoneNumber?.let {
            viewBinding.uiTelephone.makeVisible()
            viewBinding.uiTelephone.title = (it)
            viewBinding.uiTelephone.onClick = {
                requireContext().openPhoneNumber(it)
            }
        }.elseDo {
            viewBinding.uiTelephone.makeGone()
        }

        viewBinding.uiResultHeader.title = (viewData.name)
        viewBinding.uiResultHeader.addressInfo = (viewData.addressInfo)
        viewBinding.uiResultHeader.additionalInfo = (viewData.additionalInfo)

        viewData.images?.let { imageStrings ->
            viewBinding.uiGallery.makeVisible()
            viewBinding.uiGallery.setItems(imageStrings.map { GalleryImageItem(it) })
        }.elseDo {
            viewBinding.uiGallery.makeGone()
        }

        // Only the first opening-hours entry is checked for validity. If it is valid, the whole
        // list is shown together with maxOpeningHours. A null or empty list, or an invalid first
        // entry, hides the section.
        if (viewData.openingHours?.firstOrNull()?.isValid() == true) {
            viewBinding.uiOpeningHours.makeVisible()
            viewBinding.uiOpeningHours.setData(viewData.openingHours, viewData.maxOpeningHours)
        } else {
            viewBinding.uiOpeningHours.makeGone()
        }

        viewData.email?.let {
            viewBinding.uiEmail.makeVisible()
            viewBinding.uiEmail.title = (it)
            viewBinding.uiEmail.onClick = {
                requireContext().openMail(it)
            }
        }.elseDo {
            viewBinding.uiEmail.makeGone()
        }
        // The website string is first normalized with toValidUrl. The same normalized value is
        // used both for the title and for the link that the click opens.
        viewData.website?.toValidUrl()?.let {
            viewBinding.uiWebsite.makeVisible()
            // Only the host is shown as the title, or the full string if it cannot be parsed, but
            // the click opens the full URL.
            viewBinding.uiWebsite.title = (runCatching { URL(it).host }.getOrNull() ?: it)
            viewBinding.uiWebsite.onClick = {
                requireContext().openWebsite(it)
            }
        }.elseDo {
            viewBinding.uiWebsite.makeGone()
        }

        // Only options marked available are listed, each by its type's title resource. A non-null
        // list whose options are all unavailable still sets the data, with an empty description
        // list, instead of hiding the section.
        viewData.paymentOptions?.let { options ->
            viewBinding.uiPaymentMethodsInfo.setData(
                PoiDetailInfoData(
                    icon = R.drawable.ic_coin_primary,
                    title = getString(R.string.poi_detail_paymentOptions_title),
                    descriptions = options.filter { it.isAvailable }
                        .map { getString(it.type.title) }
                )
            )
        }.elseDo {
            viewBinding.uiPaymentMethodsInfo.makeGone()
        }

        // With no rating, the labels are set to null.
        viewBinding.uiResultHeader.labels = (viewData.rating?.getPartnershipLabels())

        // Here let is called without a safe call, so the block also runs when the chain is null.
        // The partner view then gets a null description and is hidden; it is visible only when the
        // joined comment is non-empty.
        viewData.rating?.talvenexPartner?.longComment?.joinedComment().let {
            viewBinding.uiPartnerView.description = (it)
            viewBinding.uiPartnerView.makeVisibleIfTrue(it.isNullOrEmpty().not())
        }

        setCollapsedHeightBelowViewAndMoveToLocation(
            viewBinding.uiGallerySeparator.root,
            data?.searchResult
        )
    }

    /**
     * A null location hides the section. Otherwise the expandable starts with no items and three
     * loading placeholders. Its lazy callback asks poiViewModel to load the public transport stops
     * near that location. Tapping a stop opens it in place of the current sheet, using the
     * inherited data's search-here flag and mode. If that data is null, the tap does nothing.
     */
    private fun setupNearbyStops(poiLocation: LocationWrapper?) {
        if (poiLocation != null) {
            viewBinding.uiNearbyStops.makeVisible()
            val compressibleData = PoiDetailExpandableData(
                iconRes = R.drawable.ic_public_transport_pin,
                title = getString(R.string.poi_detail_nearbyStops_title),
                subtitle = getString(R.string.poi_detail_nearbyStops_description),
                items = null,
                adapter = EasyAdapter<Any>().apply {
                    addLayout(
                        PoiItemLayout.getNonSwipeablePoiItemLayout { item ->
                            data?.let { uiData ->
                                openPoiListItem(
                                    poiListItem = item,
                                    showSearchHereOnMapMove = uiData.showSearchHereOnMapMove,
                                    searchResultMode = uiData.mode,
                                    replaceCurrent = true,
                                )
                            }
                        })
                    // This second layout is registered so the adapter can also render the
                    // PoiLoadingItem placeholders passed below.
                    addLayout(PoiItemLayout.poiLoadingLayout)
                }
            )
            viewBinding.uiNearbyStops.setLazyLoadableData(
                initialData = compressibleData,
                loadingItems = listOf(PoiLoadingItem(), PoiLoadingItem(), PoiLoadingItem()),
                lazyLoadCallback = { poiViewModel.loadPublicTransportStopsNearby(poiLocation) }
            )
        } else {
            viewBinding.uiNearbyStops.makeGone()
        }
    }

    /**
     * Only the first facility whose vehicle type is ELECTRIC_CAR is used. The first line reports
     * the lot count: exactly 1 gives the single parking-available text, and any other number, such
     * as 4, fills the count format with 4. A null count adds no line. Every non-empty comment
     * content is then appended. If no lines result, the section is hidden.
     */
    private fun showAutoCarInfo(parkingExtraFacilities: List<ParkingExtraFacility>?) {
        val parkingExtraFacilityData =
            parkingExtraFacilities?.find { it.vehicle.type == VehicleType.ELECTRIC_CAR }

        if (parkingExtraFacilityData != null) {
            val descriptionLines = buildList {
                if (parkingExtraFacilityData.numberOfParkingLots != null) {
                    if (parkingExtraFacilityData.numberOfParkingLots == 1) {
                        add(getString(R.string.poi_detail_electricCar_parkingAvailable))
                    } else {
                        add(
                            getString(
                                R.string.poi_detail_electricCar_availableParkingCount,
                                parkingExtraFacilityData.numberOfParkingLots
                            )
                        )
                    }
                }

                parkingExtraFacilityData.comment?.forEach {
                    if (!it.content.isNullOrEmpty()) {
                        add(it.content)
                    }
                }
            }

            if (descriptionLines.isNotEmpty()) {
                viewBinding.uiAutoCarInfo.setData(
                    PoiDetailInfoData(
                        icon = R.drawable.ic_service_auto,
                        title = getString(R.string.poi_detail_electricCar_title),
                        descriptions = descriptionLines
                    )
                )
            } else {
                viewBinding.uiAutoCarInfo.makeGone()
            }
        } else {
            viewBinding.uiAutoCarInfo.makeGone()
        }
    }

    /**
     * The selected options are concatenated in a fixed order: comfort, then communication, then
     * safety. A null group adds nothing. The section shows a title without an icon, and it is
     * hidden when the combined list is empty.
     */
    private fun showServices(
        parkingComfort: ParkingComfort?,
        parkingCommunication: ParkingCommunication?,
        parkingSafety: ParkingSafety?
    ) {
        val allSelectedServices = buildList {
            parkingComfort?.let { addAll(it.getSelectedOptions(requireContext())) }
            parkingCommunication?.let { addAll(it.getSelectedOptions(requireContext())) }
            parkingSafety?.let { addAll(it.getSelectedOptions(requireContext())) }
        }

        if (allSelectedServices.isNotEmpty()) {
            viewBinding.uiServices.setData(
                PoiDetailInfoData(
                    icon = null,
                    title = getString(R.string.poi_detail_service_title),
                    descriptions = allSelectedServices
                )
            )
        } else {
            viewBinding.uiServices.makeGone()
        }
    }

    /**
     * Only the first facility of type CAR with a non-null maximum height is used. Heights given
     * for other vehicle types are ignored.
     */
    private fun showMaxHeightInfo(parkingExtraFacilities: List<ParkingExtraFacility>?) {
        val parkingExtraFacility = parkingExtraFacilities?.find {
            it.vehicle.maximumHeight != null && it.vehicle.type == VehicleType.CAR
        }

        if (parkingExtraFacility != null) {
            viewBinding.uiMaxHeight.setData(
                PoiDetailInfoData(
                    title = getString(R.string.poi_detail_maximumHeight_title),
                    descriptions = listOf(
                        getString(
                            R.string.poi_detail_maximumHeight_description,
                            parkingExtraFacility.vehicle.maximumHeight,
                        )
                    ),
                    icon = R.drawable.ic_max_height,
                )
            )
        } else {
            viewBinding.uiMaxHeight.makeGone()
        }
    }

    /**
     * Only entries whose freeMinutes is non-null and not 0.0 produce a line. For example, prices
     * with 15.0 and 0.0 free minutes give one line, formatted with 15.0. The vehicle-name argument
     * is null when the price has no vehicle type. A null prices object, or no matching entries,
     * hides the section.
     */
    private fun showFreeMinutes(prices: SeasonPrices?) {
        if (prices != null) {
            val freeMinutesLines = prices.prices
                ?.filter { it.freeMinutes != null && it.freeMinutes != 0.0 }
                ?.map { price ->
                    getString(
                        R.string.poi_detail_freeMinutes_description,
                        price.freeMinutes,
                        price.vehicle?.vehicleType?.let { getString(it.title) })
                }

            // The non-null assertion below relies on this check.
            if (freeMinutesLines.isNullOrEmpty().not()) {
                viewBinding.uiFreeMinutesInfo.setData(
                    PoiDetailInfoData(
                        title = getString(R.string.poi_detail_freeMinutes_title),
                        descriptions = freeMinutesLines!!,
                        icon = R.drawable.ic_clock_black_primary
                    )
                )
            } else {
                viewBinding.uiFreeMinutesInfo.makeGone()
            }
        } else {
            viewBinding.uiFreeMinutesInfo.makeGone()
        }
    }

    /**
     * A price becomes a row only when its vehicle, vehicle type and price are all present; other
     * entries are dropped. The row value joins the optional time-unit title and the localized
     * currency amount with the dot separator. With a unit, that gives unit, separator, amount;
     * without one, only the amount. The joined price comment becomes the row description.
     */
    private fun showPrices(prices: SeasonPrices?) {
        val expandedData: MutableList<Any>? = prices?.prices?.mapNotNull { price ->
            val vehicle = price.vehicle
            val priceType = vehicle?.vehicleType
            val perTime = price.unit
            val cost = price.price
            if (vehicle != null && priceType != null && cost != null) {
                ExpandedDetailViewData(
                    name = getString(priceType.title),
                    value = listOfNotNull(
                        perTime?.let { getString(it.title) },
                        LocalizationHelper.getLocalizedCurrency(requireContext(), cost)
                    ).joinToString(getString(R.string.separator_dot)),
                    description = price.comment?.joinedComment(),
                )
            } else {
                null
            }
        }?.toMutableList()

        if (!expandedData.isNullOrEmpty()) {
            // The subtitle summarizes the first row as its name, the separator, then its value.
            // All rows, including the first, are passed as the expandable items.
            val data = expandedData[0] as? ExpandedDetailViewData
            viewBinding.uiParkingPriceExpandable.setData(
                PoiDetailExpandableData(
                    iconRes = R.drawable.ic_toll_black,
                    title = getString(R.string.poi_detail_parking_price_title),
                    subtitle = data?.let { "${it.name}${getString(R.string.separator_dot)}${it.value}" },
                    items = expandedData
                )
            )
        } else {
            viewBinding.uiParkingPriceExpandable.makeGone()
        }
    }

    /**
     * While loading, the route button is made invisible rather than gone, so it keeps its space in
     * the layout. The collapsed height is measured below the details container, and the map moves
     * to the preliminary search data.
     */
    private fun showLoading(searchData: PoiLocationData?) {
        viewBinding.uiResultHeader.showLoading()
        viewBinding.uiRouteButton.enableLoading()
        viewBinding.uiRouteButton.makeInVisible()

        setCollapsedHeightBelowViewAndMoveToLocation(
            viewBinding.uiSearchResultDetails,
            searchData
        )
    }

    /**
     * This reverses showLoading: it restores the header and the route button and strips the
     * loading views from the details container.
     */
    private fun hideLoading() {
        viewBinding.uiResultHeader.hideLoading()
        viewBinding.uiRouteButton.makeVisible()
        viewBinding.uiSearchResultDetails.removeLoadingViews()
    }

    /**
     * Because no sections were filled, the fallback collapsed height is used instead of one
     * measured below a view. The exception then shows its own alert dialog on this fragment.
     */
    private fun showError(exception: InternalException) {
        hideLoading()
        setFallbackCollapsedHeight()
        exception.showAlertDialog(this)
    }

    /**
     * The additional markers on poiViewModel are cleared before the base class handles the
     * replacement.
     */
    override fun onReplaced() {
        poiViewModel.clearAdditionalMapMarkers()
        super.onReplaced()
    }

    override fun onDeeplink(deeplink: Uri): Boolean {
        return false // no deeplink support
    }
}
