/*
 * Builds a trip-detail panel that shows an overall eco score as a ring chart and four sub-scores
 * (acceleration, braking, speeding, idling). Each sub-score has a text value, a two-layer badge
 * icon and an optional trend icon. Every constructor inflates the same layout into this
 * RelativeLayout and then calls initCustomView, which binds all the lateinit view fields, so any
 * public setter may be called as soon as construction returns. Callers pass in already formatted
 * text, colors and drawable ids, and the view computes no scores itself. The four sub-score groups
 * follow one pattern, and each method touches only its own group's views.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.shared.view

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.views.scorechart.CircleGraph
import at.talvenex.subappconnectedcar.views.scorechart.CircleGraphSegment

/**
 * Keeps no state of its own beyond references to its child views; the shown values live only in
 * those views.
 */
class EcoScoreItemView : RelativeLayout {

    /**
     * Used when the panel is created from code, so no XML attributes apply to this RelativeLayout.
     */
    constructor(context: Context?) : super(context) {
        val layoutInflater = LayoutInflater.from(getContext())
        // With root this and attachToRoot true, the layout's children are added to this view and
        // inflate returns this view itself, so the lookups in initCustomView search the newly
        // added children.
        val view = layoutInflater.inflate(
            R.layout.smartconnect__trip_detail_eco_score_item_layout,
            this,
            true
        )
        // Must run after inflation, because before it the child views the lookups expect do not
        // exist yet.
        initCustomView(view)
    }

