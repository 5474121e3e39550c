/*
 * Builds the RecyclerView item layouts shown in the bottom sheet. Each factory returns an
 * AdapterItemLayout that pairs an item class with a layout resource and a handler binding a view
 * to an item, and the route overview layouts add a payloadHandler for partial rebinds. Click
 * lambdas passed to a factory are captured in its handler and called on taps. Both
 * transportation-mode layouts share applyRouteTransportationItem, which sets the selection styling
 * and the duration or loading state. The waypoint and error layouts pick icons and texts by enum
 * case.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import android.content.Context
import androidx.core.content.ContextCompat
import at.talvenex.smr.R
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.databinding.ElementBottomsheetFilterBinding
import at.talvenex.smr.databinding.ElementBottomsheetTextBinding
import at.talvenex.smr.databinding.ElementFilterCategoryBinding
import at.talvenex.smr.databinding.ElementLoginTeaserItemBinding
import at.talvenex.smr.databinding.ElementPublicTransportRouteOverviewItemBinding
import at.talvenex.smr.databinding.ElementRouteErrorItemBinding
import at.talvenex.smr.databinding.ElementRouteOverviewItemBinding
import at.talvenex.smr.databinding.ElementRouteTransportationModeBinding
import at.talvenex.smr.databinding.ElementSavedRouteWaypointBinding
import at.talvenex.smr.util.errors.ExceptionCause
import at.talvenex.smr.util.errors.LoadingState
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeInVisible
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.loading.removeLoadingViews
import at.talvenex.smr.util.recyclerview.AdapterItemLayout
import at.talvenex.smr.util.recyclerview.EasyAdapter

/**
 * A stateless singleton, so every call builds a fresh AdapterItemLayout and listeners hold only
 * the lambdas passed into that call.
 */
object BottomSheetLayout {
    /**
     * Each bind creates a new nested EasyAdapter for the category row, sets it on uiFilterRv and
     * then fills it with item.filters, so a rebind replaces the whole inner list.
     */
    fun getFilterLayout(callback: (FilterCategory) -> Unit): AdapterItemLayout<BottomSheetFilterItem> {
        return AdapterItemLayout(
            clazz = BottomSheetFilterItem::class,
            layout = R.layout.element_bottomsheet_filter,
            handler = { view, item, _ ->
                val binding = ElementBottomsheetFilterBinding.bind(view)
                val filterAdapter = EasyAdapter<FilterCategory>().apply {
                    // The nested adapter registers only the FilterCategory layout, so it can show
                    // nothing but category entries.
                    addLayout(
                        AdapterItemLayout(
                            FilterCategory::class,
                            layout = R.layout.element_filter_category,
                            handler = { catView, categoryItem, _ ->
                                val categoryBinding = ElementFilterCategoryBinding.bind(catView)
                                categoryBinding.uiCategoryTv.setText(categoryItem.poiCategory.textRes)
                                categoryBinding.uiCategoryIv.setImageResource(categoryItem.poiCategory.iconRes)
                                catView.setOnClickListener {
                                    // Passes the tapped category object itself, not its position,
                                    // so callers need no index lookup.
                                    callback(categoryItem)
                                }
                            }
                        )
                    )
                }
                binding.uiFilterRv.adapter = filterAdapter
                filterAdapter.setItemsAndNotify(item.filters)
            }
        )
    }

    /**
     * Copies item.text into uiTextTv and attaches no listeners.
     */
    fun getTextLayout(): AdapterItemLayout<BottomSheetTestTextItem> {
        return AdapterItemLayout(
            clazz = BottomSheetTestTextItem::class,
            layout = R.layout.element_bottomsheet_text,
            handler = { view, item, _ ->
                val binding = ElementBottomsheetTextBinding.bind(view)
                binding.uiTextTv.text = item.text
            }
        )
    }

    /**
     * The handler casts the bound item to RouteTransportationItem, so any item reaching it must
     * also be of that type or the cast throws ClassCastException.
     */
    fun getTransportationModeLayout(onClick: (mode: TransportationMode) -> Unit): AdapterItemLayout<RouteTransportationModeItem> {
        return AdapterItemLayout(
            clazz = RouteTransportationModeItem::class,
            layout = R.layout.element_route_transportation_mode,
            handler = { view, item, _ ->
                val binding = ElementRouteTransportationModeBinding.bind(view)
                val routeTransportItem = item as RouteTransportationItem
                applyRouteTransportationItem(binding, routeTransportItem, view.context)
                binding.uiRoot.setOnClickListener {
                    // The listener is replaced on every bind, so a recycled view reports the mode
                    // of the item it currently shows.
                    onClick(item.mode)
                }
            },
        )
    }

