/*
 * Shows a camping site's details in a result bottom sheet. It observes two view model streams:
 * favoriteLocation sets the header's favorite state, and searchResult moves the views between
 * loading, loaded and failed states. Once data is loaded, each optional contact row appears only
 * when its value is present. In both the loading and loaded states, the sheet's collapsed height
 * is set from where the route separator ends up after layout.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments.results

import android.net.Uri
import at.talvenex.smr.R
import at.talvenex.smr.databinding.FragmentBottomsheetCampingDetailBinding
import at.talvenex.smr.ui.bottomsheet.content.items.CampingDetailBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.ResultBottomSheetData
import at.talvenex.smr.ui.logic.CampingDetailBottomSheetViewData
import at.talvenex.smr.ui.logic.CampingDetailBottomSheetViewModel
import at.talvenex.smr.ui.logic.ResultBottomSheetViewModel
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
import at.talvenex.smr.util.loading.removeLoadingViews
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.net.URL

class CampingDetailBottomSheetFragment :
    ResultBottomSheetFragment<CampingDetailBottomSheetData>(R.layout.fragment_bottomsheet_camping_detail) {

    private val viewBinding: FragmentBottomsheetCampingDetailBinding by viewBinding(
        FragmentBottomsheetCampingDetailBinding::bind
    )

    /**
     * The property is typed as the generic base view model so the base fragment can use it, but
     * Koin creates the camping-specific subclass.
     */
    override val viewModel: ResultBottomSheetViewModel<CampingDetailBottomSheetViewData> by viewModel<CampingDetailBottomSheetViewModel>()

    override fun adaptToMode(mode: ResultBottomSheetData.SearchResultMode) {
        viewBinding.uiRouteButton.mode = (mode)
    }

    override fun setupListeners() {
        viewBinding.uiResultHeader.onClose = {
            goBack()
        }
        viewBinding.uiRouteButton.onClick = {
            handleRouteButtonClick()
        }

        viewBinding.uiResultHeader.onFavorite = {
            handleFavoriteButtonClick(it)
        }

        // If the fragment already holds a search result, its location is shown on the map during
        // setup; a null data or searchResult skips this.
        data?.searchResult?.let(::showLocationOnMap)
    }

    override fun setupObservers() {
        viewModel.favoriteLocation.observe(viewLifecycleOwner) {
            // A location counts as a favorite only when its id is non-empty; a null location or a
            // null id both give false.
            viewBinding.uiResultHeader.isFavorite = (it?.id.orEmpty().isNotEmpty())
        }
        viewModel.searchResult.observe(viewLifecycleOwner) {
            when(it) {
                is Loading -> showLoading()
                is Loaded -> showData(it.data)
                is Failed -> showError(it.exception)
                NotLoaded -> TODO()
            }
        }
    }

    private fun showData(viewData: CampingDetailBottomSheetViewData): Unit = with(viewBinding) {
        uiResultHeader.title = (viewData.name)
        uiResultHeader.addressInfo = (viewData.addressInfo)
        uiResultHeader.additionalInfo = (viewData.additionalInfo)
        uiResultHeader.gpsInfo = (viewData.gpsInfo)
        uiResultHeader.removeLoadingViews()
        uiRouteButton.hideLoading()

        // The season, telephone, email and website rows all follow the same rule: a non-null value
        // shows and fills the row, and a null value hides it.
        viewData.season?.let {
            uiOpeningHours.makeVisible()
            uiOpeningHours.setData(it)
        } ?: uiOpeningHours.makeGone()

        viewData.telephoneNumber?.let { telephoneNumber ->
            uiTelephone.makeVisible()
            uiTelephone.title = (telephoneNumber)
            uiTelephone.onClick = { requireContext().openPhoneNumber(telephoneNumber) }
        } ?: uiTelephone.makeGone()

        viewData.email?.let { email ->
            uiEmail.makeVisible()
            uiEmail.title = (email)
            uiEmail.onClick = { requireContext().openMail(email) }
        } ?: uiEmail.makeGone()

        viewData.website?.let { website ->
            uiWebsite.removeLoadingViews()
            uiWebsite.makeVisible()
            uiWebsite.title = (runCatching { URL(website).host }.getOrNull() ?: website)
            uiWebsite.onClick = { requireContext().openWebsite(website) }
        } ?: uiWebsite.makeGone()
        // The website row's loading state is cleared whether or not a website was present.
        uiWebsite.showLoading(false)

        // Labels are set only when both the rating and its labels are non-null; otherwise the
        // header keeps its earlier labels.
        viewData.rating?.getPartnershipLabels()?.let { uiResultHeader.labels = it }
        uiResultHeader.hideLoading()

        val description = viewData.rating?.oeccPartner?.longComment?.joinedComment()

        uiPartnerParent.description = (description)
        // The partner section is visible only when the rating type flag is true and the joined
        // description is not blank; a missing rating hides it.
        uiPartnerParent.makeVisibleIfTrue(
            viewData.rating?.oeccPartner?.isRatingType == true &&
                    !description.isNullOrBlank()
        )

        // Posting defers the read until after the new content's layout, so y gives the separator's
        // laid-out position rather than a stale one.
        uiRouteSeparator.post {
            val routeSeparatorPosition = uiRouteSeparator.y.toInt()
            setCollapsedHeightWithFallback(routeSeparatorPosition)
        }
    }

    private fun showLoading(): Unit = with(viewBinding) {
        uiResultHeader.showLoading()
        uiRouteButton.showLoading()
        // The website row is forced visible while loading so that its loading placeholder is
        // shown.
        uiWebsite.makeVisible()
        uiWebsite.showLoading(true)
        uiRouteSeparator.post {
            val routeSeparatorPosition = uiRouteSeparator.y.toInt()
            setCollapsedHeightWithFallback(routeSeparatorPosition)
        }
    }

    private fun showError(exception: InternalException) {
        viewBinding.uiResultHeader.hideLoading()
        viewBinding.uiRouteButton.hideLoading()
        viewBinding.uiWebsite.showLoading(false)
        viewBinding.uiWebsite.makeGone()
        // The error row states are reset first, and then the exception shows its own alert dialog,
        // using this fragment.
        exception.showAlertDialog(this)
    }

    /**
     * Deep links are not handled by this sheet, so it always returns false.
     */
    override fun onDeeplink(deeplink: Uri): Boolean = false

}
