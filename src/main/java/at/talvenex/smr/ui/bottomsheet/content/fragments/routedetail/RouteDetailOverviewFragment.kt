/*
 * Renders a route's overview page inside a bottom sheet: a traffic list of points of interest,
 * route warnings, vignettes, tolls, environmental zones, eco-route saving, fuel costs, a personal
 * note and the towns the route passes. All data comes from LiveData on an activity-scoped
 * RouteDetailBottomSheetViewModel, which also receives the click actions. onViewCreated attaches
 * both list adapters before the observers are registered, so the first emissions already have
 * adapters to fill. The favorite-route, overview-plus-traffic and fuel-cost observers all write to
 * the same visibility flags (empty state, route info holder, personal note), so whichever emits
 * last decides what is shown. Country rows send the user to the parent fragment's country-info
 * tab.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments.routedetail

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import at.talvenex.smr.R
import at.talvenex.smr.data.map.MapCoordinator
import at.talvenex.smr.databinding.ElementPoiListItemBinding
import at.talvenex.smr.databinding.FragmentRouteDetailOverviewBinding
import at.talvenex.smr.net.model.EnvironmentalZone
import at.talvenex.smr.net.model.RouteSection
import at.talvenex.smr.net.model.TollEntry
import at.talvenex.smr.ui.base.BaseFragment
import at.talvenex.smr.ui.bottomsheet.content.items.BottomSheetItem
import at.talvenex.smr.ui.bottomsheet.content.items.SaveRouteData
import at.talvenex.smr.ui.logic.RouteDetailBottomSheetViewModel
import at.talvenex.smr.ui.poi.PoiListViewData
import at.talvenex.smr.ui.poi.PoiLoadingItem
import at.talvenex.smr.ui.route.EcoRouteDetailBottomSheet
import at.talvenex.smr.ui.route.FuelCostsActivity
import at.talvenex.smr.ui.shared.RouteOverviewInfoDetailBlockData
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.errors.NotLoaded
import at.talvenex.smr.util.extensions.combineWith
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.round
import at.talvenex.smr.util.extensions.selectTab
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.recyclerview.AdapterItemLayout
import at.talvenex.smr.util.recyclerview.EasyAdapter
import at.talvenex.smr.util.tracking.RoutePlannerTracker
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * Fragment for the overview tab of the route detail sheet; it holds no state of its own beyond its
 * two adapters.
 */