    /**
     * Returns a complete adapter rather than a layout; only SavedRouteWaypoint rows are
     * registered, even though it is typed as EasyAdapter<Any>.
     */
    fun getSavedRouteWaypointAdapter(): EasyAdapter<Any> = EasyAdapter<Any>().apply {
        addLayout(
            AdapterItemLayout(
                SavedRouteWaypoint::class,
                layout = R.layout.element_saved_route_waypoint,
                handler = { view, item, _ ->
                    val binding = ElementSavedRouteWaypointBinding.bind(view)
                    when (item.type) {
                        // The origin shows only the lower connector line, so the line starts at
                        // the first point. For ORIGIN, INTERMEDIATE, DESTINATION this yields one
                        // unbroken line down the list.
                        SavedRouteWaypointType.ORIGIN -> {
                            binding.uiWaypointLowerLine.makeVisible()
                            binding.uiWaypointUpperLine.makeInVisible()
                            binding.uiWaypointIcon.setImageDrawable(
                                ContextCompat.getDrawable(
                                    view.context,
                                    R.drawable.waypoint_start
                                )
                            )
                        }

                        // Intermediate points show both connectors so the line passes through
                        // them. Every branch sets both lines, which recycled views need so they do
                        // not keep an earlier row's visibility.
                        SavedRouteWaypointType.INTERMEDIATE -> {
                            binding.uiWaypointLowerLine.makeVisible()
                            binding.uiWaypointUpperLine.makeVisible()
                            binding.uiWaypointIcon.setImageDrawable(
                                ContextCompat.getDrawable(
                                    view.context,
                                    R.drawable.waypoint_intermediate
                                )
                            )
                        }

                        // The destination shows only the upper connector, ending the line at the
                        // last point.
                        SavedRouteWaypointType.DESTINATION -> {
                            binding.uiWaypointLowerLine.makeInVisible()
                            binding.uiWaypointUpperLine.makeVisible()
                            binding.uiWaypointIcon.setImageDrawable(
                                ContextCompat.getDrawable(
                                    view.context,
                                    R.drawable.waypoint_end
                                )
                            )
                        }
                    }
                    binding.uiWaypointName.text = item.address
                }
            )
        )
    }

    /**
     * A payloadHandler reads only the last payload, and only if it is a
     * RouteOverviewChangePayload. For payloads [A, B] with B of that type, only B is applied; with
     * none, or with a different last type, it returns false.
     */
    fun getGenericRouteOverviewLayout(
        onClick: (route: RouteOverviewItem) -> Unit,
        onDetailClick: (route: RouteOverviewItem) -> Unit
    ): AdapterItemLayout<GenericRouteOverviewItem> {
        return AdapterItemLayout(
            GenericRouteOverviewItem::class,
            layout = R.layout.element_route_overview_item,
            payloadHandler = { view, payloads ->
                val binding = ElementRouteOverviewItemBinding.bind(view)
                val payload = payloads.lastOrNull() as? RouteOverviewChangePayload
                if (payload != null) {
                    // The mode is set first, and setSelectedState gets the same mode again, so the
                    // selection styling matches the mode just applied.
                    binding.uiRouteOverview.setOverviewMode(payload.overviewMode)
                    binding.uiRouteOverview.setSelectedState(payload.overviewMode, payload.selected)
                    binding.uiRouteOverview.showTransportationMode(payload.showTransportMode)
                    // Returns true to report that the partial update was handled from the payload.
                    true
                } else {
                    false
                }
            },
            handler = { view, item, _ ->
                val binding = ElementRouteOverviewItemBinding.bind(view)
                binding.uiRouteOverview.setData(item)
                binding.uiRouteOverview.setOnClickListener { onClick(item) }
                binding.uiRouteOverview.onDetailClick = { onDetailClick(it) }
            }
        )
    }

