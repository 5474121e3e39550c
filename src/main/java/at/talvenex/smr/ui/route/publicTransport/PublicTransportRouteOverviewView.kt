/*
 * Shows one public transport route option: the duration and delays, label icons, a selection
 * banner, an info line, a transport mode icon, a segment strip and a details button. Each setData
 * call pushes every field of the item into the child views, so the same view can be rebound to
 * another item. A tap on the segment strip is forwarded as a click on this whole view. The details
 * button passes the most recently bound item to onDetailClick.
 */
package at.talvenex.smr.ui.route.publicTransport

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementPublicTransportRouteOverviewBinding
import at.talvenex.smr.ui.bottomsheet.content.items.PublicTransportRouteOverviewItem
import at.talvenex.smr.ui.bottomsheet.content.items.RouteLabel
import at.talvenex.smr.ui.bottomsheet.content.items.RouteOverviewMode
import at.talvenex.smr.util.extensions.addMargin
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.px
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.helper.LocalizationHelper

class PublicTransportRouteOverviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    /**
     * Public, so outer code can reach the child views directly.
     */
    val viewBinding: ElementPublicTransportRouteOverviewBinding by viewBinding(
        ElementPublicTransportRouteOverviewBinding::inflate
    )

    /**
     * Read when the details button is clicked, not when it is bound, so it can be set before or
     * after setData.
     */
    var onDetailClick: ((PublicTransportRouteOverviewItem) -> Unit)? = null

    init {
        // Segment taps call callOnClick, which runs whatever click listener is set on this whole
        // view.
        viewBinding.uiSegments.onClick = { callOnClick() }
    }

    fun setData(data: PublicTransportRouteOverviewItem) {
        setOverviewMode(data.overviewMode)

        viewBinding.uiDurationView.setDuration(
            data.durationInM,
            data.departure,
            data.arrival,
            data.departureDelayInM,
            data.arrivalDelayInM,
            isCancelled = data.isCancelled
        )

        // Runs before the selection and info line updates, and rebuilds the label row from
        // scratch.
        setLabels(data.labels)

        setSelectedState(data.overviewMode, data.selected)

        setAdditionalInfo(data)

        viewBinding.uiTransporationModeIcon.setImageResource(data.transportationMode.drawableRes)
        showTransportationMode(data.showTransportMode)

        viewBinding.uiSegments.setData(data.transportationMode, data.sections)

        // Replaced on each call, so a click always reports the item from the latest setData.
        viewBinding.uiDetailsButton.setOnClickListener {
            onDetailClick?.invoke(data)
        }
    }

    fun setSelectedState(overviewMode: RouteOverviewMode, selected: Boolean) {
        // The banner shows only for a selected route in LARGE mode. Every other combination hides
        // it with GONE, so it takes no space.
        if (overviewMode == RouteOverviewMode.LARGE && selected) {
            //selection banner
            viewBinding.uiSelectedBanner.makeVisible()
        } else {
            viewBinding.uiSelectedBanner.makeGone()
        }
    }

    /**
     * cancelled > unreachable > transfers + fare > fare > transfers > nothing
     */
    private fun setAdditionalInfo(data: PublicTransportRouteOverviewItem) {
        // Only the first matching branch runs: a route that is both cancelled and unreachable
        // shows just the cancelled text. Each branch sets the text colour because a rebound view
        // may still hold red from an earlier item.
        when {
            //cancelled
            data.isCancelled -> {
                viewBinding.uiInfoTv.setTextColor(ContextCompat.getColor(context, R.color.component_red))
                viewBinding.uiInfoTv.text = resources.getString(R.string.search_route_info_cancelled)
                viewBinding.uiInfoTv.makeVisible()
            }
            //unreachable
            data.isReachable.not() -> {
                viewBinding.uiInfoTv.setTextColor(ContextCompat.getColor(context, R.color.component_red))
                viewBinding.uiInfoTv.makeVisible()
                viewBinding.uiInfoTv.text = resources.getString(R.string.search_route_info_unreachable)
            }
            else -> {
                viewBinding.uiInfoTv.setTextColor(ContextCompat.getColor(context, R.color.typography_secondary))
                //transfers + fare
                val labels: MutableList<String> = mutableListOf()
                // Zero transitions adds no transfers label.
                if (data.transitions > 0) {
                    labels.add(context.getString(R.string.search_route_info_transfers, data.transitions))
                }

                // A null fare or a null fare sum leaves out the price.
                if (data.fare?.fareSum != null) {
                    labels.add(LocalizationHelper.getLocalizedCurrency(context, data.fare.fareSum!!))
                }
                // For example, two transfers plus a fare give the transfers text and the localized
                // price joined by the dot separator. With neither, the info line is hidden.
                if (labels.size > 0) {
                    viewBinding.uiInfoTv.makeVisible()
                    viewBinding.uiInfoTv.text = labels.joinToString(context.getString(R.string.separator_dot))
                } else {
                    viewBinding.uiInfoTv.makeGone()
                }
            }
        }

    }

    private fun setLabels(labels: Set<RouteLabel>) {
        // Cleared first so that rebinding does not pile up icons from earlier items.
        viewBinding.uiLabelHolder.removeAllViews()
        labels.forEach {
            val view = AppCompatImageView(context)
            view.setImageResource(it.drawableRes)
            view.setBackgroundResource(R.drawable.drawable_rounded_small_square_grey_light)
            viewBinding.uiLabelHolder.addView(view)
            // The margin is set after addView, once the icon belongs to the holder.
            view.addMargin(6.px)
        }
    }

    /**
     * Public, so callers can toggle the mode icon apart from setData.
     */
    fun showTransportationMode(show: Boolean) {
        viewBinding.uiTransporationModeIcon.makeVisibleIfTrue(show)
    }

    fun setOverviewMode(overviewMode: RouteOverviewMode) {
    }
}