    /**
     * Used by XML inflation; attrs carries the attributes written on this view's tag in the parent
     * layout.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        val layoutInflater = LayoutInflater.from(getContext())
        val view = layoutInflater.inflate(
            R.layout.smartconnect__trip_detail_eco_score_item_layout,
            this,
            true
        )
        initCustomView(view)
    }

    /**
     * Runs the same inflate-then-bind sequence; defStyleAttr is only handed to RelativeLayout.
     */
    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        val layoutInflater = LayoutInflater.from(getContext())
        val view = layoutInflater.inflate(
            R.layout.smartconnect__trip_detail_eco_score_item_layout,
            this,
            true
        )
        initCustomView(view)
    }

    /**
     * Relies on the four-argument View constructor, which Android provides from API level 21 on.
     */
    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        val layoutInflater = LayoutInflater.from(getContext())
        val view = layoutInflater.inflate(
            R.layout.smartconnect__trip_detail_eco_score_item_layout,
            this,
            true
        )
        initCustomView(view)
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // Eco score chart
    //
    ///////////////////////////////////////////////////////////////////////////

    private lateinit var vEcoScoreChart: CircleGraph

    /**
     * Converts each Pair into a CircleGraphSegment, passing first as the Float argument and second
     * as the Int, keeps the list order, and hands the whole list to the chart in one drawGraph
     * call. For example, two pairs give a two-segment list in the same order, and an empty list
     * passes on an empty segment list. strokeWidth goes to the chart unchanged.
     */
    fun updateEcoScoreChart(segments: List<Pair<Float, Int>>, strokeWidth: Float) {
        val circleGraphSegments = mutableListOf<CircleGraphSegment>()
        segments.forEach {
            circleGraphSegments.add(CircleGraphSegment(it.first, it.second))
        }

        vEcoScoreChart.drawGraph(circleGraphSegments, strokeWidth)
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // Average eco score value
    //
    ///////////////////////////////////////////////////////////////////////////

    private lateinit var vAverageEcoScoreValue: TextView

    /**
     * Shows the string exactly as given, so rounding or units are up to the caller.
     */
    fun setAverageEcoScoreValue(value: String) {
        vAverageEcoScoreValue.text = value
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // Acceleration eco score value
    //
    ///////////////////////////////////////////////////////////////////////////

    private lateinit var vAccelerationScoreTextView: TextView
    /**
     * Base layer, which holds a drawable only for large values and is the layer tinted in that
     * case.
     */
    private lateinit var vAccelerationScoreFirstLayerIcon: ImageView
    /**
     * Top layer, which holds either the untinted layer-2 drawable for large values or the tinted
     * default icon otherwise.
     */
    private lateinit var vAccelerationScoreSecondLayerIcon: ImageView
    /**
     * Hidden with GONE and emptied by setShowAccelerationScoreTrendingIcon(false).
     */
    private lateinit var vAccelerationScoreTrendingIcon: ImageView

    fun setAccelerationScoreValue(value: String) {
        vAccelerationScoreTextView.text = value
    }

    /**
     * Chooses one of two badge styles. A large value gets two stacked drawables with only the
     * first one tinted, and any other value gets a single tinted default drawable on the second
     * layer while the first layer stays empty.
     */
    fun updateAccelerationScoreIcon(color: Int, isLargeValue: Boolean) {
        // Both layers are emptied first, so switching from large to small does not leave the old
        // layer-1 drawable showing under the default icon.
        vAccelerationScoreFirstLayerIcon.setImageResource(0)
        vAccelerationScoreSecondLayerIcon.setImageResource(0)

        if (isLargeValue) {
            vAccelerationScoreFirstLayerIcon.setImageResource(R.drawable.smartconnect__eco_score_value_icon_layer_1)
            vAccelerationScoreSecondLayerIcon.setImageResource(R.drawable.smartconnect__eco_score_value_icon_layer_2)
            // An earlier small-value call may have left a tint on this view, and clearing it keeps
            // layer 2 in its own colors.
            vAccelerationScoreSecondLayerIcon.clearColorFilter()
            // SRC_ATOP draws the color only where the drawable is opaque, so the icon keeps its
            // shape and only its color changes.
            vAccelerationScoreFirstLayerIcon.setColorFilter(
                color,
                PorterDuff.Mode.SRC_ATOP
            )
        } else {
            // The first layer keeps no drawable here, so a tint left on it by an earlier
            // large-value call has nothing to color.
            vAccelerationScoreSecondLayerIcon.setImageResource(R.drawable.smartconnect__eco_score_value_default_icon)
            vAccelerationScoreSecondLayerIcon.setColorFilter(
                color,
                PorterDuff.Mode.SRC_ATOP
            )
        }
    }

    /**
     * Showing only sets VISIBLE and does not restore an image. After a hide has cleared it,
     * updateAccelerationScoreTrendingIcon must be called again or the icon stays empty.
     */
    fun setShowAccelerationScoreTrendingIcon(show: Boolean) {
        if (show) {
            vAccelerationScoreTrendingIcon.visibility = View.VISIBLE
        } else {
            // The image is dropped together with the hide, and GONE, unlike INVISIBLE, also frees
            // the space the icon took in layout.
            vAccelerationScoreTrendingIcon.setImageResource(0)
            vAccelerationScoreTrendingIcon.visibility = View.GONE
        }
    }

    /**
     * icon is a drawable resource id, and each call replaces both the image and the tint.
     * Visibility is left as it is, so the icon only shows after
     * setShowAccelerationScoreTrendingIcon(true).
     */
    fun updateAccelerationScoreTrendingIcon(icon: Int, color: Int) {
        vAccelerationScoreTrendingIcon.setImageResource(icon)
        vAccelerationScoreTrendingIcon.setColorFilter(
            color,
            PorterDuff.Mode.SRC_ATOP
        )
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // Braking eco score value
    //
    ///////////////////////////////////////////////////////////////////////////

    private lateinit var vBrakingScoreTextView: TextView
    /**
     * These fields play the same roles as the acceleration icon fields above.
     */
    private lateinit var vBrakingScoreFirstLayerIcon: ImageView
    private lateinit var vBrakingScoreSecondLayerIcon: ImageView
    private lateinit var vBrakingScoreTrendingIcon: ImageView

    fun setBrakesScoreValue(value: String) {
        vBrakingScoreTextView.text = value
    }

    /**
     * Uses the same two-style logic and clearing order as updateAccelerationScoreIcon, applied to
     * the braking views.
     */
    fun updateBrakingScoreIcon(color: Int, isLargeValue: Boolean) {
        vBrakingScoreFirstLayerIcon.setImageResource(0)
        vBrakingScoreSecondLayerIcon.setImageResource(0)

        if (isLargeValue) {
            vBrakingScoreFirstLayerIcon.setImageResource(R.drawable.smartconnect__eco_score_value_icon_layer_1)
            vBrakingScoreSecondLayerIcon.setImageResource(R.drawable.smartconnect__eco_score_value_icon_layer_2)
            vBrakingScoreSecondLayerIcon.clearColorFilter()
            vBrakingScoreFirstLayerIcon.setColorFilter(
                color,
                PorterDuff.Mode.SRC_ATOP
            )
        } else {
            vBrakingScoreSecondLayerIcon.setImageResource(R.drawable.smartconnect__eco_score_value_default_icon)
            vBrakingScoreSecondLayerIcon.setColorFilter(
                color,
                PorterDuff.Mode.SRC_ATOP
            )
        }
    }

    /**
     * Follows the same order rule as the acceleration trend icon, because a hide clears the image
     * and it must be set again after showing.
     */
    fun setShowBrakingScoreTrendingIcon(show: Boolean) {
        if (show) {
            vBrakingScoreTrendingIcon.visibility = View.VISIBLE
        } else {
            vBrakingScoreTrendingIcon.setImageResource(0)
            vBrakingScoreTrendingIcon.visibility = View.GONE
        }
    }

    /**
     * Replaces the braking trend image and tint without changing its visibility.
     */
    fun updateBrakingScoreTrendingIcon(icon: Int, color: Int) {
        vBrakingScoreTrendingIcon.setImageResource(icon)
        vBrakingScoreTrendingIcon.setColorFilter(
            color,
            PorterDuff.Mode.SRC_ATOP
        )
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // Speeding eco score value
    //
    ///////////////////////////////////////////////////////////////////////////

    private lateinit var vSpeedingScoreTextView: TextView
    /**
     * These fields play the same roles as the acceleration icon fields above.
     */
    private lateinit var vSpeedingScoreFirstLayerIcon: ImageView
    private lateinit var vSpeedingScoreSecondLayerIcon: ImageView
    private lateinit var vSpeedingScoreTrendingIcon: ImageView

    fun setSpeedingScoreValue(value: String) {
        vSpeedingScoreTextView.text = value
    }

    /**
     * Uses the same two-style logic as the other badge methods: clear both layers, then either
     * stack two drawables tinting only the first, or tint the default drawable on the second
     * layer.
     */
    fun updateSpeedingScoreIcon(color: Int, isLargeValue: Boolean) {
        vSpeedingScoreFirstLayerIcon.setImageResource(0)
        vSpeedingScoreSecondLayerIcon.setImageResource(0)

        if (isLargeValue) {
            vSpeedingScoreFirstLayerIcon.setImageResource(R.drawable.smartconnect__eco_score_value_icon_layer_1)
            vSpeedingScoreSecondLayerIcon.setImageResource(R.drawable.smartconnect__eco_score_value_icon_layer_2)
            vSpeedingScoreSecondLayerIcon.clearColorFilter()
            vSpeedingScoreFirstLayerIcon.setColorFilter(
                color,
                PorterDuff.Mode.SRC_ATOP
            )
        } else {
            vSpeedingScoreSecondLayerIcon.setImageResource(R.drawable.smartconnect__eco_score_value_default_icon)
            vSpeedingScoreSecondLayerIcon.setColorFilter(
                color,
                PorterDuff.Mode.SRC_ATOP
            )
        }
    }

    /**
     * Hiding empties the image as well, so updateSpeedingScoreTrendingIcon must follow a later
     * show.
     */
    fun setShowSpeedingScoreTrendingIcon(show: Boolean) {
        if (show) {
            vSpeedingScoreTrendingIcon.visibility = View.VISIBLE
        } else {
            vSpeedingScoreTrendingIcon.setImageResource(0)
            vSpeedingScoreTrendingIcon.visibility = View.GONE
        }
    }

    /**
     * Replaces the speeding trend image and tint without changing its visibility.
     */
    fun updateSpeedingScoreTrendingIcon(icon: Int, color: Int) {
        vSpeedingScoreTrendingIcon.setImageResource(icon)
        vSpeedingScoreTrendingIcon.setColorFilter(
            color,
            PorterDuff.Mode.SRC_ATOP
        )
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // Idling eco score value
    //
    ///////////////////////////////////////////////////////////////////////////

    private lateinit var vIdlingScoreTextView: TextView
    /**
     * These fields play the same roles as the acceleration icon fields above.
     */
    private lateinit var vIdlingScoreFirstLayerIcon: ImageView
    private lateinit var vIdlingScoreSecondLayerIcon: ImageView
    private lateinit var vIdlingScoreTrendingIcon: ImageView

    fun setIdlingScoreValue(value: String) {
        vIdlingScoreTextView.text = value
    }

    /**
     * Uses the same two-style logic as the other badge methods, applied to the idling views.
     */
    fun updateIdlingScoreIcon(color: Int, isLargeValue: Boolean) {
        vIdlingScoreFirstLayerIcon.setImageResource(0)
        vIdlingScoreSecondLayerIcon.setImageResource(0)

        if (isLargeValue) {
            vIdlingScoreFirstLayerIcon.setImageResource(R.drawable.smartconnect__eco_score_value_icon_layer_1)
            vIdlingScoreSecondLayerIcon.setImageResource(R.drawable.smartconnect__eco_score_value_icon_layer_2)
            vIdlingScoreSecondLayerIcon.clearColorFilter()
            vIdlingScoreFirstLayerIcon.setColorFilter(
                color,
                PorterDuff.Mode.SRC_ATOP
            )
        } else {
            vIdlingScoreSecondLayerIcon.setImageResource(R.drawable.smartconnect__eco_score_value_default_icon)
            vIdlingScoreSecondLayerIcon.setColorFilter(
                color,
                PorterDuff.Mode.SRC_ATOP
            )
        }
    }

    /**
     * Hiding empties the image as well, so updateIdlingScoreTrendingIcon must follow a later show.
     */
    fun setShowIdlingScoreTrendingIcon(show: Boolean) {
        if (show) {
            vIdlingScoreTrendingIcon.visibility = View.VISIBLE
        } else {
            vIdlingScoreTrendingIcon.setImageResource(0)
            vIdlingScoreTrendingIcon.visibility = View.GONE
        }
    }

    /**
     * Replaces the idling trend image and tint without changing its visibility.
     */
    fun updateIdlingScoreTrendingIcon(icon: Int, color: Int) {
        vIdlingScoreTrendingIcon.setImageResource(icon)
        vIdlingScoreTrendingIcon.setColorFilter(
            color,
            PorterDuff.Mode.SRC_ATOP
        )
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // Private methods
    //
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Init custom view with all Views from Layout.
     */
    private fun initCustomView(view: View) {

        // Eco score chart.
        vEcoScoreChart = view.findViewById(R.id.tripdetail__item_eco_score_chart)

        // Average eco score value.
        vAverageEcoScoreValue = view.findViewById(R.id.tripdetail__item_average_eco_score_value)

        // Acceleration eco score value.
        vAccelerationScoreTextView = view.findViewById(R.id.tripdetail__item_eco_score_acceleration_value)
        // The generic findViewById takes its type from the field being assigned, so the view with
        // this id in the layout must be an ImageView or the cast fails during construction.
        vAccelerationScoreFirstLayerIcon = view.findViewById(R.id.tripdetail__item_eco_score_acceleration_first_layer_icon)
        vAccelerationScoreSecondLayerIcon = view.findViewById(R.id.tripdetail__item_eco_score_acceleration_second_layer_icon)
        vAccelerationScoreTrendingIcon = view.findViewById(R.id.tripdetail__item_eco_score_acceleration_trend_icon)

        // Braking eco score value.
        vBrakingScoreTextView = view.findViewById(R.id.tripdetail__item_eco_score_brakes_value)
        // The braking ids use the word brakes, and each one must match a view of the field's type
        // in the inflated layout.
        vBrakingScoreFirstLayerIcon = view.findViewById(R.id.tripdetail__item_eco_score_brakes_first_layer_icon)
        vBrakingScoreSecondLayerIcon = view.findViewById(R.id.tripdetail__item_eco_score_brakes_second_layer_icon)
        vBrakingScoreTrendingIcon = view.findViewById(R.id.tripdetail__item_eco_score_brakes_trend_icon)

        // Speeding eco score value.
        vSpeedingScoreTextView = view.findViewById(R.id.tripdetail__item_eco_score_speed_value)
        // The speeding ids use the word speed, and the same type rule applies to them.
        vSpeedingScoreFirstLayerIcon = view.findViewById(R.id.tripdetail__item_eco_score_speed_first_layer_icon)
        vSpeedingScoreSecondLayerIcon = view.findViewById(R.id.tripdetail__item_eco_score_speed_second_layer_icon)
        vSpeedingScoreTrendingIcon = view.findViewById(R.id.tripdetail__item_eco_score_speed_trend_icon)

        // Idling eco score value.
        vIdlingScoreTextView = view.findViewById(R.id.tripdetail__item_eco_score_idling_value)
        // The idling group is the last one bound, so after these lines every lateinit field in the
        // class has been set.
        vIdlingScoreFirstLayerIcon = view.findViewById(R.id.tripdetail__item_eco_score_idling_first_layer_icon)
        vIdlingScoreSecondLayerIcon = view.findViewById(R.id.tripdetail__item_eco_score_idling_second_layer_icon)
        vIdlingScoreTrendingIcon = view.findViewById(R.id.tripdetail__item_eco_score_idling_trend_icon)
    }

}
