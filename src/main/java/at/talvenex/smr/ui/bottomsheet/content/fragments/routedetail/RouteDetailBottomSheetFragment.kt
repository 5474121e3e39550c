/*
 * Shows a route's details in a bottom sheet, with a tab bar whose tabs and pages come from an
 * adapter chosen by transportation mode. On setup it wires the buttons, asks the activity-scoped
 * view model to load the details held in the sheet's data, and observes favorite and more-options
 * state to update the header buttons. Selecting a tab swaps that tab's page into the content
 * container, and leaving some tabs re-centers the routes. Persisted data carries the view model's
 * latest traffic item back into the sheet data.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments.routedetail

import android.net.Uri

import at.talvenex.smr.R
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.databinding.FragmentBottomsheetRouteDetailBinding
import at.talvenex.smr.ui.bottomsheet.content.fragments.BottomSheetFragment
import at.talvenex.smr.ui.bottomsheet.content.items.BottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.RouteDetailBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.SaveRouteData
import at.talvenex.smr.ui.logic.RouteDetailBottomSheetViewModel
import at.talvenex.smr.ui.shared.actionsheet.ActionSheetDialog
import at.talvenex.smr.util.extensions.FragmentViewBindingDelegate
import at.talvenex.smr.util.extensions.makeVisibleIfTrue

import com.google.android.material.tabs.TabLayout

import org.koin.androidx.viewmodel.ext.android.activityViewModel

class RouteDetailBottomSheetFragment: BottomSheetFragment<RouteDetailBottomSheetData>(R.layout.fragment_bottomsheet_route_detail) {
    companion object {
        const val ARG_TRANSPORTATION_MODE = "TRANSPORTATION_MODE"
    }

    override fun onDeeplink(deeplink: Uri) = false

    private val viewBinding by FragmentViewBindingDelegate(this, FragmentBottomsheetRouteDetailBinding::bind)
    /**
     * Scoped to the activity, so the state is shared with anything else using this view model in
     * the same activity.
     */
    internal val viewModel by activityViewModel<RouteDetailBottomSheetViewModel>()

    /**
     * Null when there are no arguments or the key is absent, which sends the adapter choice below
     * to its else branch.
     */
    private val mode by lazy { arguments?.getParcelable<TransportationMode>(ARG_TRANSPORTATION_MODE) }
    /**
     * Pedestrian and bicycle share one adapter; every other mode, null included, gets the generic
     * one.
     */
    private val tabAdapter: RouteDetailTabAdapter by lazy {
        when (mode) {
            TransportationMode.PEDESTRIAN,
            TransportationMode.BICYCLE -> PedestrianBikeRouteDetailTabAdapter(this)
            else -> GenericRouteDetailTabAdapter(this)
        }
    }

    override fun onFullyShown() {
        super.onFullyShown()
        viewModel.moveToRoutes()
    }

    override fun onSetupCompleted() {
        super.onSetupCompleted()

        setOnClickListeners()

        // With no sheet data nothing is loaded, and the observers below only reflect whatever the
        // view model already holds.
        data?.let {
            viewModel.loadRouteDetails(it.overviewItem, it.waypoints, it.trafficPoiListItem)
        }

        viewModel.favoriteRoute.observe(viewLifecycleOwner) {
            viewBinding.uiFavoriteButton.isFavorite = (it != null)
        }

        viewModel.moreOptions.observe(viewLifecycleOwner) {
            viewBinding.uiMoreOptionsButton.makeVisibleIfTrue(it.isNotEmpty())
        }

        // Registered before the tabs are added, so selecting the first tab in the loop below
        // reaches onTabSelected and puts in its page.
        viewBinding.uiTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let { selectedTab ->
                    val pos = kotlin.math.max(selectedTab.position, 0)
                    selectedTab.text = tabAdapter.getTitle(requireContext(), pos)
                    childFragmentManager.beginTransaction().apply {
                        // Reuses the adapter's existing page for this position when there is one,
                        // otherwise creates it; allowing state loss lets the swap commit even
                        // after state is saved.
                        val fragment = tabAdapter.getExistingFragment(pos) ?: tabAdapter.createFragment(pos)
                        replace(R.id.uiTabContent, fragment)
                    }.commitAllowingStateLoss()
                }
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let {
                    // The adapter decides per position whether leaving that tab moves the map back
                    // to the routes.
                    if (tabAdapter.shouldReCenterRoute(tab.position)) {
                        viewModel.moveToRoutes(false)
                    }
                }
            }
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        for (i in 0 until tabAdapter.getItemCount()) {
            val titleRes = tabAdapter.getTitle(requireContext(), i)
            viewBinding.uiTabLayout.newTab().also { tab ->
                tab.text = titleRes
                if (i == 0) {
                    tab.select()
                }
                viewBinding.uiTabLayout.addTab(tab, i)
            }
        }

        // Collapsed, the sheet shows only the header's height.
        updateCollapsedHeight(resources.getDimensionPixelSize(R.dimen.header_height))
    }

    private fun setOnClickListeners() {
        viewBinding.uiCloseButton.onClick = {
            goBack()
        }
        viewBinding.uiFavoriteButton.onClick = {
            poiViewModel.doOnLogin(requireActivity(), viewLifecycleOwner) {
                // The save runs in the callback passed to doOnLogin; false here, while the
                // traffic-alert option passes true.
                viewModel.removeOrSaveRoute(data?.overviewItem?.saveRouteData as SaveRouteData.SaveRouteItem, false)
            }
        }
        viewBinding.uiMoreOptionsButton.setOnClickListener {
            // With no options value yet, a click does nothing.
            viewModel.moreOptions.value?.let { items ->
                ActionSheetDialog.show(childFragmentManager, items) { option ->
                    when (option.itemId) {
                        // Only the save-traffic-alert item is handled; other item ids are ignored.
                        R.id.bottom_sheet_save_traffic_alert -> {
                            poiViewModel.doOnLogin(requireActivity(), viewLifecycleOwner) {
                                viewModel.removeOrSaveRoute(data?.overviewItem?.saveRouteData as SaveRouteData.SaveRouteItem, true)
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Returns null when there is no data; otherwise a copy whose traffic item is the view model's
     * current one.
     */
    override fun onPersistData(): BottomSheetData? = data?.copy(
        trafficPoiListItem = viewModel.trafficListItem.value?.data
    )
}
