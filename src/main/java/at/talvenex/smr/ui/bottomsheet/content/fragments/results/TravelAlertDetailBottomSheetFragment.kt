/*
 * Shows a travel alert's details in a result bottom sheet, driven by the view model's searchResult
 * state. setupObservers sends each state to its own handler. Loading shows a header spinner and
 * moves to the location carried with that state. Loaded fills the header, description, validity
 * and source views. Failed stops the spinner, uses the fallback height and shows the exception's
 * alert dialog. The header's close button calls goBack, and mode changes and deeplinks are left
 * unhandled.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments.results

import android.net.Uri
import android.view.View
import at.talvenex.smr.R
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.databinding.FragmentBottomsheetTravelAlertDetailBinding
import at.talvenex.smr.ui.bottomsheet.content.items.ResultBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.TravelAlertDetailBottomSheetData
import at.talvenex.smr.ui.logic.TravelAlertDetailBottomSheetViewData
import at.talvenex.smr.ui.logic.TravelAlertDetailBottomSheetViewModel
import at.talvenex.smr.ui.shared.PoiDetailInfoData
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.InternalException
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.errors.NotLoaded
import at.talvenex.smr.util.extensions.FragmentViewBindingDelegate
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.openWebsite
import at.talvenex.smr.util.extensions.toValidUrl
import at.talvenex.smr.util.helper.LocalizationHelper
import org.koin.androidx.viewmodel.ext.android.viewModel

class TravelAlertDetailBottomSheetFragment :
    ResultBottomSheetFragment<TravelAlertDetailBottomSheetData>(R.layout.fragment_bottomsheet_travel_alert_detail) {

    /**
     * Binds the layout's views on demand through the delegate.
     */
    private val viewBinding by FragmentViewBindingDelegate(this) { view: View ->
        FragmentBottomsheetTravelAlertDetailBinding.bind(view)
    }

    override val viewModel by viewModel<TravelAlertDetailBottomSheetViewModel>()

    override fun setupListeners() {
        viewBinding.uiResultHeader.onClose = {
            goBack()
        }
    }

    override fun setupObservers() {
        // Observing with viewLifecycleOwner ties updates to the view's lifetime, and a NotLoaded
        // state leaves the views as they are.
        viewModel.searchResult.observe(viewLifecycleOwner) { bottomSheetData ->
            when (bottomSheetData) {
                is Loaded -> showData(bottomSheetData.data)
                is Failed -> showError(bottomSheetData.exception)
                is Loading -> showLoading(bottomSheetData.additionalInfo as? PoiLocationData)
                is NotLoaded -> {
                    // nothing
                }
            }
        }
    }

    /**
     * The layout is the same in every search result mode.
     */
    override fun adaptToMode(mode: ResultBottomSheetData.SearchResultMode) {
        // nothing
    }

    /**
     * Returning false reports every deeplink as unhandled by this sheet.
     */
    override fun onDeeplink(deeplink: Uri): Boolean {
        return false
    }

    private fun showData(viewData: TravelAlertDetailBottomSheetViewData) {
        // The spinner is stopped before the header is filled with content.
        hideLoading()
        viewBinding.uiResultHeader.apply {
            showFavoriteButton = false
            showMoreButton = false
            title = (viewData.title)
            addressInfo = viewData.additionalInfo
            labels = viewData.poiLabels

        }

        // The description view is made visible only for a non-null description, and otherwise its
        // visibility is left untouched.
        viewData.description?.let {
            viewBinding.uiDescriptionInfo.apply {
                description = it
                visibility = View.VISIBLE
            }
        }

        // The validity row is always filled, even when getValidityInfo returns an empty list.
        viewBinding.uiValidityInfo.setData(PoiDetailInfoData(
            icon = R.drawable.ic_clock_black_primary,
            title = getString(R.string.poi_detail_validity),
            descriptions = getValidityInfo(viewData)
        ))

        showSourceInfo(viewData)

        // The known location is passed only if it is a PoiLocationData, and otherwise the safe
        // cast gives null.
        setCollapsedHeightBelowViewAndMoveToLocation(
            view = viewBinding.uiResultHeader,
            location = viewModel.knownLocationData as? PoiLocationData
        )
    }

    private fun showLoading(poiLocationData: PoiLocationData?) {
        viewBinding.uiResultHeader.showLoading()
        setCollapsedHeightBelowViewAndMoveToLocation(
            view = viewBinding.uiResultHeader,
            location = poiLocationData
        )
    }

    private fun hideLoading() {
        viewBinding.uiResultHeader.hideLoading()
    }

    private fun showError(exception: InternalException) {
        hideLoading()
        // The error path uses the fallback height instead of sizing the sheet below the header.
        setFallbackCollapsedHeight()
        exception.showAlertDialog(baseFragment = this)
    }

    private fun showSourceInfo(viewData: TravelAlertDetailBottomSheetViewData) {
        viewBinding.uiSource.apply {
            description = (viewData.source?.name)
            // The source row is hidden when there is no source, and a tap opens a website only
            // when the URL converts through toValidUrl.
            makeVisibleIfTrue(viewData.source != null)
            onClick = { viewData.source?.url?.toValidUrl()?.let { requireContext().openWebsite(it) } }
        }
    }

    private fun getValidityInfo(viewData: TravelAlertDetailBottomSheetViewData): List<String> {
        // With both times set, the list holds the "from" string and then the "to" string.
        val from = viewData.timeStart?.let {
            val friendlyDayString = LocalizationHelper.getLocalizedDateTime(requireContext(), it)
            getString(R.string.poi_detail_validity_from, friendlyDayString)
        }
        val to = viewData.timeEnd?.let {
            val friendlyDayString = LocalizationHelper.getLocalizedDateTime(requireContext(), it)
            getString(R.string.poi_detail_validity_to, friendlyDayString)
        }
        // Null parts are dropped, so without timeStart and timeEnd the validity info is an empty list.
        return listOfNotNull(from, to)
    }
}
