/*
 * Builds the list item layouts for a route search: one for each destination button, one for a
 * collapsed group of intermediate stops, and one loading placeholder. Each function returns an
 * AdapterItemLayout that pairs a data class with a layout resource and a handler. The handler
 * binds a recycled view to one item and its adapter position. Callers pass in the click callbacks,
 * which receive the item and that position, so the handlers only forward events.
 */
package at.talvenex.smr.ui.search

import android.content.ClipData
import android.content.ClipDescription
import android.widget.TextView
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementRouteCollapsedItemBinding
import at.talvenex.smr.databinding.ElementRouteDestinationItemBinding
import at.talvenex.smr.databinding.ElementRouteLoadingItemBinding
import at.talvenex.smr.ui.route.CollapsedRouteSearchItem
import at.talvenex.smr.ui.route.LoadingRouteSearchItem
import at.talvenex.smr.ui.route.RouteSearchButtonData
import at.talvenex.smr.ui.route.RouteSearchType
import at.talvenex.smr.util.loading.enableLoading
import at.talvenex.smr.util.recyclerview.AdapterItemLayout

object SearchLayout {

    /**
     * This label marks drag payloads that come from destination buttons. The clip built below
     * carries no MIME types and an empty text item, so the label is what identifies it.
     */
    const val CLIP_LABEL_ROUTE_SEARCH_BUTTON_ITEM = "ROUTE_SEARCH_BUTTON"

    fun getRouteSearchButtonItemLayout(
        routeSearchType: RouteSearchType,
        onClick: (button: RouteSearchButtonData, index: Int) -> Unit,
        onModify: (button: RouteSearchButtonData, index: Int) -> Unit
    ) =
        AdapterItemLayout(
            clazz = RouteSearchButtonData::class,
            layout = R.layout.element_route_destination_item,
            handler = { itemView, routeSearchButton, position -> itemView.run {

                with(ElementRouteDestinationItemBinding.bind(this)) {

                    uiRouteSearchButton.setData(routeSearchType, routeSearchButton)

                    val dragShadowBuilder = RouteSearchDragShadowBuilder(
                        view = uiRouteSearchButton
                    )

                    val dragData = ClipData(
                        ClipDescription(
                            CLIP_LABEL_ROUTE_SEARCH_BUTTON_ITEM,
                            arrayOf()
                        ), ClipData.Item("")
                    )

                    // A drag starts only from the drag handle. The item's internalId is passed as
                    // local state so a drop target can tell which button was dragged, and flags of
                    // 0 keep the drag inside this app.
                    uiRouteSearchButton.onDragHandleTouch = {
                        uiRouteSearchButton.startDragAndDrop(
                            dragData,
                            dragShadowBuilder,
                            routeSearchButton.internalId,
                            0
                        )
                    }

                    // Views are recycled, so the listener must be cleared for disabled buttons.
                    // Otherwise a listener set while an enabled item was bound would still fire.
                    if (routeSearchButton.enabled) {
                        uiRouteSearchButton.setOnClickListener {
                            onClick(routeSearchButton, position)
                        }
                    } else {
                        uiRouteSearchButton.setOnClickListener(null)
                    }

                    uiModifyDestinationButton.setImageResource(
                        routeSearchButton.modifyType.buttonIconRes
                    )
                    findViewById<TextView>(R.id.uiModifyDestinationLabel)
                        .setText(routeSearchButton.modifyType.labelRes)

                    // The modify action is wired whether or not the button is enabled.
                    uiModifyDestinationClickArea.setOnClickListener {
                        onModify(routeSearchButton, position)
                    }

                }

            } }
        )

    fun getCollapsedSearchItemLayout(onClick: () -> Unit) =
        AdapterItemLayout(
            clazz = CollapsedRouteSearchItem::class,
            layout = R.layout.element_route_collapsed_item,
            handler = { itemView, collapsed, position -> itemView.run {
                with(ElementRouteCollapsedItemBinding.bind(this)) {
                    // The collapsed count fills the format string's argument, and the whole row
                    // view takes the click.
                    uiCollapsedItemsTv.text = context.getString(
                        R.string.search_route_intermediateStops_format,
                        collapsed.count
                    )
                    setOnClickListener { onClick() }
                }
            } }
        )

    fun getLoadingSearchItemLayout() =
        AdapterItemLayout(
            clazz = LoadingRouteSearchItem::class,
            layout = R.layout.element_route_loading_item,
            handler = { itemView, _, _ -> itemView.run {

                with(ElementRouteLoadingItemBinding.bind(this)) {
                        // The loading item carries no data, so the handler ignores the item and
                        // its position and turns on loading for both views on every bind.
                        uiLoading.enableLoading()
                        uiIconLoading.enableLoading()
                }

            } }
        )

}