    /**
     * Same pattern as the generic overview layout, but bound to the public transport view and
     * binding.
     */
    fun getPublicTransportRouteOverviewLayout(
        onClick: (route: PublicTransportRouteOverviewItem) -> Unit,
        onDetailClick: (route: PublicTransportRouteOverviewItem) -> Unit
    ): AdapterItemLayout<PublicTransportRouteOverviewItem> {
        return AdapterItemLayout(
            PublicTransportRouteOverviewItem::class,
            layout = R.layout.element_public_transport_route_overview_item,
            payloadHandler = { view, payloads ->
                val binding = ElementPublicTransportRouteOverviewItemBinding.bind(view)
                val payload = payloads.lastOrNull() as? RouteOverviewChangePayload
                if (payload != null) {
                    // Applies the payload in the same order as the generic layout: mode, then
                    // selection state for that mode, then whether the transportation mode is
                    // shown.
                    binding.uiPublicTransportRouteOverview.setOverviewMode(payload.overviewMode)
                    binding.uiPublicTransportRouteOverview.setSelectedState(
                        payload.overviewMode,
                        payload.selected
                    )
                    binding.uiPublicTransportRouteOverview.showTransportationMode(payload.showTransportMode)
                    true
                } else {
                    false
                }
            },
            handler = { view, item, _ ->
                val binding = ElementPublicTransportRouteOverviewItemBinding.bind(view)
                binding.uiPublicTransportRouteOverview.setData(item)
                binding.uiPublicTransportRouteOverview.setOnClickListener { onClick(item) }
                binding.uiPublicTransportRouteOverview.onDetailClick = { onDetailClick(it) }
            }
        )
    }

    /**
     * Reuses the generic route overview layout and binding but only calls setLoading, ignoring the
     * item's contents.
     */
    fun getRouteOverviewLoadingLayout(): AdapterItemLayout<RouteLoadingItem> {
        return AdapterItemLayout(
            RouteLoadingItem::class,
            layout = R.layout.element_route_overview_item,
            handler = { view, _, _ ->
                val binding = ElementRouteOverviewItemBinding.bind(view)
                binding.uiRouteOverview.setLoading()
            }
        )
    }

    /**
     * Shares the transportation-mode layout and styling with getTransportationModeLayout, but its
     * callback takes no argument, so a tap reports no mode.
     */
    fun getTransportationComparisonLayout(
        onClick: () -> Unit
    ): AdapterItemLayout<RouteTransportationComparisonItem> {
        return AdapterItemLayout(
            clazz = RouteTransportationComparisonItem::class,
            layout = R.layout.element_route_transportation_mode,
            handler = { view, item, _ ->
                val binding = ElementRouteTransportationModeBinding.bind(view)
                val routeTransportItem = item as RouteTransportationItem
                applyRouteTransportationItem(binding, routeTransportItem, view.context)
                binding.uiRoot.setOnClickListener { onClick() }
            },
        )
    }

    /**
     * Both selection branches set the background and the icon tint, so a recycled view never keeps
     * the other state's styling. The content description comes from the mode's nameRes, so the
     * icon is announced by mode name.
     */
    private fun applyRouteTransportationItem(
        view: ElementRouteTransportationModeBinding,
        data: RouteTransportationItem,
        context: Context
    ) {
        view.uiTransportIcon.setImageResource(data.iconRes)
        view.uiTransportIcon.contentDescription = context.getString(data.mode.nameRes)
        if (data.selected) {
            view.uiRoot.setBackgroundResource(
                R.drawable.drawable_rounded_square_brand
            )
            view.uiTransportIcon.imageTintList = ContextCompat.getColorStateList(
                context,
                R.color.black
            )
        } else {
            view.uiRoot.setBackgroundResource(
                R.drawable.drawable_rounded_square_button_background_light
            )
            view.uiTransportIcon.imageTintList = ContextCompat.getColorStateList(
                context,
                R.color.icon_on_bg_primary
            )
        }
        // Maps the loading state to visibility. LOADING shows the holder and spinner, ERROR and
        // LOADED first strip loading views from uiRoot, and NOT_LOADED only hides the duration and
        // spinner without touching the holder.
        when (data.state) {
            LoadingState.LOADING -> {
                view.durationLoadingHolder.makeVisible()
                view.uiProgress.makeVisible()
                view.uiTransportDurationTv.makeGone()
            }

            LoadingState.ERROR -> {
                view.uiRoot.removeLoadingViews()
                view.uiTransportDurationTv.makeGone()
                view.uiProgress.makeGone()
            }

            // Unlike ERROR and LOADED, this branch does not call removeLoadingViews, so any
            // loading views already added to uiRoot stay in place.
            LoadingState.NOT_LOADED -> {
                view.uiTransportDurationTv.makeGone()
                view.uiProgress.makeGone()
            }

            LoadingState.LOADED -> {
                view.uiRoot.removeLoadingViews()
                // The let block ends in an assignment and returns Unit, so the run fallback fires
                // only when durationInM is null. A value of 25 is turned into 25L and formatted by
                // LocalizationHelper with the view's context.
                data.durationInM?.let { duration ->
                    view.durationLoadingHolder.makeVisible()
                    view.uiProgress.makeGone()
                    view.uiTransportDurationTv.makeVisible()
                    view.uiTransportDurationTv.text =
                        LocalizationHelper.getLocalizedDuration(context, duration.toLong())
                } ?: run {
                    view.uiTransportDurationTv.makeGone()
                    view.uiProgress.makeGone()
                }
            }
        }
    }

