/*
 * Shows the details of one location in a result bottom sheet by rendering three view-model
 * LiveData streams: favorite state, the search result and the my-base status. The search result's
 * load state picks one of three paths. Loading calls showLoading, Loaded calls showData and Failed
 * calls showError, and each of these either puts the header and route button into loading mode or
 * takes them out of it, and sets the sheet's collapsed height. The my-base button is restyled on
 * every Loaded value, and its click listener is replaced, so each click does the opposite of the
 * current state. Header and route clicks are forwarded to handlers inherited from
 * ResultBottomSheetFragment.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments.results

import android.net.Uri
import at.talvenex.smr.R
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.databinding.FragmentBottomsheetTalvenexLocationResultBinding
import at.talvenex.smr.ui.bottomsheet.content.items.TalvenexLocationResultBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.ResultBottomSheetData
import at.talvenex.smr.ui.logic.TalvenexLocationResultBottomSheetViewData
import at.talvenex.smr.ui.logic.TalvenexLocationResultBottomSheetViewModel
import at.talvenex.smr.ui.shared.LongAdditionalInfoView
import at.talvenex.smr.ui.shared.gallery.GalleryImageItem
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.InternalException
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.errors.NotLoaded
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeInVisible
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.setColor
import at.talvenex.smr.util.extensions.openMail
import at.talvenex.smr.util.extensions.openPhoneNumber
import at.talvenex.smr.util.extensions.openWebsite
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.extensions.joinedComment
import at.talvenex.smr.util.loading.enableLoading
import at.talvenex.smr.util.loading.removeLoadingViews
import at.talvenex.smr.util.tracking.TalvenexLocationTracker
import androidx.core.content.ContextCompat
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.net.MalformedURLException
import java.net.URL

class TalvenexLocationResultBottomSheetFragment :
    ResultBottomSheetFragment<TalvenexLocationResultBottomSheetData>(R.layout.fragment_bottomsheet_talvenex_location_result) {

    /**
     * Built from the layout resource passed to the superclass constructor.
     */
    private val viewBinding by viewBinding(FragmentBottomsheetTalvenexLocationResultBinding::bind)

    override val viewModel by viewModel<TalvenexLocationResultBottomSheetViewModel>()

    override fun adaptToMode(mode: ResultBottomSheetData.SearchResultMode) {
        // Only the route button reacts to the search-result mode, and no other view changes here.
        viewBinding.uiRouteButton.mode = mode
    }

    override fun setupListeners() {
        viewBinding.uiResultHeader.onClose = { goBack() }
        viewBinding.uiRouteButton.onClick = { handleRouteButtonClick() }
        viewBinding.uiResultHeader.onFavorite = { handleFavoriteButtonClick(it) }
    }

    override fun setupObservers() {
        viewModel.favoriteLocation.observe(viewLifecycleOwner) {
            // The star is set only when a value with a non-empty id arrives, so a null value or an
            // empty id both clear it.
            viewBinding.uiResultHeader.isFavorite = !it?.id.isNullOrEmpty()
        }

        // A Loading state may carry the tapped point as additionalInfo. The as? cast turns any
        // other type into null, and showLoading then gets null.
        viewModel.searchResult.observe(viewLifecycleOwner) { data ->
            when (data) {
                is Loading -> showLoading(data.additionalInfo as? PoiLocationData)
                is Loaded -> showData(data.data)
                is Failed -> showError(data.exception)
                NotLoaded -> TODO()
            }
        }

        viewModel.isMyTalvenexBase.observe(viewLifecycleOwner) {
            when (it) {
                is Loaded -> {
                    viewBinding.uiYourLocationProgress.makeGone()
                    // The value is tri-state: null hides the whole block, true shows the selected
                    // style and false the deselected style.
                    val isMyTalvenexBase = it.data.value

                    if (isMyTalvenexBase == null) {
                        viewBinding.uiYourLocationHolder.makeGone()
                        viewBinding.uiYourLocationSeparator.root.makeGone()
                        // Leaves the lambda before the button is made visible, so a null value
                        // never shows it.
                        return@observe
                    }

                    viewBinding.uiYourLocationButton.makeVisible()

                    if (isMyTalvenexBase == true) {
                        viewBinding.uiYourLocationButton.setBackgroundResource(R.drawable.drawable_rounded_square_button_background_green)

                        viewBinding.uiYourLocationText.setText(
                            R.string.poi_detail_talvenex_myLocation_button_selected
                        )

                        viewBinding.uiYourLocationText.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.white
                            )
                        )

                        viewBinding.uiYourLocationProgress.setColor(R.color.white)

                        // Because this listener is replaced on every Loaded value, a selected base
                        // always removes on click. The view-model call and the tracking call both
                        // run inside the lambda passed to doOnLogin, in that order.
                        viewBinding.uiYourLocationButton.setOnClickListener {
                            poiViewModel.doOnLogin(requireActivity(), viewLifecycleOwner) {
                                viewModel.removeMyTalvenexBase()
                                TalvenexLocationTracker.trackDeleteMyTalvenexLocationClick()
                            }
                        }
                    } else if (isMyTalvenexBase == false) {
                        viewBinding.uiYourLocationButton.setBackgroundResource(R.drawable.drawable_rounded_square_button_background_light)

                        viewBinding.uiYourLocationText.setText(
                            R.string.poi_detail_talvenex_myLocation_button_deselected
                        )

                        viewBinding.uiYourLocationText.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.typography_primary
                            )
                        )

                        viewBinding.uiYourLocationProgress.setColor(R.color.gray_black90)

                        viewBinding.uiYourLocationButton.setOnClickListener {
                            poiViewModel.doOnLogin(requireActivity(), viewLifecycleOwner) {
                                viewModel.setAsMyTalvenexBase()
                                TalvenexLocationTracker.trackSetMyTalvenexLocationClick()
                            }
                        }
                    }
                }
                is Loading -> viewBinding.uiYourLocationProgress.makeVisible()
                is Failed -> {
                    // Only the spinner is hidden. The button keeps whatever style and listener it
                    // had before the failure.
                    viewBinding.uiYourLocationProgress.makeGone()
                    it.exception.showAlertDialog(this)
                }
                NotLoaded -> TODO()
            }
        }
    }

    private fun showData(viewData: TalvenexLocationResultBottomSheetViewData) {
        hideLoading()

        // Only null hides the gallery. An empty, non-null list still shows it, with no items.
        if (viewData.images != null) {
            viewBinding.uiGallery.makeVisible()
            viewBinding.uiGallery.setItems(viewData.images.map { GalleryImageItem(it) })
        } else {
            viewBinding.uiGallery.makeGone()
        }

        viewBinding.uiResultHeader.title = viewData.name
        viewBinding.uiResultHeader.addressInfo = viewData.addressInfo
        viewBinding.uiResultHeader.additionalInfo = viewData.additionalInfo
        viewBinding.uiResultHeader.showMoreButton = false

        // The let block ends with an assignment, so it returns Unit, which is non-null. The elvis
        // branch therefore runs only when the number itself is null, and the same holds for email
        // and website below.
        viewData.telephoneNumber?.let {
            viewBinding.uiTelephone.makeVisible()
            viewBinding.uiTelephone.title = it
            viewBinding.uiTelephone.onClick = {
                requireContext().openPhoneNumber(it)
            }
        } ?: viewBinding.uiTelephone.makeGone()

        viewData.email?.let {
            viewBinding.uiEmail.makeVisible()
            viewBinding.uiEmail.title = it
            viewBinding.uiEmail.onClick = {
                requireContext().openMail(it)
            }
        } ?: viewBinding.uiEmail.makeGone()

        viewData.website?.let {
            viewBinding.uiWebsite.makeVisible()
            // The title shows only the host part, while the click opens the full string. URL(it)
            // needs an absolute URL with a known protocol, otherwise the full string is shown.
            viewBinding.uiWebsite.title = try {
                URL(it).host
            } catch (e: MalformedURLException) {
                it
            }
            viewBinding.uiWebsite.onClick = {
                requireContext().openWebsite(it)
            }
        } ?: viewBinding.uiWebsite.makeGone()

        // The container is cleared first so that a second Loaded value does not add a second set
        // of rows.
        viewBinding.uiAdditionalServices.removeAllViews()
        for (locationInfo in viewData.locationInfo) {
            LongAdditionalInfoView(requireContext()).apply {
                title = (locationInfo.title)
                additionalInfoLines = (locationInfo.description)
            }.also {
                viewBinding.uiAdditionalServices.addView(it)
            }
        }

        // Only the first entry is checked with isValid. A null list or an empty list hides the
        // section.
        if (viewData.openingHours?.firstOrNull()?.isValid() == true) {
            viewBinding.uiOpeningHours.makeVisible()
            viewBinding.uiOpeningHours.setData(viewData.openingHours, viewData.maxOpeningHours)
        } else {
            viewBinding.uiOpeningHours.makeGone()
        }

        // An empty joined string hides the comment view, but its description is still set to the
        // empty value.
        viewData.comments.joinedComment().let {
            viewBinding.uiComment.description = it
            viewBinding.uiComment.makeVisibleIfTrue(it.isNotEmpty())
        }

        // The collapsed height is measured down to the gallery separator, and the map moves to the
        // base class's current search result, which may be null.
        setCollapsedHeightBelowViewAndMoveToLocation(viewBinding.uiGallerySeparator.root, data?.searchResult)
    }

    /**
     * No content was laid out, so the fallback height is used before the alert appears.
     */
    private fun showError(exception: InternalException) {
        hideLoading()
        setFallbackCollapsedHeight()
        exception.showAlertDialog(this)
    }

    /**
     * Undoes showLoading, so the route button, hidden while loading, becomes visible again.
     */
    private fun hideLoading() {
        viewBinding.uiResultHeader.hideLoading()
        viewBinding.uiSearchResultDetails.removeLoadingViews()
        viewBinding.uiRouteButton.makeVisible()
    }

    private fun showLoading(poiLocationData: PoiLocationData?) {
        // Unlike showData, this passes an extra margin_large offset and uses the point from the
        // Loading state, because the full data has not arrived yet.
        setCollapsedHeightBelowViewAndMoveToLocation(
            viewBinding.uiGallerySeparator.root,
            poiLocationData,
            resources.getDimensionPixelOffset(R.dimen.margin_large)
        )
        viewBinding.uiResultHeader.showLoading()
        viewBinding.uiRouteButton.enableLoading()
        viewBinding.uiRouteButton.makeInVisible()
    }

    /**
     * No deeplink is handled here, so every Uri returns false.
     */
    override fun onDeeplink(deeplink: Uri): Boolean = false
}
