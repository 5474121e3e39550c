/*
 * Shows the detail bottom sheet for a toll road search result. It observes the view model's
 * loadable search result and favorite location, then routes each state to showLoading, showError
 * or showData. showData fills the header, gallery, price, general and course sections, the contact
 * rows and a traffic list backed by trafficListAdapter. Collapsed-height calls decide the sheet's
 * peek height: while loading it sits below the result details, and after data arrives below the
 * gallery separator. Header, route button and traffic rows forward clicks to the base class and
 * view model.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments.results

import android.net.Uri
import at.talvenex.smr.R
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.databinding.ElementPoiListAdapterLayoutBinding
import at.talvenex.smr.databinding.FragmentBottomsheetTollroadDetailBinding
import at.talvenex.smr.net.api.SeasonPrices
import at.talvenex.smr.ui.bottomsheet.content.items.BottomSheetItem
import at.talvenex.smr.ui.bottomsheet.content.items.ResultBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.TollroadDetailBottomSheetData
import at.talvenex.smr.ui.logic.TollroadDetailBottomSheetViewData
import at.talvenex.smr.ui.logic.TollroadDetailBottomSheetViewModel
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
import at.talvenex.smr.util.recyclerview.AdapterItemLayout
import at.talvenex.smr.util.recyclerview.EasyAdapter
import java.net.URL
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Binds to fragment_bottomsheet_tollroad_detail and gets its view model through Koin. The base
 * class supplies the favorite, route, back and collapsed-height helpers used below.
 */
class TollroadDetailBottomSheetFragment : ResultBottomSheetFragment<TollroadDetailBottomSheetData>(R.layout.fragment_bottomsheet_tollroad_detail) {
    private val viewBinding by viewBinding(FragmentBottomsheetTollroadDetailBinding::bind)
    override val viewModel by viewModel<TollroadDetailBottomSheetViewModel>()

    /**
     * Adapter for the traffic list, with two item kinds. PoiListViewData rows show a POI and hand
     * a click to viewModel.openTrafficPoiDetail with that row's data. PoiLoadingItem rows reuse
     * the same layout and only switch the POI view into its loading state.
     */
    private val trafficListAdapter = EasyAdapter<BottomSheetItem>().apply {
        addLayout(AdapterItemLayout(PoiListViewData::class, R.layout.element_poi_list_adapter_layout) { itemView, data, _ -> itemView.run {
            val binding = ElementPoiListAdapterLayoutBinding.bind(this)
            binding.uiPoiView.setData(data)
            binding.uiPoiView.onClick = {
                viewModel.openTrafficPoiDetail(data)
            }
        } })

        addLayout(AdapterItemLayout(PoiLoadingItem::class, R.layout.element_poi_list_adapter_layout) { itemView, _, _ -> itemView.run {
            val binding = ElementPoiListAdapterLayoutBinding.bind(this)
            binding.uiPoiView.setLoading()
        } })
    }

    /**
     * The route button alone reacts to the search result mode; nothing else in the sheet changes
     * with it.
     */
    override fun adaptToMode(mode: ResultBottomSheetData.SearchResultMode) {
        viewBinding.uiRouteButton.mode = mode
    }

    /**
     * Wires the header's close and favorite actions and the route button to the base class
     * handlers. The favorite callback passes on the header's current favorite state.
     */
    override fun setupListeners() {
        viewBinding.uiResultHeader.onClose = {
            goBack()
        }

        viewBinding.uiResultHeader.onFavorite = { isFavorite ->
            handleFavoriteButtonClick(isFavorite)
        }

        viewBinding.uiRouteButton.onClick = {
            handleRouteButtonClick()
        }
    }