    /**
     * The error icon is set only when both mode and its drawableRes are non-null. Otherwise the
     * view keeps whatever icon it already showed.
     */
    fun getRouteErrorLayout(): AdapterItemLayout<RouteErrorItem> {
        return AdapterItemLayout(
            clazz = RouteErrorItem::class,
            layout = R.layout.element_route_error_item,
            handler = { view, item, _ ->
                val binding = ElementRouteErrorItemBinding.bind(view)
                item.mode?.drawableRes?.let {
                    binding.uiIcon.setImageResource(it)
                }
                when (item.exception) {
                    // Public transport, walking and cycling get a title formatted with their route
                    // type. CAR, other modes and a null mode get the internal-server-error title,
                    // but the message below stays the no-suitable-provider text.
                    ExceptionCause.NO_SUITABLE_PROVIDER -> {
                        val title = when (item.mode) {
                            TransportationMode.PUBLIC_TRANSPORT -> view.context.getString(R.string.routing_error_routeType_publicTransport)
                            TransportationMode.PEDESTRIAN -> view.context.getString(R.string.routing_error_routeType_walk)
                            TransportationMode.BICYCLE -> view.context.getString(R.string.routing_error_routeType_bike)
                            else -> null
                        }
                        binding.uiErrorTitle.text = if (title != null) {
                            view.context.getString(R.string.routing_error_noSuitableProvider_title, title)
                        } else {
                            // Fallback title for modes without a route type text
                            view.context.getString(R.string.routing_error_internalServerError_title)
                        }
                        binding.uiErrorInfo.text = view.context.getString(R.string.routing_error_noSuitableProvider_message)
                    }
                    // Car, bicycle and pedestrian get a title formatted with their route type.
                    // Public transport, other modes and null leave title null, and that yields the
                    // public-transport-specific provider error title.
                    ExceptionCause.PROVIDER_ERROR -> {
                        val title = when (item.mode) {
                            TransportationMode.BICYCLE -> view.context.getString(R.string.routing_error_routeType_bike)
                            TransportationMode.PEDESTRIAN -> view.context.getString(R.string.routing_error_routeType_walk)
                            TransportationMode.CAR -> view.context.getString(R.string.routing_error_routeType_car)
                            TransportationMode.PUBLIC_TRANSPORT -> null
                            else -> null
                        }
                        // isNullOrEmpty also catches an empty resolved string, which then falls
                        // back to the public transport title instead of formatting an empty route
                        // type.
                        binding.uiErrorTitle.text = if (title.isNullOrEmpty()) {
                            view.context.getString(R.string.routing_error_providerError_title_publicTransport)
                        } else {
                            view.context.getString(R.string.routing_error_providerError_title, title)
                        }
                        binding.uiErrorInfo.text = view.context.getString(R.string.routing_error_providerError_message)
                    }
                    else -> {
                        // Any other cause, including a null exception, shows the generic
                        // internal-server-error title and message.
                        binding.uiErrorTitle.text = view.context.getString(R.string.routing_error_internalServerError_title)
                        binding.uiErrorInfo.text = view.context.getString(R.string.routing_error_internalServerError_message)
                    }
                }
            },
        )
    }

    /**
     * item.text is a string resource id resolved through the view's context, so the text follows
     * that context's locale.
     */
    fun getLoginTeaserItemLayout(): AdapterItemLayout<LoginTeaserItem> {
        return AdapterItemLayout(
            clazz = LoginTeaserItem::class,
            layout = R.layout.element_login_teaser_item,
            handler = { view, item, _ ->
                val binding = ElementLoginTeaserItemBinding.bind(view)
                binding.tvLoginTeaserItemText.text = view.context.getString(item.text)
            },
        )
    }
}
