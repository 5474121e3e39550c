/*
 * Shows two lists of search shortcuts: defined locations, and one combined history list with
 * recent searches and recent routes, each section under a header row whose button clears that
 * history. The init block wires a swipe-to-delete helper and both adapters to their RecyclerViews
 * before any data can arrive. Each setData call then replaces the defined locations and rebuilds
 * the history list from scratch. Clicks, fill-in taps, clear buttons and swipes are not handled
 * here: each is passed to a nullable callback property the host sets, and a callback left null
 * does nothing.
 */
package at.talvenex.smr.ui.search

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.ItemTouchHelper
import at.talvenex.smr.R
import at.talvenex.smr.data.route.RouteHistoryItem
import at.talvenex.smr.data.search.DefinedItem
import at.talvenex.smr.data.search.DefinedLocationItem
import at.talvenex.smr.data.search.DefinedLocationListItem
import at.talvenex.smr.data.search.SearchHistoryItem
import at.talvenex.smr.databinding.ElementDefinedLocationItemBinding
import at.talvenex.smr.databinding.ElementRouteHistoryItemBinding
import at.talvenex.smr.databinding.ElementSearchHistoryItemBinding
import at.talvenex.smr.databinding.ElementSearchResultItemBinding
import at.talvenex.smr.databinding.ElementSearchShortcutHeaderBinding
import at.talvenex.smr.databinding.ElementSearchShortcutsBinding
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.recyclerview.AdapterItemLayout
import at.talvenex.smr.util.recyclerview.EasyAdapter

class SearchShortcutsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayoutCompat(context, attrs) {

    private val viewBinding by viewBinding(ElementSearchShortcutsBinding::inflate)

    /**
     * Every row and header listener reads these properties when it fires, not when the row is
     * bound, so the host may assign them before or after setData.
     */
    var onDefinedLocationClick: ((DefinedItem) -> Unit)? = null
    var onLastSearchLocationClick: ((SearchHistoryItem) -> Unit)? = null
    var onFillInLastSearchLocation: ((SearchHistoryItem) -> Unit)? = null
    var onLastRouteClick: ((RouteHistoryItem) -> Unit)? = null

    var onClearSearchHistoryClicked: (() -> Unit)? = null
    var onClearRouteHistoryClicked: (() -> Unit)? = null

    var onDeleteSearchHistoryItem: ((SearchHistoryItem) -> Unit)? = null
    var onDeleteRouteHistoryItem: ((RouteHistoryItem) -> Unit)? = null

    /**
     * Both adapters stay null until setupAdapters runs from init, so the calls through ?. in the
     * swipe callback and in setData have an adapter to reach in normal use.
     */
    private var historyAdapter: EasyAdapter<HistoryItem>? = null
    private var definedLocationsAdapter: EasyAdapter<DefinedItem>? = null

    /**
     * This layout is held in a property because two places need the same instance: the history
     * adapter registers it, and the swipe helper is given its view type.
     */
    private val historyHeaderLayout =
        AdapterItemLayout(HistoryHeaderItem::class, R.layout.element_search_shortcut_header) { view, item, _ ->
            val uiBinding = ElementSearchShortcutHeaderBinding.bind(view)
            uiBinding.uiHeaderTitle.setText(item.titleRes)
            uiBinding.uiClearButton.setOnClickListener { item.callback.invoke() }
        }

    // Runs after all properties above are initialized, since the setup uses historyHeaderLayout
    init {
        setupSwipeToDelete()
        setupAdapters()
    }

    private fun setupSwipeToDelete() {
        // The callback gets the header view type. The delete lambda also does nothing for a header
        // row or for a position past the end, because getOrNull returns null there. The item is
        // not removed here: the host must delete it and call setData again.
        val swipeToDeleteCallback =
            SwipeToDeleteCallback(setOf(historyHeaderLayout.viewType)) { position ->
                val item = historyAdapter?.items?.getOrNull(position)
                when (item) {
                    is RouteHistoryItem -> {
                        onDeleteRouteHistoryItem?.invoke(item)
                    }
                    is SearchHistoryItem -> {
                        onDeleteSearchHistoryItem?.invoke(item)
                    }
                    else -> {
                        // do nothing
                    }
                }
            }.let {
                ItemTouchHelper(it)
            }
        swipeToDeleteCallback.attachToRecyclerView(viewBinding.uiHistoryRv)
    }

