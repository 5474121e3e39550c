/*
 * Shows a camera search result in a bottom sheet: a header with title, address line and favorite
 * toggle, the operator's name and logo, and a web view playing the camera stream. The overridden
 * setup hooks wire the header callbacks and observe the view model, which routes the Loading,
 * Loaded and Failed states to showLoading, showData and showError. Loading and Loaded both end by
 * measuring the operator block after layout to set the sheet's collapsed height, and then move the
 * map to the location held in data. The favorite icon follows favoriteLocation.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments.results

import android.net.Uri
import at.talvenex.smr.R
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.databinding.FragmentBottomsheetCameraResultBinding
import at.talvenex.smr.ui.bottomsheet.content.items.CameraResultBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.ResultBottomSheetData
import at.talvenex.smr.ui.logic.CameraResultBottomSheetViewData
import at.talvenex.smr.ui.logic.CameraSearchResultBottomSheetViewModel
import at.talvenex.smr.ui.logic.ResultBottomSheetViewModel
import at.talvenex.smr.ui.poi.AdditionalInfoText
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.InternalException
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.extensions.loadUrl
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class CameraResultBottomSheetFragment :
    ResultBottomSheetFragment<CameraResultBottomSheetData>(R.layout.fragment_bottomsheet_camera_result) {
    private val viewBinding by viewBinding(FragmentBottomsheetCameraResultBinding::bind)

    /**
     * Koin resolves the camera-specific view model, but it is exposed under the generic result
     * type the base class declares.
     */
    override val viewModel: ResultBottomSheetViewModel<CameraResultBottomSheetViewData>
        by viewModel<CameraSearchResultBottomSheetViewModel>()

    override fun setupListeners() {
        viewBinding.uiResultHeader.onClose = { goBack() }
        viewBinding.uiResultHeader.onFavorite = { handleFavoriteButtonClick(it) }
    }

    override fun setupObservers() {
        // Register for favorite location changes and results
        viewModel.favoriteLocation.observe(viewLifecycleOwner) { location ->
            viewBinding.uiResultHeader.isFavorite = !location?.id.isNullOrEmpty()
        }
        // Loading passes data?.searchResult so the sheet can size itself and move the map before
        // any details arrive; any other state is ignored.
        viewModel.searchResult.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Loaded -> showData(result.data)
                is Failed -> showError(result.exception)
                is Loading -> showLoading(data?.searchResult)
                else -> {}
            }
        }
    }

    private fun showData(viewData: CameraResultBottomSheetViewData) {
        hideLoading()

        viewBinding.uiResultHeader.title = viewData.name
        // A non-null description becomes a one-item info list; a null description leaves
        // addressInfo null.
        viewBinding.uiResultHeader.addressInfo = viewData.description?.let {
                listOf(
                    AdditionalInfoText(
                        it
                    )
                )
            }
        viewBinding.uiResultHeader.showMoreButton = false
        // The operator label is hidden rather than left empty when there is no operator name.
        viewData.operatorName.let {
            if (it != null) {
                viewBinding.uiOperatorTv.makeVisible()
                viewBinding.uiOperatorTv.text = it
            } else {
                viewBinding.uiOperatorTv.makeGone()
            }
        }
        // The stream view is hidden when there is no URL; otherwise the extension loads the URL
        // into it.
        viewData.cameraStreamUrl.let {
            if (it != null) {
                viewBinding.uiWebStream.makeVisible()
                viewBinding.uiWebStream.loadUrl(it)
            } else {
                viewBinding.uiWebStream.makeGone()
            }
        }
        // The logo is loaded only when a URL exists; its visibility is not changed here.
        viewData.operatorLogoUrl.let {
            if (it != null) {
                viewBinding.uiOperatorLogo.loadUrl(it)
            }
        }

        setCollapsedHeightAndMoveToLocation(data?.searchResult)
    }

    private fun setCollapsedHeightAndMoveToLocation(poiLocationData: PoiLocationData?) {
        // post waits until layout has run, so y and measuredHeight match the new content; for
        // example, a holder at y=120 with height 80 gives a collapsed height of 200.
        viewBinding.uiOperatorHolder.post {
            val operatorInfoPosition =
                (viewBinding.uiOperatorHolder.y + viewBinding.uiOperatorHolder.measuredHeight).toInt()
            setCollapsedHeightWithFallback(operatorInfoPosition)
            // The collapsed header is sized first, then the location is shown on the map
            poiLocationData?.let { showLocationOnMap(it) }
        }
    }

    private fun showLoading(poiLocationData: PoiLocationData?) {
        viewBinding.uiResultHeader.showLoading()
        setCollapsedHeightAndMoveToLocation(poiLocationData)
    }

    private fun hideLoading() {
        viewBinding.uiResultHeader.hideLoading()
    }

    private fun showError(exception: InternalException) {
        hideLoading()
        // Set the collapsed height and show the error
        setFallbackCollapsedHeight()
        exception.showAlertDialog(this)
    }

    override fun adaptToMode(mode: ResultBottomSheetData.SearchResultMode) {
        // Not needed
    }

    override fun onDeeplink(deeplink: Uri): Boolean {
        // Not implemented
        return false
    }

    /**
     * The location is ignored, yet this returns true, unlike onDeeplink.
     */
    override fun handleMapLongPress(location: LocationWrapper): Boolean {
        // Not implemented
        return true
    }

}