    /**
     * Builds one expandable row per price that has both a vehicle type and an amount; mapNotNull
     * drops every other entry. For example, a price with a vehicle type and amount but no unit
     * gives a value of only the localized currency, while one with no amount is skipped.
     */
    private fun showPrices(prices: SeasonPrices?) {
        val seasonPricesViewData = prices?.prices?.mapNotNull { price ->
            price.vehicle?.vehicleType?.let { vehicleType ->
                val priceUnit = price.unit
                val priceAmount = price.price

                // The unit title and the currency are joined with the dot separator, and
                // listOfNotNull leaves out a missing unit so no stray separator appears.
                if (priceAmount != null) {
                    val value = listOfNotNull(
                        priceUnit?.let { getString(it.title) },
                        LocalizationHelper.getLocalizedCurrency(requireContext(), priceAmount)
                    ).joinToString(getString(R.string.separator_dot))

                    ExpandedDetailViewData(
                        name = getString(vehicleType.title),
                        value = value,
                        description = price.comment?.joinedComment()
                    )
                } else {
                    null
                }
            }
        }?.toMutableList()

        // Prices exist - render them
        if (!seasonPricesViewData.isNullOrEmpty()) {
            // Preview shows the first price: vehicle type, separator, value
            val preview = seasonPricesViewData.firstOrNull()?.let { priceViewData ->
                "${priceViewData.name}${getString(R.string.separator_dot)}${priceViewData.value}"
            }

            // The subtitle previews the first row as name, separator and value, so the collapsed
            // section repeats that row's text.
            viewBinding.uiPriceExpandable.setData(
                PoiDetailExpandableData(
                    iconRes = R.drawable.ic_toll_black,
                    title = getString(R.string.poi_detail_roads_price_title),
                    subtitle = preview,
                    items = seasonPricesViewData
                )
            )
        } else { // Hide expandable section
            // When no price row survives the filtering, including when prices is null, the whole
            // price section is hidden.
            viewBinding.uiPriceExpandable.makeGone()
        }
    }

    override fun setupObservers() {
        // The location counts as a favorite only when its id is neither null nor empty.
        viewModel.favoriteLocation.observe(viewLifecycleOwner) { favorite ->
            viewBinding.uiResultHeader.isFavorite = !favorite?.id.isNullOrEmpty()
        }

        // Routes each state of the loadable search result to the matching display method. Loading
        // may carry a PoiLocationData in additionalInfo for positioning.
        viewModel.searchResult.observe(viewLifecycleOwner) { loadableData ->
            when (loadableData) {
                is Failed -> showError(loadableData.exception)
                is Loaded -> showData(loadableData.data)
                is Loading -> showLoading(loadableData.additionalInfo as? PoiLocationData)
                NotLoaded -> TODO()
            }
        }
    }

    /**
     * Handles no deeplink: it returns false for every Uri.
     */
    override fun onDeeplink(deeplink: Uri): Boolean {
        return false
    }

    /**
     * Shows the header's loading state and sets the peek height below the details view. It moves
     * to poiLocationData when the loading state carried one, and to null otherwise.
     */
    private fun showLoading(poiLocationData: PoiLocationData?) {
        viewBinding.uiResultHeader.showLoading()
        setCollapsedHeightBelowViewAndMoveToLocation(
            view = viewBinding.uiSearchResultDetails,
            location = poiLocationData
        )
    }

    /**
     * Stops the header's loading first, then falls back to the default collapsed height before
     * showing the exception's alert dialog.
     */
    private fun showError(exception: InternalException) {
        hideLoading()
        setFallbackCollapsedHeight()
        exception.showAlertDialog(this)
    }

