/*
 * Shows a roadhouse search result in a bottom sheet with a header, a route button and a tabbed
 * pager. The activity-scoped view model's searchResult drives what is shown: Loading shows
 * placeholders, Loaded fills the header and builds the pager, and Failed hides the pager and shows
 * an error dialog. Page 0 is always the roadhouse's own content. Each further page is a detail
 * sheet built from one of the roadhouse's references, and tab labels come from each reference's
 * type.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments.results.roadhouse

import androidx.fragment.app.Fragment
import android.net.Uri
import android.view.View
import at.talvenex.smr.R
import at.talvenex.smr.databinding.FragmentBottomsheetRoadhouseDetailBinding
import at.talvenex.smr.net.api.PartnerPoiCategory
import at.talvenex.smr.net.api.PoiReferences
import at.talvenex.smr.ui.bottomsheet.content.fragments.results.ResultBottomSheetFragment
import at.talvenex.smr.ui.bottomsheet.content.items.BottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.ResultBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.RoadhouseDetailBottomSheetData
import at.talvenex.smr.ui.logic.ResultBottomSheetViewModel
import at.talvenex.smr.ui.logic.RoadhouseDetailBottomSheetViewData
import at.talvenex.smr.ui.logic.RoadhouseDetailBottomSheetViewModel
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.InternalException
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.errors.NotLoaded
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.selectTab
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.loading.removeLoadingViews
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class RoadhouseDetailBottomSheetFragment :
    ResultBottomSheetFragment<RoadhouseDetailBottomSheetData>(R.layout.fragment_bottomsheet_roadhouse_detail) {

    private val viewBinding: FragmentBottomsheetRoadhouseDetailBinding by viewBinding(
        FragmentBottomsheetRoadhouseDetailBinding::bind
    )

    /**
     * Koin scopes this view model to the hosting activity, so it outlives this fragment and is
     * shared with others in the same activity.
     */
    override val viewModel: ResultBottomSheetViewModel<RoadhouseDetailBottomSheetViewData> by activityViewModel<RoadhouseDetailBottomSheetViewModel>()

    override fun adaptToMode(mode: ResultBottomSheetData.SearchResultMode) {
        viewBinding.uiRouteButton.mode = (mode)
    }

    override fun setupListeners(): Unit = with(viewBinding) {
        uiResultHeader.onClose = { goBack() }
        uiRouteButton.onClick = { handleRouteButtonClick() }
        uiResultHeader.onFavorite = { handleFavoriteButtonClick(it) }
        // The map is moved only when the sheet was opened with a search result; otherwise this
        // step is skipped.
        data?.searchResult?.let { showLocationOnMap(it) }
    }

    override fun setupObservers() {
        viewModel.favoriteLocation.observe(viewLifecycleOwner) {
            // A favorite counts only when its id is non-null and non-empty, so a null location or
            // an empty id clears the star.
            viewBinding.uiResultHeader.isFavorite = (!it?.id.isNullOrEmpty())
        }

        viewModel.searchResult.observe(viewLifecycleOwner) {
            when (it) {
                is Loading -> showLoading()
                is Loaded -> showData(it.data)
                is Failed -> {
                    // The pager holder is hidden before the dialog opens, so no stale pages stay
                    // visible behind it.
                    viewBinding.fragmentHolder.makeGone()
                    showError(it.exception)
                }
                NotLoaded -> throw NotImplementedError()
            }
        }
    }

    private fun showData(viewData: RoadhouseDetailBottomSheetViewData): Unit = with(viewBinding) {
        uiResultHeader.title = (viewData.name)
        uiResultHeader.addressInfo = (viewData.addressInfo)
        uiResultHeader.additionalInfo = (viewData.additionalInfo)
        uiResultHeader.labels = (viewData.poiLabels)

        hideLoading()
        setupViewpager(viewData)

        // Posting waits until layout has run, so the separator's y is measured. For example, y =
        // 412.7 becomes a collapsed height of 412 px.
        viewBinding.uiRouteSeparator.post {
            val y = viewBinding.uiRouteSeparator.y.toInt()
            setCollapsedHeightWithFallback(y)
        }
    }

    private fun setupViewpager(viewData: RoadhouseDetailBottomSheetViewData) {
        // A reference is skipped when its type has no deeplinking id or when POI settings are not
        // loaded yet. That reference gets neither a page nor a tab.
        val pagerFragments = viewData.references?.mapNotNull { ref ->
            if (ref.type.deeplinkingId == null) return@mapNotNull null
            val poiSettings = poiViewModel.poiSettings.value ?: return@mapNotNull null
            BottomSheetData.getBottomSheetDataForDeeplink(
                requireContext(),
                ref.type.deeplinkingId,
                ref.type.deeplinkingId,
                ref.id,
                viewData.location.lat,
                viewData.location.lon,
                viewData.name,
                poiSettings,
                isUserLoggedIn = poiViewModel.isUserLoggedIn()
            ).apply {
                // The nested sheet is flagged to hide its own header and to mark that it sits
                // inside a roadhouse.
                showHeader = false
                insideRoadhouse = true
            } to ref
        } ?: listOf()

        val tabRefs = mutableListOf<PoiReferences>()
        // tabRefs grows only when a fragment is actually created, which keeps tabs and pages
        // aligned. For example, with references r1, r2, r3 where r2 yields no fragment, the pages
        // are [content, f1, f3] and the tabs are [ROADHOUSE, r1, r3].
        val fragments = pagerFragments.map { (bottomSheetData, ref) ->
            bottomSheetManager.getBottomSheetFragment(bottomSheetData)?.also {
                it.persistedData = (bottomSheetData)
                tabRefs.add(ref)
            }
        }.filterNotNull().toMutableList<Fragment>().apply {
            add(0, RoadhouseDetailContentFragment(viewData))
        }

        // The pages belong to this sheet, so they go when it goes.
        val adapter = RoadhousePagerAdapter(fragments, this)
        viewBinding.uiRoadhousePager.adapter = adapter

        // Tabs depend on the raw reference list, so if every reference is dropped, a single
        // roadhouse tab still shows.
        if (!viewData.references.isNullOrEmpty()) {
            val tabs = tabRefs.toMutableList().apply {
                // adding in front, so the roadhouse itself is tab 0
                add(0, PoiReferences(PartnerPoiCategory.ROADHOUSE, ""))
            }

            TabLayoutMediator(
                viewBinding.uiRoadhouseTab,
                viewBinding.uiRoadhousePager
            ) { tab: TabLayout.Tab, position: Int ->
                tabs.getOrNull(position)?.let { tab.setText(getString(it.getTypeLabelRes())) }
            }.attach()

            viewBinding.uiRoadhouseTab.selectTab(0)
        } else {
            viewBinding.uiRoadhouseTab.visibility = View.GONE
        }
    }

    private fun showLoading() {
        viewBinding.uiResultHeader.showLoading()
        viewBinding.uiRouteButton.showLoading()
    }

    private fun hideLoading() {
        // Hiding loading removes the header's loading views and also resets the header and route
        // button states.
        viewBinding.uiResultHeader.removeLoadingViews()
        viewBinding.uiResultHeader.hideLoading()
        viewBinding.uiRouteButton.hideLoading()
    }

    private fun showError(exception: InternalException) {
        hideLoading()
        exception.showAlertDialog(this)
    }

    /**
     * Returning false means this sheet handles no deeplinks itself.
     */
    override fun onDeeplink(deeplink: Uri) = false
}
