/*
 * Shows a partner search result inside a bottom sheet. It fills the header, the route button, the
 * contact rows, the gallery, the opening hours and the partner description from the view model's
 * loadable searchResult. The observer in setupObservers sends each state to showLoading, showData
 * or showError. The fragment's data argument decides whether the details block or the operator row
 * is shown. After loading or rendering, the route separator's vertical position becomes the
 * sheet's collapsed height.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments.results

import android.net.Uri
import android.os.Bundle
import android.view.View
import at.talvenex.smr.R
import at.talvenex.smr.databinding.FragmentBottomsheetPartnerDetailBinding
import at.talvenex.smr.ui.bottomsheet.content.items.PartnerDetailBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.ResultBottomSheetData
import at.talvenex.smr.ui.logic.PartnerDetailBottomSheetViewData
import at.talvenex.smr.ui.logic.PartnerDetailBottomSheetViewModel
import at.talvenex.smr.ui.logic.ResultBottomSheetViewModel
import at.talvenex.smr.ui.shared.PoiDetailInfoData
import at.talvenex.smr.ui.shared.extenstion.showIfAvailable
import at.talvenex.smr.ui.shared.gallery.GalleryImageItem
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.InternalException
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.errors.NotLoaded
import at.talvenex.smr.util.extensions.FragmentViewBindingDelegate
import at.talvenex.smr.util.extensions.joinedComment
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.openMail
import at.talvenex.smr.util.extensions.openPhoneNumber
import at.talvenex.smr.util.extensions.openWebsite
import at.talvenex.smr.util.loading.removeLoadingViews
import java.net.URL
import org.koin.androidx.viewmodel.ext.android.viewModel

class PartnerDetailBottomSheetFragment : ResultBottomSheetFragment<PartnerDetailBottomSheetData>(R.layout.fragment_bottomsheet_partner_detail) {

    /**
     * Every view access in this fragment goes through this binding, which the delegate builds with
     * the generated bind function.
     */
    private val viewBinding by FragmentViewBindingDelegate(this, FragmentBottomsheetPartnerDetailBinding::bind)
    /**
     * Koin supplies the partner-specific view model, but it is exposed as the generic result view
     * model type that the base class expects.
     */
    override val viewModel: ResultBottomSheetViewModel<PartnerDetailBottomSheetViewData> by viewModel<PartnerDetailBottomSheetViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only runs when data is non-null; with no data, the details block keeps the visibility
        // set in the layout.
        data?.let { viewBinding.uiSearchResultDetails.makeVisibleIfTrue(it.showHeader) }
    }

    override fun adaptToMode(mode: ResultBottomSheetData.SearchResultMode) {
        // The route button takes the search result mode unchanged.
        viewBinding.uiRouteButton.mode = (mode)
    }

    override fun setupListeners() {
        viewBinding.uiResultHeader.onClose = { goBack() }
        viewBinding.uiRouteButton.onClick = { handleRouteButtonClick() }
        viewBinding.uiResultHeader.onFavorite = { handleFavoriteButtonClick(it) }
        // Centers the map on the result here, once listeners are set up, and only when both data
        // and its searchResult are non-null.
        data?.searchResult?.let { showLocationOnMap(it) }
    }

    override fun setupObservers() {
        viewModel.apply {
            // The heart is filled only for a favorite with a non-empty id, so a null location and
            // an empty id both clear it.
            favoriteLocation.observe(viewLifecycleOwner) { location ->
                viewBinding.uiResultHeader.isFavorite = (!location?.id.isNullOrEmpty())
            }

            // Each loadable state maps to one rendering method, so the same views move from the
            // loading state to either data or error.
            searchResult.observe(viewLifecycleOwner) { loadable ->
                when (loadable) {
                    is Loading -> showLoading()
                    is Loaded -> showData(loadable.data)
                    is Failed -> showError(loadable.exception)
                    NotLoaded -> TODO()
                }
            }
        }
    }

    private fun showData(viewData: PartnerDetailBottomSheetViewData) {
        viewBinding.uiResultHeader.title = (viewData.name)
        viewBinding.uiResultHeader.addressInfo = (viewData.addressInfo)
        viewBinding.uiResultHeader.additionalInfo = (viewData.additionalInfo)

        viewBinding.uiResultHeader.removeLoadingViews()
        viewBinding.uiRouteButton.hideLoading()

        // When showHeader is true, the operator row is left as it was, because the operator block
        // is only updated in the else branch.
        if (data?.showHeader == true) {
            viewBinding.uiSearchResultDetails.visibility = View.VISIBLE
        } else {
            viewBinding.uiSearchResultDetails.visibility = View.GONE

            // Operator info
            viewData.operatorName?.let { operatorName ->
                viewBinding.uiOperator.makeVisible()
                // The operator row reuses the category icon and shows the name under a single
                // localized operator title line.
                viewBinding.uiOperator.setData(
                    PoiDetailInfoData(
                        viewData.categoryIconRes,
                        operatorName,
                        listOf(getString(R.string.poi_detail_operator_title))
                    )
                )
            } ?: viewBinding.uiOperator.makeGone()
        }

        // Accessibility info
        viewBinding.uiAccessibilityInfo.showIfAvailable(viewData.accessibility)

        // Images
        viewData.images?.let { images ->
            viewBinding.uiGallery.makeVisible()
            // A null list hides the gallery, but an empty non-null list still shows it with no
            // items.
            viewBinding.uiGallery.setItems(images.map { GalleryImageItem(it) })
        } ?: viewBinding.uiGallery.makeGone()

        // Opening hours
        if (viewData.openingHours?.firstOrNull()?.isValid() == true) {
            // Only the first entry's validity is checked. If the first entry is valid, the whole
            // list is passed on together with maxOpeningHours.
            viewBinding.uiOpeningHours.makeVisible()
            viewBinding.uiOpeningHours.setData(viewData.openingHours, viewData.maxOpeningHours)
        } else {
            viewBinding.uiOpeningHours.makeGone()
        }

        // Telephone number
        viewData.telephoneNumber?.let { telephone ->
            viewBinding.uiTelephone.makeVisible()
            viewBinding.uiTelephone.title = (telephone)
            // The click handler captures the same string that is shown as the title.
            viewBinding.uiTelephone.onClick = {
                requireContext().openPhoneNumber(telephone)
            }
        } ?: viewBinding.uiTelephone.makeGone()

        // Email
        viewData.email?.let { email ->
            viewBinding.uiEmail.makeVisible()
            viewBinding.uiEmail.title = (email)
            viewBinding.uiEmail.onClick = {
                requireContext().openMail(email)
            }
        } ?: viewBinding.uiEmail.makeGone()

        // Website
        viewData.website?.let { website ->
            viewBinding.uiWebsite.removeLoadingViews()
            // The loading views added by showLoading are removed before real content is shown.
            viewBinding.uiWebsite.makeVisible()
            // URL() throws MalformedURLException when the website string lacks a known protocol,
            // in which case the full string is shown as the title. Otherwise only the host part is
            // shown as the title, while the click opens the full string.
            viewBinding.uiWebsite.title = (runCatching { URL(website).host }.getOrNull() ?: website)
            viewBinding.uiWebsite.onClick = {
                requireContext().openWebsite(website)
            }
        } ?: viewBinding.uiWebsite.makeGone()
        // This runs whether or not a website exists, so the loading state started in showLoading
        // is always cleared here.
        viewBinding.uiWebsite.showLoading(false)
        // Labels are only replaced when both the rating and its partnership labels are non-null;
        // otherwise the previous labels stay.
        viewData.rating?.getPartnershipLabels()?.let {
            viewBinding.uiResultHeader.labels = (it)
        }
        viewBinding.uiResultHeader.hideLoading()
        // The long comment is joined into one description, and a null or blank result hides the
        // partner block.
        val description = viewData.rating?.talvenexPartner?.longComment
            ?.joinedComment()
        viewBinding.uiPartnerParent.description = (description)
        viewBinding.uiPartnerParent.makeVisibleIfTrue(!description.isNullOrBlank())

        // Posting defers the read until the view changes above have been laid out, so y reflects
        // the new content and not the previous layout.
        viewBinding.uiRouteSeparator.post {
            val y = viewBinding.uiRouteSeparator.y.toInt()
            setCollapsedHeightWithFallback(y)
        }
    }

    /**
     * Shows the header and route placeholders, and forces the website row visible with its loader;
     * showData later either fills this row or hides it.
     */
    private fun showLoading() {
        viewBinding.uiResultHeader.showLoading()
        viewBinding.uiRouteButton.showLoading()

        viewBinding.uiWebsite.makeVisible()
        viewBinding.uiWebsite.showLoading(true)

        viewBinding.uiRouteSeparator.post {
            val y = viewBinding.uiRouteSeparator.y.toInt()
            setCollapsedHeightWithFallback(y)
        }
    }

    /**
     * Clears every loading indicator started in showLoading, hides the website row and lets the
     * exception show its own alert dialog on this fragment.
     */
    private fun showError(exception: InternalException) {
        viewBinding.uiResultHeader.hideLoading()
        viewBinding.uiRouteButton.hideLoading()
        viewBinding.uiWebsite.showLoading(false)
        viewBinding.uiWebsite.makeGone()
        exception.showAlertDialog(this)
    }

    /**
     * Returning false means this sheet handles no deeplinks.
     */
    override fun onDeeplink(deeplink: Uri): Boolean = false
}
