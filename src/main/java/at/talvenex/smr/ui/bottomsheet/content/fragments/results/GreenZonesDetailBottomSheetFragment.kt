/*
 * Shows the details of a green-zone search result in a bottom sheet, driven by the view model's
 * searchResult state. setupObservers sends Loading to a header spinner and collapsed-height
 * sizing, Loaded to showData, and Failed to showError, and it ignores any other state. showData
 * fills the header, hides the header's favorite and more buttons, and shows the link and document
 * rows only when their URLs exist. Mode changes and deeplinks are not handled.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments.results

import android.net.Uri

import at.talvenex.smr.R
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.databinding.FragmentBottomsheetGreenZonesDetailBinding
import at.talvenex.smr.ui.bottomsheet.content.items.GreenZonesDetailBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.ResultBottomSheetData
import at.talvenex.smr.ui.logic.GreenZonesResultBottomSheetViewData
import at.talvenex.smr.ui.logic.GreenZonesResultBottomSheetViewModel
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.InternalException
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.openWebsite
import at.talvenex.smr.util.extensions.viewBinding

import org.koin.androidx.viewmodel.ext.android.viewModel

class GreenZonesDetailBottomSheetFragment :
    ResultBottomSheetFragment<GreenZonesDetailBottomSheetData>(R.layout.fragment_bottomsheet_green_zones_detail) {
    private val viewBinding by viewBinding(FragmentBottomsheetGreenZonesDetailBinding::bind)

    /**
     * Koin supplies the instance, and because this overrides the base property, the base class
     * works with the same view model.
     */
    override val viewModel: GreenZonesResultBottomSheetViewModel by viewModel()

    override fun setupListeners() {
        viewBinding.uiResultHeader.onClose = {
            this.goBack()
        }
    }

    override fun setupObservers() {
        // Bound to viewLifecycleOwner, so updates follow the view's lifecycle rather than the
        // fragment's.
        viewModel.searchResult.observe(viewLifecycleOwner) {
            // The Loading state carries the search result; showLoading accepts null.
            when (it) {
                is Loading -> showLoading(it.additionalInfo as? PoiLocationData)
                is Loaded -> showData(it.data)
                is Failed -> showError(it.exception)
                else -> {}
            }
        }
    }

    private fun showData(viewData: GreenZonesResultBottomSheetViewData) {
        // Ends the spinner started by showLoading before the content is filled in.
        hideLoading()

        viewBinding.uiResultHeader.showFavoriteButton = false
        viewBinding.uiResultHeader.showMoreButton = false

        // first we need to show the rough layout of what we get.
        // like the poi_details header.
        viewBinding.uiResultHeader.title = viewData.name

        viewBinding.uiResultHeader.addressInfo = viewData.additionalInfo

        // this is the detail for the poi itself
        val title =
            getString(R.string.poi_detail_greenzone_document_title_format, viewData.country)

        // The same formatted title labels both the link row and the document view.
        viewBinding.uiAdditionalInfoLink.setText(title)
        // A null link hides the row, and the click handler checks the link again, so a click never
        // opens a null URL.
        viewBinding.uiLinkInfoLayout.makeVisibleIfTrue(viewData.link != null)
        viewBinding.uiAdditionalInfoLink.setOnClickListener {
            viewData.link?.let { link ->
                requireContext().openWebsite(link)
            }
        }

        viewBinding.uiDocumentView.title = title
        // The PDF row follows the same pattern: it is hidden when pdf is null, and a click does
        // nothing in that case.
        viewBinding.uiDocumentView.makeVisibleIfTrue(viewData.pdf != null)
        viewBinding.uiDocumentView.onClick = {
            viewData.pdf?.let {
                requireContext().openWebsite(it)
            }
        }

        // Sizing uses the base class's data.searchResult rather than viewData, and that value may
        // be null.
        setCollapsedHeightBelowViewAndMoveToLocation(
            viewBinding.uiResultHeader,
            data?.searchResult
        )
    }

    private fun showLoading(poiLocationData: PoiLocationData?) {
        viewBinding.uiResultHeader.showLoading()
        setCollapsedHeightBelowViewAndMoveToLocation(viewBinding.uiResultHeader, poiLocationData)
    }

    private fun hideLoading() {
        viewBinding.uiResultHeader.hideLoading()
    }

    private fun showError(exception: InternalException) {
        hideLoading()
        // Uses the base class's fallback height instead of one measured below the header.
        setFallbackCollapsedHeight()

        exception.showAlertDialog(this)
    }

    override fun adaptToMode(mode: ResultBottomSheetData.SearchResultMode) {
        // empty function body
    }

    /**
     * Returning false reports every deeplink as not handled by this sheet.
     */
    override fun onDeeplink(deeplink: Uri): Boolean {
        return false
    }
}
