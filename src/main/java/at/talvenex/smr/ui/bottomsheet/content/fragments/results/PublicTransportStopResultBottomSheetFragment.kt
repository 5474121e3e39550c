/*
 * Shows a public transport stop result in a bottom sheet, with a header, a route button, today's
 * date, a paged list of station monitor departures and a row of transport type filter chips.
 * Observers on the view model drive the screen. When searchResult becomes Loaded, showData fills
 * the header and asks the view model for the stops of that result id. The stops then arrive
 * through liveStationMonitorItems and are diffed into the adapter. The sort action sheet and the
 * filter chips both send their choices back to the view model. onResume adds the scroll listener
 * and may reload the stops, while onPause pauses refreshing and removes that listener, so the two
 * calls must stay paired.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments.results

import at.talvenex.smr.ui.shared.actionsheet.ActionSheetItem
import android.net.Uri
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import at.talvenex.smr.R
import at.talvenex.smr.data.poi.item.PublicTransportStopItem
import at.talvenex.smr.data.poi.item.StationMonitorDummy
import at.talvenex.smr.data.poi.item.StationMonitorItem
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.databinding.FragmentBottomsheetPublicTransportStopResultBinding
import at.talvenex.smr.ui.bottomsheet.content.items.PublicTransportStopBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.PublicTransportStopSheetItemLayout
import at.talvenex.smr.ui.bottomsheet.content.items.ResultBottomSheetData
import at.talvenex.smr.ui.logic.PublicTransportResultBottomSheetViewData
import at.talvenex.smr.ui.logic.PublicTransportStopResultBottomSheetViewModel
import at.talvenex.smr.ui.shared.actionsheet.ActionSheetDialog
import at.talvenex.smr.ui.shared.actionsheet.ActionSheetHeaderItem
import at.talvenex.smr.ui.shared.actionsheet.ActionSheetSelectorItem
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.InternalException
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.errors.NotLoaded
import at.talvenex.smr.util.extensions.makeInVisible
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.loading.enableLoading
import at.talvenex.smr.util.loading.removeLoadingViews
import at.talvenex.smr.util.recyclerview.EasyAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.threeten.bp.ZonedDateTime

class PublicTransportStopResultBottomSheetFragment :
    ResultBottomSheetFragment<PublicTransportStopBottomSheetData>(
        R.layout.fragment_bottomsheet_public_transport_stop_result
    ) {

    private val viewBinding: FragmentBottomsheetPublicTransportStopResultBinding by viewBinding(
        FragmentBottomsheetPublicTransportStopResultBinding::bind
    )

    override val viewModel: PublicTransportStopResultBottomSheetViewModel by viewModel()

    /**
     * One adapter holds both real StationMonitorItem rows and StationMonitorDummy placeholders, so
     * a layout is registered for each kind. It is attached to the list only in showData.
     */
    private var adapter = EasyAdapter<PublicTransportStopItem>().apply {
        addLayout(PublicTransportStopSheetItemLayout.getStationMonitorItemLayout())
        addLayout(PublicTransportStopSheetItemLayout.getStationMonitorLoadingItemLayout())
    }

    /**
     * Each chip selection passes its value to the view model's transport type filter. The chips
     * themselves come from the transportTypes observer.
     */
    private var chipsAdapter = PublicTransportStopSheetItemLayout.getStationMonitorFilterLayout {
        viewModel.setTransportTypeFilter(it)
    }

    // Loads the next page once the scroll view has reached the bottom of the content
    private val recyclerViewScrollListener =
        ViewTreeObserver.OnScrollChangedListener {
            // Only an exact match triggers loading. For example, a root bottom of 2000 with a view
            // height of 800 and scrollY of 1200 gives 0, which calls loadMore, while a gap of a
            // single pixel does not. The empty check stops a load before the first page has
            // arrived.
            if (!adapter.items.isEmpty() && viewBinding.uiRoot.bottom -
                (viewBinding.uiMainNestedScrollView.height + viewBinding.uiMainNestedScrollView.scrollY) == 0
            ) {
                viewModel.loadMore()
            }
        }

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
        viewBinding.uiFilterContainer.setOnClickListener { showSortSheet() }
        viewBinding.uiSortButton.onClick = { showSortSheet() }
        viewBinding.uiResultHeader.onFavorite = {
            handleFavoriteButtonClick(it)
        }

        // A null data or searchResult still sets the collapsed height but skips moving the map.
        setCollapsedHeightAndMoveToLocation(data?.searchResult)
    }

    fun showSortSheet() {
        // toMutableList builds a new list, so the header can be put at index 0 without changing
        // the list held by the view model.
        val list = viewModel.getSortTypesState().toMutableList<ActionSheetItem>()
        list.add(0, ActionSheetHeaderItem(R.string.poi_sorting_title))
        ActionSheetDialog.show(parentFragmentManager, list) {
            // The header item can reach this callback too, but only selector items change the
            // sort.
            if (it is ActionSheetSelectorItem) {
                viewModel.setSortType(it.itemId)
            }
        }
    }

    override fun setupObservers() {
        viewModel.favoriteLocation.observe(viewLifecycleOwner) {
            // A favorite counts only when its id is neither null nor empty.
            viewBinding.uiResultHeader.isFavorite = (!it?.id.isNullOrEmpty())
        }

        viewModel.searchResult.observe(viewLifecycleOwner) {
            // additionalInfo is used only when it is a PoiLocationData; any other value becomes
            // null, and the map then stays where it is.
            when (it) {
                is Loaded -> showData(it.data)
                is Failed -> showError(it.exception)
                is Loading -> showLoading(it.additionalInfo as? PoiLocationData)
                NotLoaded -> throw NotImplementedError()
            }
        }

        viewModel.liveStationMonitorItems.observe(viewLifecycleOwner) {
            when (it) {
                is Loading -> {
                    // Four placeholder rows replace whatever the list held before, while the stops
                    // are loading.
                    adapter.setItemsAndNotify(
                        listOf(
                            StationMonitorDummy(),
                            StationMonitorDummy(),
                            StationMonitorDummy(),
                            StationMonitorDummy()
                        )
                    )
                }
                NotLoaded -> throw NotImplementedError()
                is Failed -> showError(it.exception)
                is Loaded -> {
                    // A trailing dummy means more items are loading, so scroll to the bottom after the next layout
                    if (it.data.lastOrNull() is StationMonitorDummy) {
                        // The listener removes itself on its first call, so it scrolls only once
                        // for each list that ends in a dummy and does not pin the view to the
                        // bottom on later layouts.
                        viewBinding.uiTransportStopLayout.addOnLayoutChangeListener(
                            object : View.OnLayoutChangeListener {
                                override fun onLayoutChange(
                                    v: View,
                                    left: Int,
                                    top: Int,
                                    right: Int,
                                    bottom: Int,
                                    oldLeft: Int,
                                    oldTop: Int,
                                    oldRight: Int,
                                    oldBottom: Int
                                ) {
                                    v.removeOnLayoutChangeListener(this)
                                    viewBinding.uiMainNestedScrollView.post {
                                        viewBinding.uiMainNestedScrollView.fullScroll(
                                            View.FOCUS_DOWN
                                        )
                                    }
                                }
                            }
                        )
                    }
                    // Two items count as the same row when their id and plannedTime match. Two
                    // dummies both cast to null, so null == null holds and they also count as the
                    // same. Contents count as equal only when the items are equal and sit at the
                    // same position, so a row that has moved is bound again.
                    adapter.updateItems(
                        newList = it.data,
                        areItemsTheSame = { pair, _ ->
                            val oldItem = pair.first as? StationMonitorItem
                            val newItem = pair.second as? StationMonitorItem
                            oldItem?.id == newItem?.id &&
                                oldItem?.plannedTime == newItem?.plannedTime
                        },
                        areContentsTheSame = { pair, positions ->
                            pair.first == pair.second && positions.first == positions.second
                        }
                    )
                }
            }
        }
        // The chips are filled only from a Loaded state.
        viewModel.transportTypes.observe(viewLifecycleOwner) {
            when (it) {
                is Loaded -> chipsAdapter.setItemsAndNotify(it.data)
                is Failed -> throw NotImplementedError()
                is Loading -> throw NotImplementedError()
                NotLoaded -> throw NotImplementedError()
            }
        }

        viewModel.sortType.observe(viewLifecycleOwner) {
            // The sort type carries a string resource id, which is resolved here into the label
            // text.
            viewBinding.uiFilterLabel.text = getString(it.title)
        }
    }

    /**
     * Loading is hidden first, so the header and route button show the real content. The date is
     * read once here and is not updated later. loadPublicTransportStops is what starts the
     * liveStationMonitorItems updates that fill the adapter attached just above.
     */
    private fun showData(viewData: PublicTransportResultBottomSheetViewData) {
        hideLoading()
        viewBinding.uiResultHeader.title = (viewData.name)
        viewBinding.uiResultHeader.addressInfo = (viewData.additionalInfo)
        viewBinding.uiCurrentDateLabel.text =
            LocalizationHelper.getLocalizedDateWithDayOfWeek(ZonedDateTime.now())
        viewBinding.uiTransportStopLayout.adapter = adapter
        viewModel.loadPublicTransportStops(viewData.id)

        viewBinding.uiSingleStopRecyclerView.adapter = chipsAdapter
    }

    private fun setCollapsedHeightAndMoveToLocation(poiLocationData: PoiLocationData?) {
        // Posting waits until the separator has been laid out, so its y position can serve as the
        // fallback collapsed height. The map is moved after the height has been set.
        viewBinding.uiHeaderSeparator.root.post {
            val fallbackHeight = viewBinding.uiHeaderSeparator.root.y.toInt()

            setCollapsedHeightWithFallback(fallbackHeight)

            poiLocationData?.let(::showLocationOnMap)
        }
    }

    /**
     * On an error the fallback collapsed height is used and the exception shows its own alert
     * dialog.
     */
    private fun showError(exception: InternalException) {
        hideLoading()
        setFallbackCollapsedHeight()
        exception.showAlertDialog(this)
    }

    /**
     * The route button is hidden and put into a loading state until hideLoading shows it again.
     * The map already moves to the location sent with the Loading state.
     */
    private fun showLoading(poiLocationData: PoiLocationData?) {
        viewBinding.uiResultHeader.showLoading()

        viewBinding.uiRouteButton.makeInVisible()

        viewBinding.uiRouteButton.enableLoading()

        setCollapsedHeightAndMoveToLocation(poiLocationData)
    }

    private fun hideLoading() {
        viewBinding.uiResultHeader.hideLoading()
        // This clears the loading placeholders in the details area as the data appears.
        viewBinding.uiSearchResultDetails.removeLoadingViews()

        viewBinding.uiRouteButton.makeVisible()
    }

    /**
     * Deeplinks are not handled by this sheet.
     */
    override fun onDeeplink(deeplink: Uri): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()
        // With nested scrolling off, the outer scroll view does the scrolling, and
        // recyclerViewScrollListener reads that view's scrollY.
        ViewCompat.setNestedScrollingEnabled(viewBinding.uiTransportStopLayout, false)

        viewBinding.uiMainNestedScrollView.viewTreeObserver?.addOnScrollChangedListener(
            recyclerViewScrollListener
        )

        // The stops are requested again for the current result only when this flag is true;
        // otherwise resuming reloads nothing.
        if (viewModel.liveDataShouldCancelRefreshJob.value == true) {
            data?.searchResult?.let {
                viewModel.loadPublicTransportStops(it.id)
            }
        }
    }

    override fun onPause() {
        // Refreshing is paused while the sheet is not in front. onResume may request the stops
        // again.
        viewModel.pauseRefreshingJobs()
        // The same listener instance added in onResume has to be removed here, or each resume
        // would add another listener that calls loadMore.
        viewBinding.uiMainNestedScrollView.viewTreeObserver.removeOnScrollChangedListener(
            recyclerViewScrollListener
        )
        super.onPause()
    }
}
