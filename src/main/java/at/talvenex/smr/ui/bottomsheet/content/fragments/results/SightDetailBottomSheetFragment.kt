/*
 * Shows the details of one sight search result in a bottom sheet. It watches the view model's
 * search result state and switches between loading, data and error views, while a separate
 * favorite observer drives the header's favorite flag. When data arrives, showData fills the
 * header, gallery, prices, nearby stops, contact rows, opening hours and comment, then sizes the
 * collapsed sheet below the details view. showLoading hides the route button and shows header
 * loading, and hideLoading undoes that; both showData and showError call hideLoading first.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments.results

import android.net.Uri
import at.talvenex.smr.R
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.databinding.FragmentBottomsheetSightDetailBinding
import at.talvenex.smr.net.api.SeasonPrices
import at.talvenex.smr.ui.bottomsheet.content.items.PoiItemLayout
import at.talvenex.smr.ui.bottomsheet.content.items.ResultBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.SightDetailBottomSheetData
import at.talvenex.smr.ui.logic.SightDetailBottomSheetViewData
import at.talvenex.smr.ui.logic.SightDetailBottomSheetViewModel
import at.talvenex.smr.ui.poi.ExpandedDetailViewData
import at.talvenex.smr.ui.poi.PoiDetailExpandableData
import at.talvenex.smr.ui.poi.PoiLoadingItem
import at.talvenex.smr.ui.shared.gallery.GalleryImageItem
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.InternalException
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.extensions.joinedComment
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeInVisible
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.openMail
import at.talvenex.smr.util.extensions.openPhoneNumber
import at.talvenex.smr.util.extensions.openWebsite
import at.talvenex.smr.util.extensions.stripHtml
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.loading.enableLoading
import at.talvenex.smr.util.loading.removeLoadingViews
import at.talvenex.smr.util.recyclerview.EasyAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.net.URL

/**
 * Binds the sight detail layout to the generic result sheet, typed with
 * SightDetailBottomSheetData.
 */