    private fun setupAdapters() {
        definedLocationsAdapter = EasyAdapter<DefinedItem>().apply {
            addLayout(
                AdapterItemLayout(
                    DefinedLocationItem::class,
                    R.layout.element_defined_location_item
                ) { view, item, _ ->
                    val uiBinding = ElementDefinedLocationItemBinding.bind(view)
                    uiBinding.uiLocationIconIv.setImageResource(item.type.iconRes)
                    uiBinding.uiLocationNameTv.setText(view.context.getString(item.type.title))

                    // The subtitle falls back to the "not set" text when either definedLocation or
                    // its nameAndAddress is null.
                    item.definedLocation?.nameAndAddress?.let {
                        uiBinding.uiLocationTextTv.setText(it)
                    } ?: run {
                        uiBinding.uiLocationTextTv.setText(R.string.favorite_subtitle_notSet)
                    }

                    uiBinding.uiDefinedLocationRoot.setOnClickListener { onDefinedLocationClick?.invoke(item) }
                }
            )
            addLayout(
                AdapterItemLayout(
                    DefinedLocationListItem::class,
                    R.layout.element_defined_location_item
                ) { view, item, _ ->
                    ElementDefinedLocationItemBinding.bind(view).apply {
                        uiLocationIconIv.setImageResource(item.type.iconRes)
                        uiLocationNameTv.setText(R.string.favorite_other_description)

                        // The count serves both as the plural selector and as the format argument.
                        // With 3 locations, the "other" form is chosen and shows 3.
                        val itemCount = item.definedLocations.size

                        val text = view.context.resources.getQuantityString(
                            R.plurals.favorite_other_subtitle_format,
                            itemCount,
                            itemCount
                        )
                        uiLocationTextTv.setText(text)

                        uiDefinedLocationRoot.setOnClickListener { onDefinedLocationClick?.invoke(item) }
                    }
                }
            )
        }.also {
            viewBinding.uiDefinedLocationsRv.adapter = it
        }

        historyAdapter = EasyAdapter<HistoryItem>().apply {
            addLayout(
                AdapterItemLayout(
                    SearchHistoryItem::class,
                    R.layout.element_search_history_item
                ) { view, item, position ->
                    val binding = ElementSearchResultItemBinding.bind(view)
                    // The same row view is bound through two binding classes. The result-style
                    // binding provides the texts, the separator and the fill-in button. The
                    // history binding provides the foreground whose click opens the entry.
                    val searchHistoryItemBinding = ElementSearchHistoryItemBinding.bind(view)

                    // In the history list a search row is never first, because its header sits at
                    // position 0. The first search row at position 1 therefore hides its
                    // separator, and rows from position 2 on show it.
                    binding.uiItemSeparator.makeVisibleIfTrue(position > 1)

                    binding.uiResultIcon.setImageResource(item.iconRes)
                    binding.uiResultTitle.setText(item.name)
                    // The location line joins the optional details. Info plus a distance gives
                    // "info · distance", a distance alone gives just the distance, and neither
                    // leaves the line empty.
                    with(StringBuilder()) {
                        item.additionalLocationInfo?.let { append(it) }
                        item.distance?.let {
                            if (isNotEmpty()) {
                                append(" · ")
                            }
                            append(LocalizationHelper.getLocalizedDistance(view.context, it))
                        }
                        binding.uiResultLocationText.setText(toString())
                    }

                    val onItemClicked = {
                        onLastSearchLocationClick?.invoke(item)
                    }
                    searchHistoryItemBinding.uiForeground.root.setOnClickListener { onItemClicked() }
                    binding.uiResultInputButtonClickArea.setOnClickListener { onFillInLastSearchLocation?.invoke(item) }
                }
            )
            addLayout(
                AdapterItemLayout(
                    RouteHistoryItem::class,
                    R.layout.element_route_history_item
                ) { view, item, position ->
                    val uiBinding = ElementRouteHistoryItemBinding.bind(view)

                    // Hide the separator on the last item
                    uiBinding.uiRouteItemSeparator.makeVisibleIfTrue(position != historyAdapter?.itemCount?.minus(1))

                    // last() and first() need at least one waypoint. With exactly one, the same
                    // name appears as both destination and start.
                    uiBinding.uiRouteDestinationTv.setText(item.waypoints.last().name)
                    uiBinding.uiRouteStartTv.setText(
                        view.context.getString(
                            R.string.search_section_recent_routes_start_format,
                            item.waypoints.first().name
                        )
                    )

                    uiBinding.uiForeground.setOnClickListener {
                        onLastRouteClick?.invoke(item)
                    }
                }
            )
            addLayout(historyHeaderLayout)
        }.also {
            viewBinding.uiHistoryRv.adapter = it
        }
    }

    /**
     * A null definedLocations leaves the defined-locations list as it was. The history list is
     * always rebuilt: each section is added only when it is non-null and non-empty, together with
     * its header. For example, 2 searches and no routes give 3 rows: the header and the two
     * searches.
     */
    fun setData(data: SearchShortcutsData) {
        data.definedLocations?.let {
            definedLocationsAdapter?.setItemsAndNotify(it)
        }

        val list = mutableListOf<HistoryItem>()

        data.lastSearches?.let {
            if (it.isNotEmpty()) {
                // The header lambda calls the clear callback through the property at click time,
                // so a later reassignment still takes effect.
                list += HistoryHeaderItem(R.string.search_section_recent_destinations) {
                    onClearSearchHistoryClicked?.invoke()
                }
                list += it
            }
        }

        data.lastRoutes?.let {
            if (it.isNotEmpty()) {
                list += HistoryHeaderItem(R.string.search_section_recent_routes) {
                    onClearRouteHistoryClicked?.invoke()
                }
                list += it
            }
        }

        // Headers count as the same item when their title resource matches, and search entries
        // when their id matches. Every other pair, including routes and mixed types, is compared
        // by equality. Content is always compared by equality.
        historyAdapter?.updateItems(
            list,
            areItemsTheSame = { items, _ ->
                val old = items.first
                val new = items.second
                when {
                    old is HistoryHeaderItem && new is HistoryHeaderItem -> {
                        old.titleRes == new.titleRes
                    }
                    old is SearchHistoryItem && new is SearchHistoryItem -> {
                        old.id == new.id
                    }
                    else -> items.first == items.second
                }
            },
            areContentsTheSame = { items, _ ->
                items.first == items.second
            })
    }
}
