/*
 * Shows a traffic search result in a bottom sheet and lists its cameras. The injected view model
 * drives it through two observers: the favourite location sets the header's favourite flag, and
 * the search result state picks the view to show. Loading shows the header spinner and places the
 * sheet at the location carried by that state. Loaded fills the header, description, validity,
 * source and camera list, then places the sheet at the result. Failed uses the fallback collapsed
 * height and shows the exception's alert dialog, and a camera tap is tracked before the row is
 * opened with the current sheet data's settings.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import android.net.Uri

import at.talvenex.smr.R
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.databinding.ElementPoiListAdapterLayoutBinding
import at.talvenex.smr.databinding.FragmentBottomsheetTrafficDetailBinding
import at.talvenex.smr.ui.bottomsheet.content.fragments.results.ResultBottomSheetFragment
import at.talvenex.smr.ui.bottomsheet.content.items.BottomSheetItem
import at.talvenex.smr.ui.bottomsheet.content.items.ResultBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.TrafficDetailBottomSheetData
import at.talvenex.smr.ui.logic.ResultBottomSheetViewModel
import at.talvenex.smr.ui.logic.TrafficResultBottomSheetViewData
import at.talvenex.smr.ui.logic.TrafficSearchResultBottomSheetViewModel
import at.talvenex.smr.ui.poi.PoiListViewData
import at.talvenex.smr.ui.poi.PoiLoadingItem
import at.talvenex.smr.ui.shared.PoiDetailInfoData
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.InternalException
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.errors.NotLoaded
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.recyclerview.AdapterItemLayout
import at.talvenex.smr.util.recyclerview.EasyAdapter
import at.talvenex.smr.util.tracking.TrafficTracker

import org.koin.android.ext.android.inject

class TrafficDetailBottomSheetFragment :
    ResultBottomSheetFragment<TrafficDetailBottomSheetData>(R.layout.fragment_bottomsheet_traffic_detail) {

    val viewBinding by viewBinding(FragmentBottomsheetTrafficDetailBinding::bind)

    /**
     * Koin resolves the concrete traffic view model, but the property keeps the generic result
     * view model type that the base class declares.
     */
    override val viewModel: ResultBottomSheetViewModel<TrafficResultBottomSheetViewData> by inject<TrafficSearchResultBottomSheetViewModel>()

    override fun adaptToMode(mode: ResultBottomSheetData.SearchResultMode) {
        // mode changes are not supported
    }

    override fun setupListeners() {
        // Closing goes back through goBack, and the favourite callback's argument is passed
        // unchanged to handleFavoriteButtonClick.
        viewBinding.uiResultHeader.onClose = { goBack() }
        viewBinding.uiResultHeader.onFavorite = { handleFavoriteButtonClick(it) }
    }

    override fun setupObservers() {
        // The header shows the favourite state only for a non-null location whose id is non-empty;
        // a null location or an empty id leaves it unset.
        viewModel.favoriteLocation.observe(viewLifecycleOwner) { location ->
            viewBinding.uiResultHeader.isFavorite = !location?.id.isNullOrEmpty()
        }
        // In Loading, additionalInfo is cast with as?, so a value that is not PoiLocationData
        // reaches showLoading as null.
        viewModel.searchResult.observe(viewLifecycleOwner) { data ->
            when (data) {
                is Loaded -> showData(data.data)
                is Failed -> showError(data.exception)
                is Loading -> showLoading(data.additionalInfo as? PoiLocationData)
                NotLoaded -> TODO()
            }
        }
    }


    override fun onDeeplink(deeplink: Uri): Boolean {
        // no deeplink currently supported
        return false
    }


    /**
     * One adapter per fragment instance, reused by every showData call. Both item types use the
     * same row layout: data rows bind the POI and its click, and loading rows only show the view's
     * loading state.
     */
    private val poiAdapter = EasyAdapter<BottomSheetItem>().apply {
        addLayout(AdapterItemLayout(PoiListViewData::class, R.layout.element_poi_list_adapter_layout) { v, i, _ ->
            val binding = ElementPoiListAdapterLayoutBinding.bind(v)
            binding.uiPoiView.setData(i)
            binding.uiPoiView.onClick = { poi ->
                onPoiListItemClicked(poi)
            }
        })
        addLayout(AdapterItemLayout(PoiLoadingItem::class, R.layout.element_poi_list_adapter_layout) { v, _, _ ->
            val binding = ElementPoiListAdapterLayoutBinding.bind(v)
            binding.uiPoiView.setLoading()
        })
    }

    private fun onPoiListItemClicked(data: PoiListViewData) {
        TrafficTracker.trackWebcamClick()
        // The qualified this is needed because the parameter named data hides the fragment's data
        // property. If the sheet has no data yet, the tap is tracked but nothing is opened.
        this@TrafficDetailBottomSheetFragment.data?.run {
            openPoiListItem(data, showSearchHereOnMapMove, mode, true)
        }
    }


    private fun showData(viewData: TrafficResultBottomSheetViewData) {
        // Loading is cleared first, so the header spinner stops before the header fields are
        // replaced.
        hideLoading()
        viewBinding.uiResultHeader.title = viewData.name
        // Labels are set only when present, so a null value leaves whatever labels the header
        // already shows.
        viewData.poiLabels?.run { viewBinding.uiResultHeader.labels = this }
        viewBinding.uiResultHeader.addressInfo = viewData.addressInfo
        viewBinding.uiResultHeader.additionalInfo = viewData.additionalInfo

        // Both buttons are hidden here, although the favourite observer still updates isFavorite.
        viewBinding.uiResultHeader.showFavoriteButton = false
        viewBinding.uiResultHeader.showMoreButton = false

        // Each optional section is shown when its value is non-null and hidden with makeGone when
        // it is null.
        viewData.description?.let { description ->
            viewBinding.uiDescriptionInfo.makeVisible()
            viewBinding.uiDescriptionInfo.setData(PoiDetailInfoData(null,
                getString(R.string.poi_detail_message),
                listOf(description)))
        } ?: viewBinding.uiDescriptionInfo.makeGone()

        viewData.validity?.let { validity ->
            viewBinding.uiValidityInfo.makeVisible()
            // With only startTime set, the list holds just the from line. With both times null,
            // the section stays visible with an empty list.
            val startDateText = validity.startTime?.let { getString(R.string.poi_detail_validity_from,
                LocalizationHelper.getLocalizedDateTime(requireContext(), it)) }
            val stopDateText = validity.stopTime?.let { getString(R.string.poi_detail_validity_to,
                LocalizationHelper.getLocalizedDateTime(requireContext(), it)) }
            viewBinding.uiValidityInfo.setData(PoiDetailInfoData(null,
                getString(R.string.poi_detail_validity),
                listOfNotNull(startDateText, stopDateText)))
        } ?: viewBinding.uiValidityInfo.makeGone()

        viewData.sourceProvider?.let { sourceProvider ->
            viewBinding.uiSourceInfo.makeVisible()
            viewBinding.uiSourceInfo.setData(PoiDetailInfoData(null,
                getString(R.string.poi_detail_source),
                listOf(sourceProvider)))
        } ?: viewBinding.uiSourceInfo.makeGone()

        // This runs after the sections' visibility is set, so the details view has its final set
        // of visible children. It also moves to the current data's search result.
        setCollapsedHeightBelowViewAndMoveToLocation(viewBinding.uiSearchResultDetails,
            data?.searchResult)

        viewBinding.uiCameraRv.adapter = poiAdapter
        poiAdapter.setItemsAndNotify(viewData.cameras)
        // True is passed only when cameras is non-null and non-empty.
        viewBinding.uiCamerasLayout.makeVisibleIfTrue(viewData.cameras.isNullOrEmpty().not())
    }

    private fun showLoading(poiLocationData: PoiLocationData?) {
        viewBinding.uiResultHeader.showLoading()
        // The location may be null when the Loading state carried no PoiLocationData.
        setCollapsedHeightBelowViewAndMoveToLocation(viewBinding.uiSearchResultDetails,
            poiLocationData)
    }

    private fun hideLoading() {
        viewBinding.uiResultHeader.hideLoading()
    }

    private fun showError(exception: InternalException) {
        hideLoading()
        // The fallback height is used because no details were filled in. The dialog is then shown
        // with this fragment as its host.
        setFallbackCollapsedHeight()
        exception.showAlertDialog(this)
    }


}
