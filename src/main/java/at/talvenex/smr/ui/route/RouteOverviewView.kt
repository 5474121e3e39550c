/*
 * Renders a summary card for one route option, showing its duration, distance, delay badge, label
 * icons, up to three info rows, a selected banner, a transport icon and a details button. setData
 * fills every part from one GenericRouteOverviewItem and then stores that item in lastUsedData, so
 * setOverviewMode can rebuild the info rows later without new data. setLines collects candidate
 * rows from the item, and applyLines sorts them, merges some pairs onto one row and fills at most
 * three text views. setLoading puts loading placeholders over the time texts, first row and
 * details button and hides the button; the next setData makes the button visible again.
 */
package at.talvenex.smr.ui.route

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import at.talvenex.smr.R
import at.talvenex.smr.data.route.time.RouteTimeMode
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.databinding.ElementRouteOverviewBinding
import at.talvenex.smr.net.model.RouteMetrics
import at.talvenex.smr.ui.bottomsheet.content.items.AdditionalRouteInformation
import at.talvenex.smr.ui.bottomsheet.content.items.GenericRouteOverviewItem
import at.talvenex.smr.ui.bottomsheet.content.items.RouteLabel
import at.talvenex.smr.ui.bottomsheet.content.items.RouteOverviewMode
import at.talvenex.smr.ui.bottomsheet.content.items.RouteQualifier
import at.talvenex.smr.util.extensions.addMargin
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeInVisible
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.px
import at.talvenex.smr.util.extensions.toLocalTime
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.loading.enableLoading
import org.threeten.bp.Instant

/**
 * The constructor takes the context and an AttributeSet, so the view can be inflated from layout
 * XML.
 */