    /**
     * Fills every section from the loaded view data. The peek height is measured at the end, so it
     * reflects all content set above.
     */
    private fun showData(data: TollroadDetailBottomSheetViewData) {
        hideLoading()
        viewBinding.uiResultHeader.title = data.name

        // Labels are only replaced when present, so a null leaves the header's current labels in
        // place.
        data.poiLabels?.let { labels ->
            viewBinding.uiResultHeader.labels = labels
        }
        viewBinding.uiResultHeader.addressInfo = data.addressInfo
        viewBinding.uiResultHeader.additionalInfo = data.additionalInfo

        // The gallery is shown only when there is at least one image URL, and each URL becomes one
        // gallery item.
        if (data.images.isNullOrEmpty()) {
            viewBinding.uiGallery.makeGone()
        } else {
            viewBinding.uiGallery.makeVisible()
            viewBinding.uiGallery.setItems(data.images.map { GalleryImageItem(url = it) })
        }

        // Price rows are built and shown or hidden by showPrices.
        showPrices(data.prices)

        // uiGeneralInfo
        viewBinding.uiGeneralInfo.setData(
            PoiDetailExpandableData(
                iconRes = R.drawable.ic_info_primary,
                title = getString(R.string.poi_detail_general_info_title),
                subtitle = null,
                items = listOfNotNull(
                    ExpandedDetailViewData(
                        name = getString(R.string.poi_detail_passroad_allowed_camper),
                        value = getString(if (data.allowedCamper) R.string.poi_detail_passroad_allowed_yes else R.string.poi_detail_passroad_allowed_no)
                    )
                )
            )
        )

        // uiRoadInfo
        viewBinding.uiRoadInfo.setData(
            PoiDetailExpandableData(
                iconRes = R.drawable.ic_geo_street,
                title = getString(R.string.poi_detail_passroad_course_title),
                subtitle = getString(R.string.poi_detail_passroad_show_course_title),
                items = listOfNotNull(data.roadConnection?.fromTo?.let { ExpandedDetailViewData(it) })
            )
        )

        // uiNoteInfo
        data.note?.let { note ->
            viewBinding.uiNoteInfo.setData(
                PoiDetailInfoData(
                    icon = R.drawable.ic_info_primary,
                    title = getString(R.string.poi_detail_general_remarks_title),
                    descriptions = note
                )
            )
        }
        // The note is only set when it is non-null, but it is shown only when it is also
        // non-empty. An empty note is therefore set yet kept hidden.
        viewBinding.uiNoteInfo.makeVisibleIfTrue(!data.note.isNullOrEmpty())

        // uiTelephone
        data.telephoneNumber?.let { phoneNumber ->
            viewBinding.uiTelephone.makeVisible()
            // The row shows the number as given, and a tap opens the phone app with that same
            // number.
            viewBinding.uiTelephone.title = phoneNumber
            viewBinding.uiTelephone.onClick = {
                requireContext().openPhoneNumber(phoneNumber)
            }
        } ?: run {
            viewBinding.uiTelephone.makeGone()
        }

        // uiEmail
        data.email?.let { email ->
            viewBinding.uiEmail.makeVisible()
            // The row shows the address as given, and a tap opens a mail app for it.
            viewBinding.uiEmail.title = email
            viewBinding.uiEmail.onClick = {
                requireContext().openMail(email)
            }
        } ?: run {
            viewBinding.uiEmail.makeGone()
        }

        // uiWebsite
        data.website?.let { website ->
            viewBinding.uiWebsite.makeVisible()
            // Only the host of the website is shown, or the full string if it cannot be parsed,
            // while the full string is opened on click.
            viewBinding.uiWebsite.title = runCatching { URL(website).host }.getOrDefault(website)
            // The click opens the unshortened website string, not the host shown as the title.
            viewBinding.uiWebsite.onClick = {
                requireContext().openWebsite(website)
            }
        } ?: run {
            viewBinding.uiWebsite.makeGone()
        }

        // The adapter is attached again on every showData. Items are only replaced when
        // trafficItems is non-null, so a null keeps the previous rows.
        viewBinding.rvTraffic.adapter = trafficListAdapter
        data.trafficItems?.let { trafficInformation ->
            trafficListAdapter.setItemsAndNotify(trafficInformation)
        }

        // The traffic section is hidden when trafficItems is null or empty, so rows kept from an
        // earlier result stay out of view.
        viewBinding.uiTrafficLayout.makeVisibleIfTrue(!data.trafficItems.isNullOrEmpty())

        // We have all data - measure view, so we have the real bottom sheet peek height when collapsed
        setCollapsedHeightBelowViewAndMoveToLocation(viewBinding.uiGallerySeparator.root, this.data?.searchResult)
    }

    /**
     * Only the header has a loading state to clear. The collapsed height is set separately by each
     * caller.
     */
    private fun hideLoading() {
        viewBinding.uiResultHeader.hideLoading()
    }
}
