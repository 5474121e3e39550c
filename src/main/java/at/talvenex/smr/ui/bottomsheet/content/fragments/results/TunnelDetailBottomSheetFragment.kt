/*
 * Shows a tunnel search result in a bottom sheet, driven by the view model's searchResult state.
 * Loading shows the header spinner, failure shows an alert dialog, and loaded data fills the
 * header, gallery, general info, prices, phone, website and traffic list. After loading or loading
 * data, the sheet's collapsed height is set below a chosen view and the map moves to the result's
 * location. Header and route button callbacks go to the base class's close, favorite and route
 * handlers, and traffic POI clicks go to the view model.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments.results

import android.net.Uri
import at.talvenex.smr.R
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.databinding.ElementPoiListAdapterLayoutBinding
import at.talvenex.smr.databinding.FragmentBottomsheetTunnelDetailBinding
import at.talvenex.smr.net.api.SeasonPrices
import at.talvenex.smr.ui.bottomsheet.content.items.BottomSheetItem
import at.talvenex.smr.ui.bottomsheet.content.items.ResultBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.TunnelDetailBottomSheetData
import at.talvenex.smr.ui.logic.TunnelDetailBottomSheetViewData
import at.talvenex.smr.ui.logic.TunnelDetailBottomSheetViewModel
import at.talvenex.smr.ui.poi.ExpandedDetailViewData
import at.talvenex.smr.ui.poi.PoiDetailExpandableData
import at.talvenex.smr.ui.poi.PoiListViewData
import at.talvenex.smr.ui.poi.PoiLoadingItem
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
import at.talvenex.smr.util.extensions.openPhoneNumber
import at.talvenex.smr.util.extensions.openWebsite
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.recyclerview.AdapterItemLayout
import at.talvenex.smr.util.recyclerview.EasyAdapter
import java.net.URL
import org.koin.androidx.viewmodel.ext.android.viewModel

class TunnelDetailBottomSheetFragment :
    ResultBottomSheetFragment<TunnelDetailBottomSheetData>(R.layout.fragment_bottomsheet_tunnel_detail) {

    private val viewBinding by viewBinding(FragmentBottomsheetTunnelDetailBinding::bind)

    override val viewModel: TunnelDetailBottomSheetViewModel by viewModel()

    /**
     * One adapter per fragment instance, attached to rvTraffic each time showData runs; both item
     * types inflate the same POI layout and are told apart by item class.
     */
    private val trafficListAdapter = EasyAdapter<BottomSheetItem>().apply {
        addLayout(
            AdapterItemLayout(
                PoiListViewData::class,
                R.layout.element_poi_list_adapter_layout
            ) { view, data, _ ->
                val binding = ElementPoiListAdapterLayoutBinding.bind(view)
                binding.uiPoiView.setData(data)
                // The bound PoiListViewData itself is handed to the view model, so the detail
                // opened is the one in the tapped row.
                binding.uiPoiView.onClick = {
                    viewModel.openTrafficPoiDetail(data)
                }
            }
        )
        addLayout(
            AdapterItemLayout(
                PoiLoadingItem::class,
                R.layout.element_poi_list_adapter_layout
            ) { view, _, _ ->
                val binding = ElementPoiListAdapterLayoutBinding.bind(view)
                // Placeholder rows only switch the POI view into its loading look and get no click
                // handler.
                binding.uiPoiView.setLoading()
            }
        )
    }

    override fun adaptToMode(mode: ResultBottomSheetData.SearchResultMode) {
        // The route button takes whatever search result mode the base class passes in.
        viewBinding.uiRouteButton.mode = mode
    }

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

    private fun showData(viewData: TunnelDetailBottomSheetViewData) {
        // The header's loading indicator is cleared before any content is written, so the header
        // never shows both at once.
        hideLoading()
        viewBinding.uiResultHeader.apply {
            title = (viewData.name)
            addressInfo = (viewData.addressInfo)
            additionalInfo = (viewData.additionalInfo)

            // When poiLabels is null, the labels already on the header stay as they are.
            viewData.poiLabels?.let { labels = (it) }
        }


        //images/gallery
        viewData.images?.let { images ->
            viewBinding.uiGallery.makeVisible()
            // A null image list hides the gallery; otherwise each image becomes one
            // GalleryImageItem.
            viewBinding.uiGallery.setItems(images.map { image -> GalleryImageItem(image) })
        } ?: viewBinding.uiGallery.makeGone()


        viewBinding.uiGeneralInfo.setData(
            PoiDetailExpandableData(
                iconRes = R.drawable.ic_info_primary,
                title = getString(R.string.poi_detail_general_info_title),
                subtitle = null,
                items = listOfNotNull<ExpandedDetailViewData>(
                    if (viewData.length > 0L) {
                        // The length row appears only for positive lengths: 0 drops it through
                        // listOfNotNull, while 1200 is passed as the text "1200" into the x_m
                        // string. The pipes and toll rows are always present, and the pipes value
                        // is null when pipes is unknown.
                        ExpandedDetailViewData(
                            name = getString(R.string.poi_detail_tunnel_length),
                            value = getString(R.string.x_m, viewData.length.toString()),
                        )
                    } else null,
                    ExpandedDetailViewData(
                        name = getString(R.string.poi_detail_tunnel_pipes_count),
                        value = viewData.pipes?.toString(),
                    ),
                    ExpandedDetailViewData(
                        name = getString(R.string.poi_detail_tunnel_toll_required),
                        value = if (viewData.isTollRequired) {
                            getString(R.string.poi_detail_tunnel_tollRequired_yes)
                        } else {
                            getString(R.string.poi_detail_tunnel_tollRequired_no)
                        }
                    )
                )
            )
        )

        showPrices(viewData.prices)

        // The phone row is shown only with a number; tapping it opens that number through
        // openPhoneNumber.
        viewData.telephoneNumber?.let { telephone ->
            viewBinding.uiTelephone.makeVisible()
            viewBinding.uiTelephone.title = telephone
            viewBinding.uiTelephone.onClick = {
                requireContext().openPhoneNumber(telephone)
            }
        } ?: viewBinding.uiTelephone.makeGone()

        viewData.website?.let { website ->
            viewBinding.uiWebsite.makeVisible()
            // Only the host of the website is shown as the title, or the stored text when it cannot
            // be read as a URL; a click opens the full address.
            viewBinding.uiWebsite.title = runCatching { URL(website).host }.getOrDefault(website)
            viewBinding.uiWebsite.onClick = {
                requireContext().openWebsite(website)
            }
        } ?: viewBinding.uiWebsite.makeGone()

        // Items are replaced only when trafficItems is non-null, and the section is visible only
        // for a non-empty list, so a null or empty list hides the section.
        viewBinding.rvTraffic.adapter = trafficListAdapter
        viewData.trafficItems?.let { trafficListAdapter.setItemsAndNotify(it) }
        viewBinding.uiTrafficLayout.makeVisibleIfTrue(viewData.trafficItems?.isNotEmpty() == true)

        // The collapsed sheet ends below the gallery separator, and the map target comes from the
        // base class's current data rather than from viewData.
        setCollapsedHeightBelowViewAndMoveToLocation(
            viewBinding.uiGallerySeparator.root,
            data?.searchResult
        )
    }

    /**
     * Builds one price row per entry that has both a vehicle type and a price; entries missing
     * either are dropped. Each row's value joins the optional unit title and the localized
     * currency with the dot separator, giving "unit · price" when a unit is present and only the
     * price otherwise. The entry's comment is attached through joinedComment.
     */
    private fun showPrices(prices: SeasonPrices?) {
        // prices; entries without vehicle type or price are skipped
        val tollData = prices?.prices
            ?.mapNotNull { price ->
                price.vehicle?.vehicleType?.let { vehicleType ->
                    price.price?.toDouble()?.let { priceValue ->
                        ExpandedDetailViewData(
                            getString(vehicleType.title),
                            listOfNotNull(
                                price.unit?.title?.let { getString(it) },
                                LocalizationHelper.getLocalizedCurrency(requireContext(), priceValue)
                            ).joinToString(getString(R.string.separator_dot)),
                            price.comment?.joinedComment()
                        )
                    }
                }
            }
            ?.toMutableList()
        if (tollData?.isNotEmpty() == true) {
            // The collapsed subtitle previews only the first row, as its name, the dot separator
            // and its value.
            val oneLineData: String? = tollData[0]?.let {
                "${it.name}${getString(R.string.separator_dot)}${it.value}"
            }

            viewBinding.uiPriceExpandable.setData(
                PoiDetailExpandableData(
                    iconRes = R.drawable.ic_toll_black,
                    title = getString(R.string.poi_detail_roads_price_title),
                    subtitle = oneLineData,
                    items = tollData
                )
            )
        } else {
            // Null prices, and lists where every entry was dropped, hide the price section
            // entirely.
            viewBinding.uiPriceExpandable.makeGone()
        }
    }

    private fun showError(exception: InternalException) {
        hideLoading()
        // No result view can be measured here, so the base class's fallback collapsed height is
        // used before the dialog appears.
        setFallbackCollapsedHeight()
        exception.showAlertDialog(this)
    }

    private fun showLoading(poiLocationData: PoiLocationData?) {
        viewBinding.uiResultHeader.showLoading()

        // While loading, the sheet collapses below the details area, and the map moves to the
        // location sent with the Loading state. That location is null when the extra info is not a
        // PoiLocationData.
        setCollapsedHeightBelowViewAndMoveToLocation(
            viewBinding.uiSearchResultDetails,
            poiLocationData
        )
    }

    private fun hideLoading() {
        viewBinding.uiResultHeader.hideLoading()
    }

    override fun setupObservers() {
        viewModel.favoriteLocation.observe(viewLifecycleOwner) {
            // The location counts as a favorite only when the observed value has a non-null,
            // non-empty id.
            viewBinding.uiResultHeader.isFavorite = !it?.id.isNullOrEmpty()
        }

        viewModel.searchResult.observe(viewLifecycleOwner) {
            when (it) {
                is Loaded -> showData(it.data)
                is Failed -> showError(it.exception)
                is Loading -> showLoading(it.additionalInfo as? PoiLocationData)
                NotLoaded -> throw NotImplementedError()
            }
        }
    }

    /**
     * This sheet handles no deeplinks, so every deeplink is reported as not consumed.
     */
    override fun onDeeplink(deeplink: Uri): Boolean = false
}
