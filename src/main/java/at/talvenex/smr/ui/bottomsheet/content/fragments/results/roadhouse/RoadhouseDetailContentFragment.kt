/*
 * Fills one roadhouse detail page from a RoadhouseDetailBottomSheetViewData, showing each section
 * when its data is present and hiding most sections otherwise. The data either comes through the
 * constructor or, for a page built without it, from the activity-scoped sheet view model once its
 * search result is Loaded. Both paths end in showData. Clickable rows hand their raw value to
 * context extensions that open the phone, mail or browser.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments.results.roadhouse

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import at.talvenex.smr.R
import at.talvenex.smr.databinding.FragmentRoadhouseContentBinding
import at.talvenex.smr.ui.logic.RoadhouseDetailBottomSheetViewData
import at.talvenex.smr.ui.logic.RoadhouseDetailBottomSheetViewModel
import at.talvenex.smr.ui.poi.extension.showIfAvailable
import at.talvenex.smr.ui.shared.PoiDetailInfoData
import at.talvenex.smr.ui.shared.extenstion.showIfAvailable
import at.talvenex.smr.ui.shared.gallery.GalleryImageItem
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.extensions.openMail
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.loading.removeLoadingViews
import at.talvenex.smr.util.extensions.openPhoneNumber
import at.talvenex.smr.util.extensions.openWebsite
import at.talvenex.smr.util.extensions.joinedComment

import java.net.URL

import org.koin.androidx.viewmodel.ext.android.activityViewModel

/** viewData is null in a page that the FragmentManager recreates (after a rotation or a process restore). */
class RoadhouseDetailContentFragment(val viewData: RoadhouseDetailBottomSheetViewData? = null) :
    Fragment(R.layout.fragment_roadhouse_content) {

    private val viewBinding by viewBinding { binding -> FragmentRoadhouseContentBinding.bind(binding) }
    /**
     * Scoped to the activity, so this page reads the same instance as the sheet that loads the
     * roadhouse; it is only touched when no viewData was given.
     */
    private val sheetViewModel by activityViewModel<RoadhouseDetailBottomSheetViewModel>()

    /**
     * The binding only exists once the view has been created, so the data is filled in here rather
     * than in the constructor. A recreated page shows the roadhouse that its sheet loads.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val givenData = viewData
        // Results that are not Loaded are skipped, and each later Loaded value redraws the page;
        // the observer is bound to the view lifecycle, so it stops with the view.
        if (givenData != null) showData(givenData)
        else sheetViewModel.searchResult.observe(viewLifecycleOwner) { result -> (result as? Loaded)?.let { showData(it.data) } }
    }

    /**
     * The parameter shadows the constructor property, so the fragment shows whichever data it is
     * passed.
     */
    private fun showData(viewData: RoadhouseDetailBottomSheetViewData) {
        viewBinding.uiAccessibilityInfo.showIfAvailable(viewData.accessibility)
        viewBinding.uiParkingCapacityExpandable.showIfAvailable(viewData.parkingFacility)
        // When there is no electric car service, the view is left untouched and keeps whatever
        // visibility the layout gives it.
        viewData.getElectricCarService()?.let {
            viewBinding.uiElectricCarService.showIfAvailable(it)
        }

        viewData.operatorName?.let {
            viewBinding.uiOperator.makeVisible()
            viewBinding.uiOperator.setData(
                PoiDetailInfoData(
                    R.drawable.ic_restaurant_black,
                    it,
                    listOf(getString(R.string.poi_detail_operator_title))
                )
            )
        } ?: viewBinding.uiOperator.makeGone()

        if (viewData.images != null) {
            viewBinding.uiGallery.makeVisible()
            viewBinding.uiGallery.setItems(viewData.images.map { GalleryImageItem(it) })
        } else {
            viewBinding.uiGallery.makeGone()
        }

        // Only the first entry is checked: a null or empty list, or an invalid first entry, hides
        // the whole section.
        if (viewData.openingHours?.firstOrNull()?.isValid() == true) {
            viewBinding.uiOpeningHours.makeVisible()
            viewBinding.uiOpeningHours.setData(
                viewData.openingHours,
                viewData.maxOpeningHours
            )
        } else {
            viewBinding.uiOpeningHours.makeGone()
        }

        viewData.telephoneNumber?.let {
            viewBinding.uiTelephone.makeVisible()
            viewBinding.uiTelephone.title = (it)
            viewBinding.uiTelephone.onClick = {
                requireContext().openPhoneNumber(it)
            }
        } ?: viewBinding.uiTelephone.makeGone()

        viewData.email?.let {
            viewBinding.uiEmail.makeVisible()
            viewBinding.uiEmail.title = (it)
            viewBinding.uiEmail.onClick = {
                requireContext().openMail(it)
            }
        } ?: viewBinding.uiEmail.makeGone()

        viewData.website?.let {
            viewBinding.uiWebsite.removeLoadingViews()
            viewBinding.uiWebsite.makeVisible()
            viewBinding.uiWebsite.title = (runCatching { URL(it).host }.getOrNull() ?: it)
            viewBinding.uiWebsite.onClick = {
                requireContext().openWebsite(it)
            }
        } ?: viewBinding.uiWebsite.makeGone()

        // Show partner info
        val partnerInfo = viewData.rating?.talvenexPartner?.longComment?.let { it.joinedComment() }

        // The description is set even when null; a blank or whitespace-only text hides the block
        // instead of showing an empty one.
        viewBinding.uiPartnerParent.description = (partnerInfo)
        viewBinding.uiPartnerParent.makeVisibleIfTrue(!partnerInfo.isNullOrBlank())

        // The service list is passed as the descriptions under the services title.
        viewData.services?.let {
            viewBinding.uiServices.setData(
                PoiDetailInfoData(
                    title = getString(R.string.poi_detail_service_title),
                    descriptions = it
                )
            )
            viewBinding.uiServices.makeVisible()
        } ?: viewBinding.uiServices.makeGone()
    }
}