class SightDetailBottomSheetFragment :
    ResultBottomSheetFragment<SightDetailBottomSheetData>(R.layout.fragment_bottomsheet_sight_detail) {

    private val viewBinding: FragmentBottomsheetSightDetailBinding by viewBinding { view -> FragmentBottomsheetSightDetailBinding.bind(view) }

    override val viewModel: SightDetailBottomSheetViewModel by viewModel()

    /**
     * Only the route button reacts to the search result mode.
     */
    override fun adaptToMode(mode: ResultBottomSheetData.SearchResultMode) {
        viewBinding.uiRouteButton.mode = (mode)
    }

    override fun setupListeners() {
        viewBinding.uiResultHeader.onClose = { goBack() }
        viewBinding.uiRouteButton.onClick = { handleRouteButtonClick() }
        viewBinding.uiResultHeader.onFavorite = { markAsFavorite -> handleFavoriteButtonClick(markAsFavorite) }
    }

    override fun setupObservers() {
        // A null location or a location whose id is null or empty clears the favorite flag; any
        // other id sets it.
        viewModel.favoriteLocation.observe(viewLifecycleOwner) { location ->
            viewBinding.uiResultHeader.isFavorite = (!location?.id.isNullOrEmpty())
        }

        // Loading carries its extra info untyped, so a safe cast turns anything that is not
        // PoiLocationData into null. Any other state is ignored.
        viewModel.searchResult.observe(viewLifecycleOwner) { data ->
            when (data) {
                is Loaded -> showData(data.data)
                is Failed -> showError(data.exception)
                is Loading -> showLoading(data.additionalInfo as? PoiLocationData)
                else -> {}
            }
        }
    }

    private fun showData(viewData: SightDetailBottomSheetViewData) {
        hideLoading()
        viewBinding.uiResultHeader.title = viewData.name
        viewBinding.uiResultHeader.addressInfo = viewData.addressInfo
        viewBinding.uiResultHeader.additionalInfo = viewData.additionalInfo
        // Visibility depends only on the list being non-null, so an empty list still shows the
        // gallery and its separator.
        viewBinding.uiGallerySeparator.root.makeVisibleIfTrue(viewData.images != null)
        viewBinding.uiGallery.makeVisibleIfTrue(viewData.images != null)
        viewBinding.uiGallery.setItems(viewData.images?.map { GalleryImageItem(it) })

        showPrices(viewData.prices)

        val location = viewData.poi.location
        val country = viewData.poi.address?.country
        setupNearbyStops(location, country)

        // Each contact row follows one pattern: with a value it becomes visible with that title
        // and click action, and with null it is hidden.
        viewData.telephoneNumber?.let { telephoneNumber ->
            viewBinding.uiTelephone.makeVisible()
            viewBinding.uiTelephone.title = telephoneNumber
            viewBinding.uiTelephone.onClick = { requireContext().openPhoneNumber(telephoneNumber) }
        } ?: viewBinding.uiTelephone.makeGone()

        viewData.email?.let { email ->
            viewBinding.uiEmail.makeVisible()
            viewBinding.uiEmail.title = email
            viewBinding.uiEmail.onClick = { requireContext().openMail(email) }
        } ?: viewBinding.uiEmail.makeGone()

        viewData.website?.let { website ->
            viewBinding.uiWebsite.makeVisible()
            // The row shows only the host, without scheme or path, when the text parses as a URL
            // and the text itself otherwise, while a click opens the full website string.
            viewBinding.uiWebsite.title = runCatching { URL(website).host }.getOrNull() ?: website
            viewBinding.uiWebsite.onClick = { requireContext().openWebsite(website) }
        } ?: viewBinding.uiWebsite.makeGone()

        // Only the first opening hours entry is checked for validity. A null or empty list hides
        // the section.
        if (viewData.openingHours?.firstOrNull()?.isValid() == true) {
            viewBinding.uiOpeningHours.makeVisible()
            viewBinding.uiOpeningHours.setData(viewData.openingHours, viewData.maxOpeningHours)
        } else {
            viewBinding.uiOpeningHours.makeGone()
        }

        // Visibility is decided on the joined text before HTML is stripped.
        val comment = viewData.comments.joinedComment()
        viewBinding.uiComment.text = comment.stripHtml()
        viewBinding.uiComment.makeVisibleIfTrue(comment.isNotEmpty())

        // Uses the fragment's current data for the map move, which is null if no data has been
        // set.
        setCollapsedHeightBelowViewAndMoveToLocation(
            viewBinding.uiSearchResultDetails,
            data?.searchResult
        )
    }

    /**
     * Each price becomes a row of category title, price text and joined comment. The price text
     * joins the unit title, if present, and the localized currency amount with the dot separator,
     * so a price without a unit shows only the amount. Rows are sorted by category name, with null
     * names last.
     */
    private fun showPrices(prices: SeasonPrices?) {
        val sortedPriceData = prices?.prices?.map {
            val unit = it.unit
            val category = it.type?.title?.let { title -> getString(title) }
            val priceString = it.price?.let { price ->
                listOfNotNull(
                    unit?.title?.let { text -> getString(text) },
                    LocalizationHelper.getLocalizedCurrency(requireContext(), price.toDouble())
                ).joinToString(getString(R.string.separator_dot))
            }
            val comment = it.comment?.joinedComment()

            ExpandedDetailViewData(category, priceString, comment)
        }?.sortedWith(compareBy(nullsLast<String>()) { item -> item.name })?.toMutableList()

        // Null prices, a null list and an empty list all hide the price section.
        if (sortedPriceData?.isNotEmpty() == true) {

            // The summary comes from the first sorted row, which is the alphabetically first
            // category and not necessarily the lowest price. It needs both name and value, or
            // there is no summary.
            val fromPriceText = if (sortedPriceData[0].name != null && sortedPriceData[0].value != null) {
                "${sortedPriceData[0].name}${getString(R.string.separator_dot)}${sortedPriceData[0].value}"
            } else {
                null
            }

            val data = PoiDetailExpandableData(
                R.drawable.ic_toll_black,
                getString(R.string.poi_detail_sight_price_title),
                fromPriceText,
                sortedPriceData
            )

            viewBinding.uiPriceExpandable.setData(data)
        } else {
            viewBinding.uiPriceExpandable.makeGone()
        }
    }

    /**
     * Builds a lazily loaded expandable list of stops near the given location, or hides it.
     */
    private fun setupNearbyStops(location: LocationWrapper?, country: String?) {
        // Nearby public transport stops are only shown for locations in Austria
        if (location != null && country == "Österreich") {
            viewBinding.uiNearbyStops.makeVisible()

            // Two layouts are registered, real stop items and loading placeholders, because the
            // list starts with placeholders.
            val adapter = EasyAdapter<Any>().apply {
                addLayout(
                    PoiItemLayout.getNonSwipeablePoiItemLayout { item ->
                        val data = data
                        if (data != null) openPoiListItem(
                            item,
                            data.showSearchHereOnMapMove,
                            data.mode,
                            true
                        )
                    }
                )
                addLayout(PoiItemLayout.poiLoadingLayout)
            }

            val data = PoiDetailExpandableData(
                R.drawable.ic_public_transport_pin,
                getString(R.string.poi_detail_nearbyStops_title),
                getString(R.string.poi_detail_nearbyStops_description),
                null,
                adapter = adapter
            )

            // Three placeholders fill the list while the lambda asks poiViewModel to load stops
            // near this location.
            viewBinding.uiNearbyStops.setLazyLoadableData(
                data, listOf(PoiLoadingItem(), PoiLoadingItem(), PoiLoadingItem())
            ) { poiViewModel.loadPublicTransportStopsNearby(location) }
        } else {
            viewBinding.uiNearbyStops.makeGone()
        }
    }

    /**
     * Clears the loading views and falls back to the default collapsed height before showing the
     * exception's alert dialog.
     */
    private fun showError(exception: InternalException) {
        hideLoading()
        setFallbackCollapsedHeight()
        exception.showAlertDialog(this)
    }

    /**
     * Restores the route button that showLoading made invisible.
     */
    private fun hideLoading() {
        viewBinding.uiResultHeader.hideLoading()
        viewBinding.uiSearchResultDetails.removeLoadingViews()
        viewBinding.uiRouteButton.makeVisible()
    }

    /**
     * Sizes the sheet from the loading info plus a large margin. Invisible, unlike gone, keeps the
     * route button's space in the layout while loading.
     */
    private fun showLoading(poiLocationData: PoiLocationData?) {
        setCollapsedHeightBelowViewAndMoveToLocation(
            viewBinding.uiSearchResultDetails,
            poiLocationData,
            resources.getDimensionPixelOffset(R.dimen.margin_large)
        )
        viewBinding.uiResultHeader.showLoading()
        viewBinding.uiRouteButton.enableLoading()
        viewBinding.uiRouteButton.makeInVisible()
    }

    /**
     * This sheet handles no deeplinks.
     */
    override fun onDeeplink(deeplink: Uri): Boolean = false
}
