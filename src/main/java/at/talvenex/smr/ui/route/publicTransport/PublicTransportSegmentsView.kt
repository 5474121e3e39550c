/*
 * Lays out a route's sections as a row of segment views inside a scroll view, with an image
 * separator between each pair of consecutive sections and an optional gradient fade at the end.
 * setData rebuilds the row, then waits for the scroll view, the row and the first separator to be
 * drawn. The first separator's measured width then decides whether every separator is clamped to a
 * minimum or maximum width through applyWidthToSeparators. The fadeOut flag, read once from XML
 * attributes in init, controls whether the fade overlay may appear when separators are squeezed.
 */
package at.talvenex.smr.ui.route.publicTransport

import androidx.core.view.updatePaddingRelative
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.doOnLayout
import androidx.core.view.doOnPreDraw
import at.talvenex.smr.R
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.databinding.ElementPublicTransportSegmentsBinding
import at.talvenex.smr.net.model.RouteSection
import at.talvenex.smr.net.model.RouteSectionType
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.px
import at.talvenex.smr.util.extensions.updatePadding
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.logger.logd

@Suppress("UNUSED_PARAMETER")
class PublicTransportSegmentsView(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayoutCompat(context, attrs) {

    private val viewBinding by viewBinding(ElementPublicTransportSegmentsBinding::inflate)

    /**
     * These sizes are read once at construction; the min and max widths bound the width that the
     * pre-draw pass in setData may give every separator.
     */
    private val SEPARATOR_HEIGHT =
        context.resources.getDimensionPixelSize(R.dimen.public_transport_segment_separator_height)
    private val SEPARATOR_MAX_WIDTH =
        context.resources.getDimensionPixelSize(R.dimen.public_transport_segment_separator_max_width)
    private val SEPARATOR_MIN_WIDTH =
        context.resources.getDimensionPixelSize(R.dimen.public_transport_segment_separator_min_width)

    var onClick: (() -> Unit)? = null

    /**
     * Defaults to true when no attributes are given or the attribute is absent; false keeps the
     * overlay hidden even when separators are squeezed to the minimum.
     */
    private var fadeOut: Boolean = true

    init {
        // onClick is read at click time, so assigning it after construction still takes effect.
        viewBinding.uiRoot.setOnClickListener { onClick?.invoke() }

        attrs?.let { attributeSet ->
            val attributes = context.obtainStyledAttributes(
                attributeSet,
                R.styleable.PublicTransportSegmentsView,
                0,
                0
            )

            fadeOut = attributes.getBoolean(
                R.styleable.PublicTransportSegmentsView_fadeOut,
                true
            )

            // With fading off, the overlay is hidden and the end padding reserved for it is
            // dropped.
            if (fadeOut.not()) {
                viewBinding.uiSegmentGradientOverlay.makeGone()
                viewBinding.uiScrollView.updatePaddingRelative(end = 0)
            }

            // Apply the view's own start padding to the scroll view
            viewBinding.uiScrollView.updatePaddingRelative(start = paddingStart)

            attributes.recycle()
        }
    }

    fun setData(transportationMode: TransportationMode, sections: List<RouteSection>) {
        // Clearing first makes each call replace the row rather than append to it; an empty list
        // leaves the row empty and gives the pre-draw pass no separator to measure.
        viewBinding.uiRoot.removeAllViews()

        val separatorViews = mutableListOf<View>()

        sections.forEachIndexed { idx: Int, segment: RouteSection ->
            val separatorView =
                if (idx != 0) {
                    val view = AppCompatImageView(context)
                    // Wrap-content width with weight 1 makes separators split leftover row space
                    // equally; the pre-draw pass may later swap these params for a fixed width
                    // without weight.
                    view.layoutParams =
                        LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            SEPARATOR_HEIGHT,
                            1f
                        ).apply {
                            marginStart = view.context.resources.getDimensionPixelOffset(R.dimen.margin_small)
                            marginEnd = view.context.resources.getDimensionPixelOffset(R.dimen.margin_small)
                        }
                    view.setImageResource(R.drawable.drawable_public_transport_segment_separator)
                    view.id = generateViewId()
                    view
                } else null

            if (separatorView != null) {
                separatorViews.add(separatorView)
                viewBinding.uiRoot.addView(separatorView)
            }

            // Used as an expression, this when must cover every RouteSectionType, so a new type
            // needs its own branch here.
            val segmentView: View = when (segment.type) {
                RouteSectionType.WALK -> {
                    WalkSegmentView(context).apply {
                        id = generateViewId()
                        applyData(segment)
                    }
                }

                RouteSectionType.RIDE -> {
                    RideSegmentView(context).apply {
                        id = generateViewId()
                        applyData(segment)
                    }
                }

                RouteSectionType.DRIVE -> {
                    // Bike-and-ride routes show a bicycle icon for drive sections; every other
                    // mode uses the generic ride icon.
                    val iconDrawableRes = when (transportationMode) {
                        TransportationMode.BIKE_N_RIDE -> R.drawable.ic_transportation_mode_bicycle_black_primary
                        else -> R.drawable.ic_segment_ride_black_secondary
                    }

                    AppCompatImageView(context).apply {
                        layoutParams = LayoutParams(
                            context.resources.getDimensionPixelSize(R.dimen.public_transport_segment_icon_size),
                            context.resources.getDimensionPixelSize(R.dimen.public_transport_segment_icon_size)
                        )
                        setImageResource(iconDrawableRes)
                        id = generateViewId()
                    }
                }
            }

            viewBinding.uiRoot.addView(segmentView)
        }

        viewBinding.uiRoot.requestLayout()

        // Keep the separator width between the minimum and maximum width once measured
        viewBinding.uiScrollView.doOnPreDraw {
            // Nesting waits until the scroll view, the row and the first separator are measured,
            // so measuredWidth holds the weighted share; the first separator's width is taken as
            // representative of all of them.
            viewBinding.uiRoot.doOnPreDraw {
                separatorViews.firstOrNull()?.doOnPreDraw { separator ->
                    logd("separator width: ${separator.measuredWidth}")
                    // E.g. with a 40 px minimum and 30 px measured, every separator becomes 40 px,
                    // the row can overflow the scroll view, and wider end padding plus the fade
                    // hint at the hidden part.
                    if (separator.measuredWidth < SEPARATOR_MIN_WIDTH) {
                        logd("smaller than min separator width, setting to min width: $SEPARATOR_MIN_WIDTH")

                        // the separator is smaller than the minimum size so make all the same and display a fade overlay
                        viewBinding.uiScrollView.updatePaddingRelative(top = 0, end = 64.px, bottom = 0)
                        viewBinding.uiSegmentGradientOverlay.makeVisibleIfTrue(fadeOut)

                        applyWidthToSeparators(separatorViews, SEPARATOR_MIN_WIDTH)
                    } else {
                        // Within the bounds, separators keep their weighted width; above the
                        // maximum they are capped so a wide row does not stretch them without
                        // limit.
                        if (separator.measuredWidth > SEPARATOR_MAX_WIDTH) {
                            logd("larger than max separator width, capping to max width: $SEPARATOR_MAX_WIDTH")

                            // the separator is larger than the maximum size. Set the maximum size so they are all the same
                            applyWidthToSeparators(separatorViews, SEPARATOR_MAX_WIDTH)
                        }
                        // Padding and overlay are reset on this branch so a later setData that
                        // fits undoes the fade state left by an earlier overflowing one.
                        viewBinding.uiScrollView.updatePaddingRelative(
                            top = 0,
                            end = context.resources.getDimensionPixelSize(R.dimen.margin_default),
                            bottom = 0
                        )
                        viewBinding.uiSegmentGradientOverlay.makeGone()
                    }
                }
            }
        }
    }

    /**
     * Gives each separator fixed-width params with no weight, keeping height and margins. A
     * separator that has not finished layout gets the change deferred to its next completed layout
     * instead.
     */
    private fun applyWidthToSeparators(separators: List<View>, width: Int) {
        separators.forEach { separator ->
            if (separator.isLaidOut && !separator.isLayoutRequested) {
                separator.layoutParams =
                    LayoutParams(width, SEPARATOR_HEIGHT).apply {
                        marginStart = context.resources.getDimensionPixelOffset(R.dimen.margin_small)
                        marginEnd = context.resources.getDimensionPixelOffset(R.dimen.margin_small)
                    }
                separator.requestLayout()
            } else {
                separator.doOnLayout {
                    separator.layoutParams =
                        LayoutParams(width, SEPARATOR_HEIGHT).apply {
                            marginStart = context.resources.getDimensionPixelOffset(R.dimen.margin_small)
                            marginEnd = context.resources.getDimensionPixelOffset(R.dimen.margin_small)
                        }
                    separator.requestLayout()
                }
            }
        }
    }
}