class RouteDetailOverviewFragment :
    BaseFragment(R.layout.fragment_route_detail_overview) {
    private val viewBinding by viewBinding(FragmentRouteDetailOverviewBinding::bind)
    private val mapCoordinator by inject<MapCoordinator>()
    /**
     * Scoped to the activity, so this fragment shares the view model, and its selectedCountryCode,
     * with the other fragments of the same activity.
     */
    private val viewmodel by activityViewModel<RouteDetailBottomSheetViewModel>()

    /**
     * Created with the fragment and only attached to its RecyclerView in onViewCreated. Real POI
     * rows and loading placeholders share one layout; placeholders just switch the item view into
     * its loading look.
     */
    private val trafficListAdapter = EasyAdapter<BottomSheetItem>().apply {
        addLayout(
            AdapterItemLayout(
                PoiListViewData::class,
                R.layout.element_poi_list_item
            ) { view, data, _ ->
                val uiPoiItemBinding = ElementPoiListItemBinding.bind(view)
                uiPoiItemBinding.uiPoiItem.setData(data)
                // Each bound row gets a fresh click handler that carries its own data into the
                // view model.
                uiPoiItemBinding.uiPoiItem.onClick = {
                    viewmodel.openTrafficPoiDetail(data)
                }
            })
        addLayout(
            AdapterItemLayout(
                PoiLoadingItem::class,
                R.layout.element_poi_list_item,
            ) { view, _, _ ->
                ElementPoiListItemBinding
                    .bind(view)
                    .uiPoiItem
                    .setLoading()
            }
        )
    }

    /**
     * Typed as Any because it mixes toll entries, routing hints and separators; a separator row
     * inflates its layout and binds nothing.
     */
    private val routeWarningAdapter = EasyAdapter<Any>().apply {
        addLayout(RouteDetailOverviewItemLayout.greenzoneItemLayout)
        addLayout(RouteDetailOverviewItemLayout.routeInfoItemLayout)
        addLayout(RouteDetailOverviewItemLayout.routingHintItemLayout)
        addLayout(
            AdapterItemLayout(
                Separator::class,
                R.layout.element_shared_large_separator,
            ) { _, _, _ -> }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.uiTrafficItemRV.adapter = trafficListAdapter
        viewBinding.rvRouteWarnings.adapter = routeWarningAdapter

        setupObserver()
        setupClickListener()
    }

    private fun setupObserver() {
        // A favorite route turns the note view on here, but setPersonalNote right below hides it
        // again when the note is null or empty, so the note's content wins.
        viewmodel.favoriteRoute.observe(viewLifecycleOwner) { favoriteRoute ->
            viewBinding.uiPersonalNote.makeVisibleIfTrue(favoriteRoute != null)
            setPersonalNote(favoriteRoute?.note)

            // Extra route info shows when the view model asks for it or a favorite exists; the
            // empty state needs neither of those, plus trafficVisible().
            val additionalRouteInfoVisible =
                viewmodel.additionalRouteInfoVisible() || favoriteRoute != null
            val emptyStateVisible =
                !additionalRouteInfoVisible && viewmodel.trafficVisible()
            viewBinding.uiEmptyState.makeVisibleIfTrue(emptyStateVisible)
            viewBinding.uiRouteInfoHolder.makeVisibleIfTrue(additionalRouteInfoVisible)
        }

        // Pairs the latest overview item with the latest traffic state, so one observer can decide
        // visibility from both.
        viewmodel.overviewItem.combineWith(viewmodel.trafficListItem) { item, traffic ->
            item to traffic
        }.observe(viewLifecycleOwner) { (overviewItem, traffic) ->
            when (traffic) {
                is Loading -> {
                    // While traffic loads, the route info block is hidden and two placeholder rows
                    // fill the traffic list.
                    viewBinding.uiRouteInfoHolder.makeGone()
                    viewBinding.uiTrafficLayout.makeVisible()
                    trafficListAdapter.setItemsAndNotify(
                        listOf(
                            PoiLoadingItem(),
                            PoiLoadingItem()
                        )
                    )
                }

                is Loaded -> {
                    // Elvis binds tighter than &&, so this reads as: no extra info, and (no saved
                    // route, or its note is null or empty), and no traffic. For example, an empty
                    // traffic list with a saved note "park at north gate" gives false.
                    val emptyStateVisible = !viewmodel.additionalRouteInfoVisible() &&
                            overviewItem?.saveRouteData
                                ?.let { it as? SaveRouteData.SaveRouteItem }
                                ?.let { saveRouteItem ->
                                    saveRouteItem.note == null || saveRouteItem.note.isEmpty()
                                } ?: true && traffic.data.isEmpty()
                    viewBinding.uiEmptyState.makeVisibleIfTrue(emptyStateVisible)
                    // The traffic block shows only when there is real data and the empty state is
                    // off.
                    viewBinding.uiTrafficLayout.makeVisibleIfTrue(!emptyStateVisible && traffic.data.isNotEmpty())

                    // same item: matching POI id; same content: equal items at equal positions
                    trafficListAdapter.updateItems(traffic.data, { items, _ ->
                        (items.first as? PoiListViewData)?.id == (items.second as? PoiListViewData)?.id
                    }, { items, indices ->
                        items.first == items.second && indices.first == indices.second
                    })

                    // Via towns are refreshed only once traffic has loaded and an overview item
                    // with sections exists.
                    overviewItem?.sections?.let { sections ->
                        showVia(sections)
                    }
                }

                is Failed -> {
                    // A traffic failure is logged and only hides the traffic block; the route info
                    // section below still runs.
                    traffic.exception.log()
                    viewBinding.uiTrafficLayout.makeGone()
                }

                NotLoaded -> TODO()
                null -> TODO()
            }

            // Route info is filled once the overview is known with loaded traffic, or as soon as
            // traffic fails; in the failed case overviewItem may be null and every null-safe
            // branch below just hides its view.
            if (((overviewItem != null) && traffic is Loaded) || traffic is Failed) {
                // Despite the name, this flag shows the route info holder: it is true when the
                // view model asks for extra info or a saved route has a non-empty note.
                val emptyStateVisible = viewmodel.additionalRouteInfoVisible() ||
                        overviewItem?.saveRouteData
                            ?.let { it as? SaveRouteData.SaveRouteItem }
                            ?.let { saveRouteItem ->
                                saveRouteItem.note != null && saveRouteItem.note.isNotEmpty()
                            } ?: false
                viewBinding.uiRouteInfoHolder.makeVisibleIfTrue(emptyStateVisible)

                if (emptyStateVisible) {
                    val additionalInfo = overviewItem?.additionalInfo
                    additionalInfo?.let {
                        // Toll entries come first, then routing hints, and a single separator is
                        // added only when the list holds at least one of them.
                        val routeWarningList = buildList {
                            additionalInfo.tollInformations?.toList()
                                ?.let { addAll(it) }
                            additionalInfo.routingHints?.hints
                                ?.let { addAll(it) }

                            if (isNotEmpty()) {
                                add(Separator())
                            }
                        }
                        // Replaces the whole warning list on each emission, without diffing.
                        routeWarningAdapter.setItemsAndNotify(routeWarningList)

                        // Each helper below hides its view when its list is null or empty.
                        vignetteUiVisibility(it.vignettes)
                        tollUiVisibility(it.tollCountries, it.toll)
                        viewBinding.uiParking.makeVisibleIfTrue(it.shortTermParking)
                        environmentalZonesUiVisibility(it.environmentalZones)
                    }

                    // The saving is cut to a whole number by toInt, so 12.7 shows as "12".
                    viewBinding.uiEcoRoute.visibility =
                        if (overviewItem?.ecoRouteSaving != null) View.VISIBLE else View.GONE
                    overviewItem?.ecoRouteSaving?.let {
                        viewBinding.uiEcoRoute.setDescription(
                            getString(
                                R.string.route_detail_overview_ecoRoute_format,
                                it.toInt().toString()
                            )
                        )
                    }

                    // The note is set again here from the saved route. A route saved without a
                    // note clears and hides the note that the favorite-route observer may have
                    // set.
                    setPersonalNote(
                        overviewItem
                            ?.saveRouteData
                            ?.let { it as? SaveRouteData.SaveRouteItem }
                            ?.note
                    )
                }
            }
        }

        // A null fuel cost hides the row rather than showing an empty description.
        viewmodel.fuelCosts.observe(viewLifecycleOwner) { fuelCosts ->
            if (fuelCosts != null) {
                viewBinding.uiFuelCosts.setDescription(fuelCosts)
                viewBinding.uiFuelCosts.visibility = View.VISIBLE
            } else {
                viewBinding.uiFuelCosts.visibility = View.GONE
            }
        }

        // Markers are drawn only for loaded data. Failures are logged, and other states leave
        // existing markers untouched.
        viewmodel.poiMapMarkers.observe(viewLifecycleOwner) {
            when (it) {
                is Loaded -> {
                    // Launched in the fragment's lifecycleScope rather than the view lifecycle's,
                    // so the call is bound to the fragment itself.
                    lifecycleScope.launch {
                        mapCoordinator.drawPoiMarkers(it.data, false)
                    }
                }

                is Failed -> it.exception.log()
                else -> {}
            }
        }
    }

    /**
     * Each section's towns are joined with ", " and sections are joined with separator_dot;
     * sections with null towns are skipped. Sections with towns [A, B], null and [C] give "A, B",
     * separator, "C".
     */
    private fun showVia(sections: List<RouteSection>) {
        viewBinding.uiVia.setText(sections.mapNotNull {
            it.towns?.joinToString(", ")
        }.joinToString(getString(R.string.separator_dot)))

        // Visibility comes from whether any section has towns, not from the built text.
        viewBinding.uiVia.makeVisibleIfTrue(sections.any { !it.towns.isNullOrEmpty() })
    }

    /**
     * Vignette rows use the country code as id, which the click listener stores as
     * selectedCountryCode. Entries without a country code are dropped.
     */
    private fun vignetteUiVisibility(vignettes: List<TollEntry>?) {
        if (vignettes.isNullOrEmpty()) {
            viewBinding.uiVignette.makeGone()
        } else {
            viewBinding.uiVignette.makeVisible()
            // The vignette distance is multiplied by 1000 and truncated to Long before formatting;
            // a missing distance is formatted as 0.
            viewBinding.uiVignette.setDetailInfo(
                vignettes.mapNotNull { vignette ->
                    vignette.countryCode?.let { countryCode ->
                        RouteOverviewInfoDetailBlockData(
                            id = countryCode,
                            title = LocalizationHelper.getLocalizedCountryName(
                                requireContext(),
                                countryCode
                            ),
                            description = LocalizationHelper.getLocalizedDistance(
                                requireContext(),
                                (vignette.vignetteDistance?.times(1000))?.toLong() ?: 0
                            ).let {
                                getString(R.string.route_detail_overview_vignette_country_distance_format, it)
                            },
                            showChevron = true
                        )
                    }
                }
            )
        }
    }

    /**
     * The lambda parameter named toll below shadows this total; inside the mapping it is each
     * country entry.
     */
    private fun tollUiVisibility(tollCountries: List<TollEntry>?, toll: Double?) {
        if (tollCountries.isNullOrEmpty()) {
            viewBinding.uiTolls.makeGone()
        } else {
            viewBinding.uiTolls.makeVisible()
            viewBinding.uiTolls.setTitle(getString(R.string.route_detail_overview_toll_total_title))
            // A null total clears any description set earlier on the view.
            if (toll != null) {
                viewBinding.uiTolls.setDescription(
                    LocalizationHelper.getLocalizedCurrency(
                        requireContext(),
                        toll
                    )
                )
            } else {
                viewBinding.uiTolls.setDescription(null)
            }

            // Each country row shows its localized cost, or nothing when costs is null, followed
            // by " (currency amount)" only when both the country amount and its currency exist,
            // with the amount passed through round(2).
            viewBinding.uiTolls.setDetailInfo(
                tollCountries.mapNotNull { toll ->
                    toll.countryCode?.let { countryCode ->
                        val extraInfo =
                            if (toll.amountCountry != null && toll.currencyCountry != null) {
                                " (${toll.currencyCountry} ${toll.amountCountry.round(2)})"
                            } else ""
                        RouteOverviewInfoDetailBlockData(
                            id = countryCode,
                            title = LocalizationHelper.getLocalizedCountryName(
                                requireContext(),
                                countryCode
                            ),
                            description = (toll.costs?.let {
                                LocalizationHelper.getLocalizedCurrency(requireContext(), it)
                            } ?: "") + extraInfo,
                            showChevron = true
                        )
                    }
                }
            )
        }
    }

    /**
     * Zone rows use the zone id, which the click listener passes to openGreenZoneDetail.
     */
    private fun environmentalZonesUiVisibility(environmentalZones: List<EnvironmentalZone>?) {
        if (environmentalZones.isNullOrEmpty()) {
            viewBinding.uiEnvironmentalZone.makeGone()
        } else {
            viewBinding.uiEnvironmentalZone.makeVisible()
            // groupBy keeps countries in order of first appearance, so zones from one country end
            // up next to each other. Zones missing a country or name are dropped after grouping.
            viewBinding.uiEnvironmentalZone.setDetailInfo(
                environmentalZones.groupBy { environmentalZone ->
                    environmentalZone.country
                }.flatMap { (_, environmentalZoneByCountry) ->
                    environmentalZoneByCountry.mapNotNull { environmentalZone ->
                        if (environmentalZone.country != null && environmentalZone.name != null) {
                            RouteOverviewInfoDetailBlockData(
                                id = environmentalZone.id,
                                title = environmentalZone.country,
                                description = environmentalZone.name,
                                showChevron = true
                            )
                        } else null
                    }
                }
            )
        }
    }

    /**
     * Vignette and toll rows share one path: store the clicked country code in the shared view
     * model, then switch to the country-info tab, which reads it from there.
     */
    private fun setupClickListener() {
        viewBinding.uiVignette.onDetailItemClicked = {
            viewmodel.selectedCountryCode = (it.id)
            openCountryInfo()
        }

        viewBinding.uiTolls.onDetailItemClicked = {
            viewmodel.selectedCountryCode = (it.id)
            openCountryInfo()
        }

        viewBinding.uiEcoRoute.setOnClickListener {
            openEcoRouteDetail()
        }

        viewBinding.uiParking.setOnClickListener {
            viewmodel.openShortTermParkingDetail()
        }

        viewBinding.uiEnvironmentalZone.onDetailItemClicked = {
            viewmodel.openGreenZoneDetail(it.id)
        }

        viewBinding.uiFuelCosts.setOnClickListener {
            RoutePlannerTracker.trackEditFuelCostRouteDetailClick()
            // The click is tracked even when no transportation mode is known; in that case the
            // fuel costs screen is not opened.
            viewmodel.overviewItem.value?.transportationMode?.let { trafficMode ->
                FuelCostsActivity.show(
                    requireContext(),
                    trafficMode
                )
            }
        }
    }

    /**
     * Looks up the tab layout in the parent fragment's view. Without a parent, a view or that id,
     * nothing happens.
     */
    private fun openCountryInfo() {
        parentFragment?.view?.findViewById<TabLayout>(R.id.uiTabLayout)
            ?.selectTab(GenericRouteDetailTabAdapter.COUNTRY_INFO_INDEX)
    }

    /**
     * The description is set even when the view ends up hidden, so a later visible state never
     * shows a stale note.
     */
    private fun setPersonalNote(personalNote: String?) {
        viewBinding.uiPersonalNote.setDescription(personalNote)
        viewBinding.uiPersonalNote.makeVisibleIfTrue(!personalNote.isNullOrEmpty())
    }

    private fun openEcoRouteDetail() {
        // Uses the parent fragment manager, so the sheet belongs to the same manager that hosts
        // this fragment.
        EcoRouteDetailBottomSheet.show(parentFragmentManager)
    }
}
