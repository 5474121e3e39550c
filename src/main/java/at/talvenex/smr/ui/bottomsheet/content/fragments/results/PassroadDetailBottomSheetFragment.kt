/*
 * Fills a bottom sheet with the details of one pass road search result, driven by the view model's
 * search result state. The observers send Loading, Loaded and Failed states to showLoading,
 * showData and showError. showData fills the header, prices, gallery, general and course info,
 * opening hours, contact rows, note and traffic list. Each optional section is shown or hidden
 * depending on its data. The traffic adapter renders POI rows and loading placeholders, and it
 * forwards row taps to the view model. The sheet's collapsed height is recalculated for the
 * loading, loaded and error states.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments.results

import android.net.Uri
import at.talvenex.smr.R
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.databinding.ElementPoiListAdapterLayoutBinding
import at.talvenex.smr.databinding.FragmentBottomsheetPassroadDetailBinding
import at.talvenex.smr.net.api.SeasonPrices
import at.talvenex.smr.ui.bottomsheet.content.items.BottomSheetItem
import at.talvenex.smr.ui.bottomsheet.content.items.PassroadDetailBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.ResultBottomSheetData
import at.talvenex.smr.ui.logic.PassroadDetailBottomSheetViewData
import at.talvenex.smr.ui.logic.PassroadDetailBottomSheetViewModel
import at.talvenex.smr.ui.poi.ExpandedDetailViewData
import at.talvenex.smr.ui.poi.PoiDetailExpandableData
import at.talvenex.smr.ui.poi.PoiListViewData
import at.talvenex.smr.ui.poi.PoiLoadingItem
import at.talvenex.smr.ui.shared.PoiDetailInfoData
import at.talvenex.smr.ui.shared.gallery.GalleryImageItem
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
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.loading.removeLoadingViews
import at.talvenex.smr.util.recyclerview.AdapterItemLayout
import at.talvenex.smr.util.recyclerview.EasyAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.net.URL

class PassroadDetailBottomSheetFragment :
    ResultBottomSheetFragment<PassroadDetailBottomSheetData>(R.layout.fragment_bottomsheet_passroad_detail) {

    /**
     * Binding for the layout passed to the superclass constructor; every view update below goes
     * through it.
     */
    private val viewBinding: FragmentBottomsheetPassroadDetailBinding by viewBinding(FragmentBottomsheetPassroadDetailBinding::bind)
    /**
     * Overrides the base class's view model with the pass-road specific one, resolved through
     * Koin.
     */
    override val viewModel: PassroadDetailBottomSheetViewModel by viewModel()

    // Traffic data
    private val trafficListAdapter = EasyAdapter<BottomSheetItem>().apply {
        // Items of type PoiListViewData render as POI rows; a tap asks the view model to open that
        // traffic POI's detail.
        addLayout(
            AdapterItemLayout(
                PoiListViewData::class,
                R.layout.element_poi_list_adapter_layout
            ) { view, item, _ ->
                val binding = ElementPoiListAdapterLayoutBinding.bind(view)
                binding.uiPoiView.setData(item)
                binding.uiPoiView.onClick = { viewModel.openTrafficPoiDetail(item) }
            }
        )

        // PoiLoadingItem placeholders reuse the same row layout but only put the POI view into its
        // loading state.
        addLayout(
            AdapterItemLayout(
                PoiLoadingItem::class,
                R.layout.element_poi_list_adapter_layout
            ) { view, _, _ ->
                val binding = ElementPoiListAdapterLayoutBinding.bind(view)
                binding.uiPoiView.setLoading()
            }
        )
    }

    /**
     * Only the route button depends on the search result mode in this sheet.
     */
    override fun adaptToMode(mode: ResultBottomSheetData.SearchResultMode) {
        viewBinding.uiRouteButton.mode = (mode)
    }

    /**
     * Close navigates back, while the favorite toggle and the route button delegate to the base
     * class handlers.
     */
    override fun setupListeners() {
        viewBinding.uiResultHeader.onClose = {
            goBack()
        }

        viewBinding.uiResultHeader.onFavorite = {
            handleFavoriteButtonClick(it)
        }

        viewBinding.uiRouteButton.onClick = {
            handleRouteButtonClick()
        }
    }

    /**
     * Ends the header's loading state, then fills every section; most optional sections are hidden
     * when their value is null, so re-rendering with fewer data hides rows that an earlier result
     * showed.
     */
    private fun showData(viewData: PassroadDetailBottomSheetViewData) {
        hideLoading()

        viewBinding.uiResultHeader.title = (viewData.name)
        viewBinding.uiResultHeader.addressInfo = (viewData.addressInfo)
        viewBinding.uiResultHeader.additionalInfo = (viewData.additionalInfo)
        // Labels are only assigned when present, so a null leaves whatever labels the header
        // already had.
        viewData.poiLabels?.let { viewBinding.uiResultHeader.labels = (it) }

        showPrices(viewData.prices)

        // The gallery and its separator are always shown or hidden together.
        viewData.images?.let { images ->
            viewBinding.uiGallery.makeVisible()
            viewBinding.uiGallerySeparator.makeVisible()
            viewBinding.uiGallery.setItems(images.map {
                GalleryImageItem(
                    it
                )
            })
        } ?: run {
            viewBinding.uiGallery.makeGone()
            viewBinding.uiGallerySeparator.makeGone()
        }

        // Altitude and gradient rows appear only when present, formatted through x_m and
        // x_percentage with the plain number (for example 2000 becomes the x_m text for "2000");
        // the camper row is always added, so this list is never empty.
        viewBinding.uiGeneralInfo.setData(
            PoiDetailExpandableData(
                R.drawable.ic_info_primary,
                getString(R.string.poi_detail_general_info_title),
                null,
                listOfNotNull(
                    viewData.altitude?.let {
                        ExpandedDetailViewData(
                            getString(R.string.poi_detail_passroad_altitude),
                            getString(R.string.x_m, it.toString())
                        )
                    },
                    viewData.fall?.let {
                        ExpandedDetailViewData(
                            getString(R.string.poi_detail_passroad_gradient),
                            getString(R.string.x_percentage, it.toString())
                        )
                    },
                    ExpandedDetailViewData(
                        getString(R.string.poi_detail_passroad_allowed_camper),
                        getString(
                            if (viewData.allowedCamper) R.string.poi_detail_passroad_allowed_yes
                            else R.string.poi_detail_passroad_allowed_no
                        )
                    )
                )
            )
        )

        // The course section holds at most one row, built from the connection's fromTo text; with
        // no connection its list is empty.
        viewBinding.uiRoadInfo.setData(
            PoiDetailExpandableData(
                R.drawable.ic_geo_street,
                getString(R.string.poi_detail_passroad_course_title),
                getString(R.string.poi_detail_passroad_show_course_title),
                listOfNotNull(
                    viewData.roadConnection?.fromTo?.let { ExpandedDetailViewData(it) }
                )
            )
        )

        // OPENING HOURS
        viewData.openingHours?.let {
            // Validity is judged from the first entry alone, so an invalid first entry hides the
            // whole section even if later entries are valid.
            val isValidOpeningData = it.firstOrNull()?.isValid() ?: false
            if (it.isEmpty() || !isValidOpeningData) {
                viewBinding.uiOpeningHours.makeGone()
            } else {
                viewBinding.uiOpeningHours.makeVisible()
                viewBinding.uiOpeningHours.setData(viewData.openingHours, viewData.maxOpeningHours)
            }
        } ?: run {
            viewBinding.uiOpeningHours.makeGone()
        }

        viewData.telephoneNumber?.let {
            viewBinding.uiTelephone.makeVisible()
            viewBinding.uiTelephone.title = (it)
            viewBinding.uiTelephone.onClick = { requireContext().openPhoneNumber(it) }
        } ?: run {
            viewBinding.uiTelephone.makeGone()
        }

        viewData.email?.let {
            viewBinding.uiEmail.makeVisible()
            viewBinding.uiEmail.title = (it)
            viewBinding.uiEmail.onClick = { requireContext().openMail(it) }
        } ?: run {
            viewBinding.uiEmail.makeGone()
        }

        viewData.website?.let {
            // Loading placeholders are removed from the website row before its real content is
            // shown.
            viewBinding.uiWebsite.removeLoadingViews()

            viewBinding.uiWebsite.makeVisible()
            // Only the host part of a parseable address is displayed; if URL construction throws
            // on malformed input, the raw string is shown instead. A tap still opens the full
            // string.
            viewBinding.uiWebsite.title = (runCatching { URL(it).host }.getOrNull() ?: it)
            viewBinding.uiWebsite.onClick = { requireContext().openWebsite(it) }
        } ?: run {
            viewBinding.uiWebsite.makeGone()
        }
        // Runs in both branches, so the website row never keeps its loading indicator after data
        // arrives.
        viewBinding.uiWebsite.showLoading(false)

        // A non-null empty note still gets its data set, but the visibility check below keeps it
        // hidden.
        if (viewData.note != null) {
            viewBinding.uiNoteInfo.setData(
                PoiDetailInfoData(
                    R.drawable.ic_info_primary,
                    getString(R.string.poi_detail_general_remarks_title),
                    viewData.note
                )
            )
        }
        viewBinding.uiNoteInfo.makeVisibleIfTrue(!viewData.note.isNullOrEmpty())

        // Traffic
        with(viewBinding) {
            // The adapter is reattached each time data is shown.
            rvTraffic.adapter = trafficListAdapter

            // Null traffic items leave the adapter's previous rows untouched, but the layout is
            // hidden for both null and empty lists.
            viewData.trafficItems?.let { trafficListAdapter.setItemsAndNotify(it) }
            uiTrafficLayout.makeVisibleIfTrue(!viewData.trafficItems.isNullOrEmpty())
            // The collapsed height ends below the route separator, and the sheet moves to the
            // result location held by the base class's data, which may be null.
            setCollapsedHeightBelowViewAndMoveToLocation(uiRouteSeparator, data?.searchResult)
        }
    }

    /**
     * One row is built for each price that has both a vehicle type and a price value; entries
     * missing either are dropped. A row's value is the unit title, if any, then the localized
     * currency amount, joined by the dot separator.
     */
    private fun showPrices(prices: SeasonPrices?) {
        val expandedItems = prices?.prices?.let { prices ->
            buildList {
                prices.forEach { price ->
                    val vehicleType = price.vehicle?.vehicleType
                    val unit = price.unit
                    val priceValue = price.price

                    val expanded =
                        if (vehicleType != null && priceValue != null) ExpandedDetailViewData(
                            name = getString(vehicleType.title),
                            value = listOfNotNull(
                                unit?.title?.let { getString(it) },
                                LocalizationHelper.getLocalizedCurrency(requireContext(), priceValue)
                            ).joinToString(
                                getString(R.string.separator_dot)
                            ),
                            description = price.comment?.joinedComment()
                        )
                        else null

                    expanded?.let {
                        add(it)
                    }
                }
            }
        }

        // The subtitle repeats the first row as its name, the separator, then its value; null or
        // empty results hide the price section.
        if (!expandedItems.isNullOrEmpty()) {
            val subtitle = expandedItems.firstOrNull()?.let {
                "${it.name}${getString(R.string.separator_dot)}${it.value}"
            }

            viewBinding.uiPriceExpandable.setData(
                PoiDetailExpandableData(
                    R.drawable.ic_toll_black,
                    getString(R.string.poi_detail_roads_price_title),
                    subtitle,
                    expandedItems
                )
            )
        } else {
            viewBinding.uiPriceExpandable.makeGone()
        }
    }

    /**
     * Deeplinks are not handled by this sheet; returning false reports that.
     */
    override fun onDeeplink(deeplink: Uri): Boolean {
        return false
    }

    private fun hideLoading() {
        viewBinding.uiResultHeader.hideLoading()
    }

    /**
     * Ends the header's loading state, falls back to the default collapsed height, then shows the
     * exception's alert dialog.
     */
    private fun showError(exception: InternalException) {
        hideLoading()

        setFallbackCollapsedHeight()
        exception.showAlertDialog(this)
    }

    /**
     * While loading, the collapsed height is set below the details view and the sheet moves to the
     * given location, which is null when the state's extra info is not PoiLocationData.
     */
    private fun showLoading(poiLocationData: PoiLocationData?) {
        viewBinding.uiResultHeader.showLoading()

        setCollapsedHeightBelowViewAndMoveToLocation(viewBinding.uiSearchResultDetails, poiLocationData)
    }

    override fun setupObservers() {
        // Favorite
        viewModel.favoriteLocation.observe(viewLifecycleOwner) {
            // A location counts as a favorite only when it exists and has a non-empty id.
            viewBinding.uiResultHeader.isFavorite = (
                it?.id?.isNotEmpty() ?: false
            )
        }

        // Search Result
        viewModel.searchResult.observe(viewLifecycleOwner) {
            // NotLoaded is not handled here; receiving it throws NotImplementedError.
            when (it) {
                is Loaded -> showData(it.data)
                is Failed -> showError(it.exception)
                is Loading -> showLoading(it.additionalInfo as? PoiLocationData)
                NotLoaded -> throw NotImplementedError()
            }
        }
    }
}