class RouteOverviewView(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {
    // region [View Binding]
    private val viewBinding: ElementRouteOverviewBinding by viewBinding(ElementRouteOverviewBinding::inflate)
    // endregion

    // region [Internal Properties]
    private var lastUsedData: GenericRouteOverviewItem? = null
    // endregion

    // region [External Properties]
    var onDetailClick: ((GenericRouteOverviewItem) -> Unit)? = null
    // endregion

    // region [Lifecycle]
    fun setData(data: GenericRouteOverviewItem) {
        // At this point lastUsedData still holds the previous item, or null on the first call, so
        // any rows built here are replaced by the setLines call further down.
        setOverviewMode(data.overviewMode)

        // Duration
        viewBinding.uiDurationTv.text = LocalizationHelper.getLocalizedDuration(context, data.durationInM)
        viewBinding.uiSeparator.makeVisible()
        viewBinding.uiDistanceTv.text = LocalizationHelper.getLocalizedDistance(context, data.distanceInM)

        // Delay
        setDelay(data.delayInM)

        // Labels
        setLabels(data.labels)

        // Additional infos
        setLines(
            data.additionalInfo,
            data.qualifier,
            data.timeMode,
            data.departure,
            data.transportationMode,
            data.labels.contains(RouteLabel.ENVIRONMENTAL_ZONE),
            data.metrics,
            data.ecoRouteSaving
        )

        setSelectedState(data.overviewMode, data.selected)

        // The icon is set even when hidden; showTransportationMode alone decides whether it is
        // visible.
        viewBinding.uiTransporationModeIcon.setImageResource(data.transportationMode.drawableRes)

        showTransportationMode(data.showTransportMode)

        // The listener is replaced on each setData call, so it captures the current item rather
        // than an older one.
        viewBinding.uiDetailsButton.setOnClickListener {
            this.onDetailClick?.invoke(data)
        }
        // This undoes the makeInVisible call made by setLoading.
        viewBinding.uiDetailsButton.makeVisible()

        // The item is stored only after everything is drawn, so the setOverviewMode call at the
        // top of this method still sees the previous item.
        lastUsedData = data
    }

    fun setLoading() {
        // The two numbers passed to enableLoading differ per view.
        viewBinding.uiTimeTextsRoot.enableLoading(0.3f, 0.8f)
        viewBinding.uiFirstLine.enableLoading(0.4f, 0.8f)
        viewBinding.uiDetailsButton.enableLoading()
        viewBinding.uiDetailsButton.makeInVisible()
    }

    fun setOverviewMode(
        overviewMode: RouteOverviewMode,
    ) {
        // Before the first setData this does nothing; afterwards it rebuilds the rows from the
        // stored item.
        lastUsedData?.let {
            setLines(
                it.additionalInfo,
                it.qualifier,
                it.timeMode,
                it.departure,
                it.transportationMode,
                it.labels.contains(RouteLabel.ENVIRONMENTAL_ZONE),
                it.metrics,
                it.ecoRouteSaving
            )
        }
    }

    fun setSelectedState(
        overviewMode: RouteOverviewMode,
        selected: Boolean,
    ) {
        // The banner appears only for a selected item in LARGE mode; every other case sets it to
        // gone, so it takes no layout space.
        if (overviewMode == RouteOverviewMode.LARGE && selected) {
            viewBinding.uiSelectedBanner.makeVisible()
        } else {
            viewBinding.uiSelectedBanner.makeGone()
        }
    }

    // State (optional)
    private fun setDelay(
        delay: Long,
    ) {
        // The delay text is set even when the badge below ends up hidden.
        viewBinding.uiDelayTv.text = context.getString(
            R.string.plus_x,
            LocalizationHelper.getLocalizedDuration(
                context,
                delay,
            )
        )

        @ColorRes var durationTextColor = R.color.black

        // The delay picks the badge style: 5 or more is red, 2 to 4 is orange, and anything below
        // 2 (including zero and negatives) hides the badge. For example, a delay of 3 gives an
        // orange badge and orange duration text.
        when {
            delay >= 5L -> {
                durationTextColor = R.color.component_red
                viewBinding.uiDelayTv.setBackgroundResource(R.drawable.drawable_rounded_small_square_red)
                viewBinding.uiDelayTv.makeVisible()
            }
            delay >= 2L -> {
                durationTextColor = R.color.component_orange
                viewBinding.uiDelayTv.setBackgroundResource(R.drawable.drawable_rounded_small_square_orange)
                viewBinding.uiDelayTv.makeVisible()
            }
            else -> {
                viewBinding.uiDelayTv.makeGone()
            }
        }

        // The duration color always follows the delay branch, so a reused card returns to black
        // when the delay drops.
        viewBinding.uiDurationTv.setTextColor(ContextCompat.getColor(context, durationTextColor))
    }

    private fun setLabels(
        labels: Set<RouteLabel>
    ) {
        // Old icons are cleared first, so repeated setData calls don't stack up icons; an empty
        // set leaves the holder empty.
        viewBinding.uiLabelHolder.removeAllViews()

        labels.forEach { label ->
            val imageView = AppCompatImageView(context)
            imageView.setImageResource(label.drawableRes)
            imageView.setBackgroundResource(R.drawable.drawable_rounded_small_square_grey_light)
            viewBinding.uiLabelHolder.addView(imageView)

            // The margin is applied after the icon has been added to the holder.
            imageView.addMargin(6.px)
        }
    }

    private fun getTimeText(
        routeTimeMode: RouteTimeMode,
        departureTime: Instant,
        transportationMode: TransportationMode,
    ): String? {
        // A departure row exists only in ARRIVAL mode and only for the six listed modes. For
        // example, ARRIVAL with BICYCLE gives text, while any other mode or time mode gives null,
        // and no row is added.
        if (routeTimeMode == RouteTimeMode.ARRIVAL && listOf(
                TransportationMode.CAR,
                TransportationMode.BICYCLE,
                TransportationMode.PEDESTRIAN,
                TransportationMode.MOTORCYCLE,
                TransportationMode.CAMPER,
                TransportationMode.TRAILER,
            ).contains(transportationMode)
        ) {
            return context.getString(R.string.search_route_info_departure_format, LocalizationHelper.getLocalizedTime(departureTime.toLocalTime()))
        }

        return null
    }

    private fun setLines(
        additionalInfo: AdditionalRouteInformation,
        qualifier: RouteQualifier?,
        timeMode: RouteTimeMode,
        departureTime: Instant,
        transportationMode: TransportationMode,
        environmentalZone: Boolean,
        metrics: RouteMetrics?,
        ecoRouteSaving: Int?,
    ) {
        // Rows are collected in any order here; applyLines orders them by LineType.
        val lines = mutableListOf<Line>()

        getTimeText(
            timeMode,
            departureTime,
            transportationMode,
        )?.let {
            lines.add(
                Line(
                    LineType.DEPARTURE_TIME,
                    SpannableStringBuilder(it),
                )
            )
        }

        additionalInfo.toll?.let {
            // A toll of zero or less adds no row; return@let leaves only this lambda, so the steps
            // after it still run.
            if (it <= 0) {
                return@let
            }

            lines.add(
                Line(
                    LineType.TOLL_PRICE,
                    SpannableStringBuilder(
                        context.getString(
                            R.string.search_route_info_toll_format,
                            LocalizationHelper.getLocalizedCurrency(context, it)
                        )
                    )
                )
            )
        }

        // Unlike the toll, the fuel cost adds a row whenever it is non-null, even when it is zero.
        additionalInfo.fuelCosts?.let {
            lines.add(
                Line(
                    LineType.GAS_PRICE,
                    SpannableStringBuilder(
                        context.getString(
                            R.string.search_route_info_gasPrice_format,
                            LocalizationHelper.getLocalizedCurrency(context, it)
                        )
                    )
                )
            )
        }

        if (ecoRouteSaving != null) {
            val ecoRouteString = context.getString(
                R.string.search_route_info_ecoRoute_format,
                ecoRouteSaving.toString(),
            )

            lines.add(
                Line(
                    LineType.ECO_ROUTE,
                    SpannableStringBuilder(ecoRouteString).apply {
                        // The green span covers the whole text, from 0 to its length.
                        this.setSpan(
                            ForegroundColorSpan(
                                ContextCompat.getColor(
                                    context,
                                    R.color.component_green
                                )
                            ),
                            0,
                            this.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                )
            )
        }

        // An empty set adds no row; otherwise every entry is joined with the comma separator into
        // one row.
        if (additionalInfo.stickerRequiredIn.isNotEmpty()) {
            lines.add(
                Line(
                    LineType.VIGNETTE,
                    SpannableStringBuilder(
                        context.getString(
                            R.string.search_route_info_vignette_format,
                            additionalInfo.stickerRequiredIn.joinToString(context.getString(R.string.separator_comma))
                        )
                    )
                )
            )
        }

        if (additionalInfo.shortTermParking) {
            lines.add(
                Line(
                    LineType.PARKING,
                    SpannableStringBuilder(context.getString(R.string.search_route_info_shorttimeParking))
                )
            )
        }

        if (environmentalZone) {
            lines.add(
                Line(
                    LineType.ENVIRONMENTAL_ZONE,
                    SpannableStringBuilder(context.getString(R.string.route_detail_overview_environmentalZone_title))
                )
            )
        }

        val estimatedCo2Emissions = metrics?.co2emissions
        // A CO2 row needs one of the five listed modes and non-null metrics with an emissions
        // value. The value is divided by 1000 before it is formatted with zero fraction digits.
        if (listOf(TransportationMode.CAR, TransportationMode.MOTORCYCLE, TransportationMode.CAMPER, TransportationMode.TRAILER, TransportationMode.SHARING)
            .contains(transportationMode) && estimatedCo2Emissions != null
        ) {
            val co2Text = context.getString(R.string.search_route_info_co2emissions_format, LocalizationHelper.getLocalizedNumber(context, estimatedCo2Emissions / 1000, 0))
            lines.add(
                Line(
                    LineType.CO2_EMISSIONS,
                    SpannableStringBuilder(co2Text),
                )
            )
        }

        // The qualifier row is only a fallback, used when no other row was produced.
        if (lines.isEmpty() && qualifier != null) {
            lines.add(
                Line(
                    LineType.SHORT_OR_FAST_ROUTE,
                    SpannableStringBuilder(context.getString(qualifier.stringRes))
                )
            )
        }

        applyLines(lines)
    }

    private fun applyLines(lines: List<Line>) {
        val computedLines = mutableListOf<CharSequence>()

        // Order
        val orderedLines = lines.sortedBy { line ->
            line.type.ordinal
        }.toMutableList()

        // setLines adds each type at most once, so firstOrNull finds the only row of that type.
        val timeLine = orderedLines.firstOrNull {
            it.type == LineType.DEPARTURE_TIME
        }

        val tollLine = orderedLines.firstOrNull {
            it.type == LineType.TOLL_PRICE
        }

        val gasLine = orderedLines.firstOrNull {
            it.type == LineType.GAS_PRICE
        }

        val ecoLine = orderedLines.firstOrNull {
            it.type == LineType.ECO_ROUTE
        }

        // Prioritization
        val firstLine: SpannableStringBuilder?
        when {
            timeLine != null && tollLine != null -> {
                orderedLines.remove(timeLine)
                orderedLines.remove(tollLine)

                // joinToString produces a plain String, so any spans on the joined texts are
                // dropped.
                firstLine = SpannableStringBuilder(
                    listOf(timeLine, tollLine).joinToString(
                        context.getString(R.string.separator_dot)
                    ) {
                        it.text
                    }
                )
            }

            gasLine != null && ecoLine != null -> {
                orderedLines.remove(gasLine)
                orderedLines.remove(ecoLine)

                // Here gasLine's builder is appended to in place, so the eco row keeps its green
                // span, unlike in the joinToString branches.
                firstLine = gasLine.text
                    .append(context.getString(R.string.separator_dot))
                    .append(ecoLine.text)
            }

            tollLine != null && gasLine != null -> {
                orderedLines.remove(tollLine)
                orderedLines.remove(gasLine)

                firstLine = SpannableStringBuilder(
                    listOf(tollLine, gasLine).joinToString(
                        context.getString(R.string.separator_dot)
                    ) {
                        it.text
                    }
                )
            }

            else -> {
                firstLine = null
            }
        }

        firstLine?.let {
            computedLines.add(it)
        }

        var totalPairs = orderedLines.size <= 3 && computedLines.isNotEmpty()
        if (orderedLines.size > 3 || computedLines.isEmpty()) {
            totalPairs = orderedLines.size <= 2
        }

        // The loop fills at most three rows. Once two rows are filled and more than one row is
        // left, all remaining rows are joined into the third row. For example, with one merged row
        // and four left, row two is the first one left and row three joins the other three.
        while (orderedLines.isNotEmpty() && computedLines.size < 3) {
            // This branch removes nothing from orderedLines; the loop still ends because
            // computedLines reaches three.
            if (computedLines.size == 2 && orderedLines.size > 1) {
                // We need to pair the remaining items, because we've got too many of them
                computedLines.add(
                    SpannableStringBuilder(
                        orderedLines.joinToString(context.getString(R.string.separator_dot)) {
                            it.text
                        }
                    )
                )
            } else {
                computedLines.add(
                    orderedLines.removeAt(0).text
                )
            }
        }

        if (computedLines.isNotEmpty()) {
            viewBinding.uiFirstLine.makeVisible()

            // The second and third rows are hidden first and then shown only when there is text
            // for them, so rows left from a longer earlier list don't stay visible.
            viewBinding.uiFirstLine.text = computedLines.first()
            viewBinding.uiSecondLine.makeGone()
            viewBinding.uiThirdLine.makeGone()

            if (computedLines.size >= 3) {
                viewBinding.uiSecondLine.makeVisible()
                viewBinding.uiSecondLine.text = computedLines[1]

                viewBinding.uiThirdLine.makeVisible()
                viewBinding.uiThirdLine.text = computedLines[2]
            } else if (computedLines.size >= 2) {
                viewBinding.uiSecondLine.makeVisible()
                viewBinding.uiSecondLine.text = computedLines[1]
            }
        } else {
            // With no rows at all, the whole text block is hidden.
            viewBinding.uiFirstLine.makeGone()
            viewBinding.uiSecondLine.makeGone()
            viewBinding.uiThirdLine.makeGone()
        }
    }

    fun showTransportationMode(show: Boolean) {
        viewBinding.uiTransporationModeIcon.makeVisibleIfTrue(show)
    }
    // endregion
}
