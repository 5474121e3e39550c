/*
 * Shows a route's overview in a bottom sheet: country info, operation messages, a personal note
 * and a line of towns the route passes. Three view-model streams (country info, overview item,
 * favorite route) are combined, and each emission rebuilds a flat list of mixed item types for one
 * adapter, which picks a layout by item class. The country-info load state decides which branch
 * runs: only the Loaded branch fills the list, while Loading also hides the note and Failed shows
 * an alert. The adapter is attached before observers start, so every update has a target.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments.routedetail

import android.os.Bundle
import android.view.View
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementCountryInfoHeadlineItemBinding
import at.talvenex.smr.databinding.ElementCountryInfoOverviewItemBinding
import at.talvenex.smr.databinding.ElementPoiEmptyListViewBinding
import at.talvenex.smr.databinding.ElementRouteInfoOverviewItemBinding
import at.talvenex.smr.databinding.ElementRouteOverviewHeaderBinding
import at.talvenex.smr.databinding.FragmentRouteDetailOverviewBikeBinding
import at.talvenex.smr.net.api.FavoriteRoute
import at.talvenex.smr.net.model.OperationMessage
import at.talvenex.smr.net.model.RouteSection
import at.talvenex.smr.ui.base.BaseFragment
import at.talvenex.smr.ui.bottomsheet.content.items.RouteOverviewItem
import at.talvenex.smr.ui.logic.CountryInfoDetail
import at.talvenex.smr.ui.logic.CountryInfoHeadline
import at.talvenex.smr.ui.logic.RouteDetailBottomSheetViewModel
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.errors.NotLoaded
import at.talvenex.smr.util.extensions.combineWith
import at.talvenex.smr.util.extensions.loadAsset
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.px
import at.talvenex.smr.util.extensions.updatePadding
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.recyclerview.AdapterItemLayout
import at.talvenex.smr.util.recyclerview.EasyAdapter
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class PedestrianBikeRouteDetailOverviewFragment : BaseFragment(R.layout.fragment_route_detail_overview_bike) {
    private val viewBinding: FragmentRouteDetailOverviewBikeBinding by viewBinding(FragmentRouteDetailOverviewBikeBinding::bind)
    /**
     * Obtained from the activity, so this fragment reads the same view-model state as the other
     * parts of the bottom sheet.
     */
    private val viewModel: RouteDetailBottomSheetViewModel by activityViewModel()

    /**
     * One layout is registered per item class, and items in the data list are rendered by matching
     * their class against these registrations.
     */
    private val adapter = EasyAdapter<Any>().apply {
        //headline
        addLayout(AdapterItemLayout(CountryInfoHeadline::class, R.layout.element_country_info_headline_item) { itemView, item, _ -> itemView.run {
            with(ElementCountryInfoHeadlineItemBinding.bind(this)) {
                uiCountryName.text =
                    LocalizationHelper.getLocalizedCountryName(requireContext(), item.countryCode)
                // The asset path is built from the lower-cased country code, e.g. "AT" gives
                // "country-flags/at.jpeg".
                uiCountryFlag.loadAsset("country-flags/%s.jpeg".format(item.countryCode.lowercase()))
                //don't display separator
                uiSeparator.root.makeGone()
            }
        } })
        //description
        addLayout(AdapterItemLayout(CountryInfoDetail::class, R.layout.element_country_info_overview_item) { itemView, item, _ -> itemView.run {
            with(ElementCountryInfoOverviewItemBinding.bind(this)) {
                uiContent.setContent(item.content)
                uiContent.updatePadding(48.px)
            }
        } })
        // Separator items carry no data, so the binder leaves the inflated layout as it is.
        addLayout(AdapterItemLayout(Separator::class, R.layout.element_shared_large_separator) { itemView, _, _ -> itemView.run { } })
        //operationMessages
        addLayout(AdapterItemLayout(OperationMessage::class, R.layout.element_route_info_overview_item) { itemView, item, _ -> itemView.run {
            with(ElementRouteInfoOverviewItemBinding.bind(this)) {
                // Every operation message uses the same red warning icon, whatever its content.
                uiIcon.setImageResource(R.drawable.ic_label_warning_red)
                uiTitle.setText(item.title)
                uiTitle.makeVisibleIfTrue(item.title != null)
                uiDescription.setText(item.text)
            }
        } })
        addLayout(AdapterItemLayout(HeaderItem::class, R.layout.element_route_overview_header) { itemView, item, _ -> itemView.run {
            with(ElementRouteOverviewHeaderBinding.bind(this)) {
                uiTitle.setText(item.headerTextRes)
            }
        } })
        //empty state
        addLayout(AdapterItemLayout(EmptyStateRouteDetailOverview::class, R.layout.element_poi_empty_list_view) { itemView, _, _ -> itemView.run {
            with(ElementPoiEmptyListViewBinding.bind(this)) {
                uiEmptyButton.makeGone()
                uiIcon.setImageResource(R.drawable.ic_icon_check)
                uiEmptyInfo.text = root.context.getString(R.string.route_detail_overview_empty_description)
            }
        } })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.uiOverviewRecycler.adapter = adapter

        setupObservers()
    }

    private fun setupObservers() {
        // The overview and favorite values are packed into a two-element list, and the observer
        // reads them back by index 0 and 1, so this order must match those reads.
        viewModel.countryInfoItems.combineWith(
            viewModel.overviewItem,
            viewModel.favoriteRoute
        ) { countryInfo, overview, favorite ->
            countryInfo to listOf(overview, favorite)
        }.observe(viewLifecycleOwner) {
            val countryInfoItems = it.first
            // The safe casts give null when a value is missing or of another type, which is why
            // the code below reaches these items only through null-safe calls.
            val overviewItem = it.second[0] as? RouteOverviewItem
            val favoriteItem = it.second[1] as? FavoriteRoute

            // The list starts empty on every emission, so Loading, Failed, NotLoaded and any other
            // state end with an empty list and clear the recycler.
            val data = mutableListOf<Any>().apply {
                when (countryInfoItems) {
                    is Loading<*> -> {
                        clear()
                        viewBinding.uiPersonalNoteHolder.makeGone()
                    }
                    is Loaded<*> -> {
                        addAll(countryInfoItems.data as List<Any>)
                        val oms = overviewItem?.operationMessages.orEmpty()
                        // A separator goes only between country info and messages; e.g. 2 country
                        // items and 3 messages give 2 items, separator, header, 3 messages, 7 in
                        // all.
                        if (isNotEmpty() && oms.isNotEmpty()) add(Separator())
                        if (oms.isNotEmpty()) {
                            add(HeaderItem(R.string.route_detail_overview_operationMessages_title))
                            addAll(oms)
                        }
                        // The personal note lives outside the recycler and is shown only when the
                        // favorite route has a note.
                        viewBinding.uiPersonalNoteHolder.makeVisibleIfTrue(favoriteItem?.note != null)
                        viewBinding.uiPersonalNote.setDescription(favoriteItem?.note)
                        // The via line is updated only when an overview item exists; otherwise it
                        // keeps its previous state.
                        overviewItem?.let { showVia(it.sections) }
                        // Null when there is no overview item; the check below compares with true,
                        // so null counts as not loaded.
                        val hasDetailedSectionsLoaded = overviewItem?.sections?.any { !it.towns.isNullOrEmpty() }
                        // Show the empty state if there is nothing else to display but the detailed sections are loaded
                        if (isEmpty() && favoriteItem?.note == null && hasDetailedSectionsLoaded == true) {
                            add(EmptyStateRouteDetailOverview())
                        }
                    }
                    is Failed<*> -> {
                        // The alert is shown on each emission while the country info stays Failed,
                        // and the list is still emptied afterwards.
                        countryInfoItems.exception.showAlertDialog(this@PedestrianBikeRouteDetailOverviewFragment)
                    }
                    NotLoaded -> Unit
                    else -> Unit
                }
            }
            // Both callbacks compare the paired old and new items with ==, so the same equality
            // decides item identity and content.
            adapter.updateItems(data, { items, _ -> items.first == items.second }, { items, _ -> items.first == items.second })
        }
    }

    private fun showVia(sections: List<RouteSection>) {
        // Sections without towns are dropped, towns within a section are joined by ", ", and
        // sections by the dot separator; e.g. [A, B], [], [C] gives "A, B", separator, "C".
        viewBinding.uiVia.setText(sections.filter { !it.towns.isNullOrEmpty() }.map { it.towns?.joinToString(", ") }
            .joinToString(getString(R.string.separator_dot)))
        //only show when any section has towns
        viewBinding.uiVia.makeVisibleIfTrue(sections.any { !it.towns.isNullOrEmpty() })
    }
}
