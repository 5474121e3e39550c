/*
 * Builds a pill-shaped button from an inflated layout whose container is filled by one shared
 * GradientDrawable. Each constructor runs init after the property initializers, which inflates the
 * layout, binds the child views and applies default colors and margins. The corner radius is half
 * the height, so it is only known in onSizeChanged. That method resizes the fill and, from
 * Lollipop on, rebuilds the ripple background around it. getBaseline depends on titleTopMargin,
 * which setTitleMargins keeps in step with the title's real top margin.
 */
package at.talvenex.subappconnectedcar.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import at.talvenex.subappconnectedcar.R

/**
 * A rounded button with a colored background, a title and an optional icon on the right.
 */
class ColoredActionButton : RelativeLayout {

    constructor(context: Context) : super(context) { init() }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { init() }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { init() }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) { init() }

    /**
     * Lives as long as the view and is changed in place: its color and radius change, and every
     * rebuilt ripple wraps this same instance.
     */
    private val vBackgroundDrawable = GradientDrawable()

    private lateinit var vContainer: RelativeLayout
    private lateinit var vTitle: TextView
    private lateinit var vRightIcon: ImageView

    /**
     * Starts at the default top margin so that getBaseline is correct even before setTitleMargins
     * runs.
     */
    private var titleTopMargin: Int = resources.getDimension(R.dimen.smartconnect__quick_feature_switch_title_topbottom_margin).toInt()

    private fun init() {
        // Attaching to this view lets the apply block's findViewById calls search the inflated
        // children.
        inflate(context, R.layout.connectedcar__colored_action_button_view, this).apply {
            vContainer = findViewById(R.id.connectedcar__colored_action_button_container)
            vTitle = findViewById(R.id.connectedcar__colored_action_button_title)
            vRightIcon = findViewById(R.id.connectedcar__colored_action_button_switch_icon_image_view)

            setupView()
        }
    }

    private fun setupView() {
        setButtonBackgroundColor(context.resources.getColor(R.color.talvenex_yellow))
        setTitleColor(resources.getColor(R.color.smartconnect__trip_log_round_button_text_color))

        val titleTopBottomMargin = resources
            .getDimension(R.dimen.smartconnect__quick_feature_switch_title_topbottom_margin)
            .toInt()

        setTitleMargins(
            resources.getDimension(R.dimen.smartconnect__quick_feature_switch_title_left_margin).toInt(),
            titleTopBottomMargin,
            0,
            titleTopBottomMargin
        )

        setRightIconMargins(
            resources.getDimension(R.dimen.smartconnect__quick_feature_switch_title_icon_margin).toInt(),
            titleTopBottomMargin, resources.getDimension(R.dimen.smartconnect__quick_feature_switch_icon_right_margin).toInt(),
            titleTopBottomMargin
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // The title may use two thirds of the width, for example 200 px of a 300-px button, which
        // leaves room for the right icon.
        vTitle.maxWidth = (w / 1.5).toInt()
        // Half the height rounds the ends fully, for example a radius of 24 for a 48-px-high
        // button.
        val cornerRadius = h.toFloat() / 2

        vBackgroundDrawable.cornerRadius = cornerRadius

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            updateRippleDrawable(cornerRadius)
        }
    }

    override fun getBaseline(): Int {
        // Adds the title's top margin so that parents aligning by baseline line up with the title
        // text.
        return vTitle.baseline + titleTopMargin
    }

    fun setButtonBackgroundColor(color: Int) {
        vBackgroundDrawable.setColor(color)

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Before Lollipop the plain fill is the background, and the radius set later in
            // onSizeChanged applies because the drawable is shared.
            vContainer.setBackgroundDrawable(vBackgroundDrawable)
        } else {
            // The mask radius follows the current height; before layout it is 0 until onSizeChanged rebuilds it.
            updateRippleDrawable(height.toFloat() / 2)
        }
    }

    private fun updateRippleDrawable(cornerRadius: Float) {
        // Draws a white ripple over the shared fill. The mask is used only through its alpha to
        // clip the ripple to the rounded shape, so its color never shows.
        val transitionDrawable = RippleDrawable(
            ColorStateList.valueOf(resources.getColor(R.color.white)),
            vBackgroundDrawable,
            getRippleMask(resources.getColor(R.color.nice_blue), cornerRadius)
        )

        vContainer.background = transitionDrawable
    }

    private fun getRippleMask(color: Int, cornerRadius: Float): Drawable {
        val drawable = GradientDrawable()
        drawable.cornerRadius = cornerRadius
        drawable.setColor(color)

        return drawable
    }

    fun setTitle(title: String) {
        vTitle.text = title
    }

    fun getTitle(): String {
        return vTitle.text.toString()
    }

    fun setTitleTextSize(size: Float) {
        // The size is in raw pixels, not scaled sp.
        vTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    fun setTitleColor(color: Int) {
        vTitle.setTextColor(color)
    }

    fun setTitleGravity(gravity: Int) {
        vTitle.gravity = gravity
    }

    fun setTitleMargins(marginLeft: Int, marginTop: Int, marginRight: Int, marginBottom: Int) {
        // Stored for getBaseline. The cast requires the title's parent to be a RelativeLayout.
        titleTopMargin = marginTop
        (vTitle.layoutParams as LayoutParams).setMargins(marginLeft, marginTop, marginRight, marginBottom)
    }

    fun setRightIconVisibility(visible: Boolean) {
        // GONE removes the icon from layout, so it takes up no space.
        vRightIcon.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setRightIcon(drawable: Drawable) {
        // The drawable is set as a background, so it is stretched to the icon view's bounds.
        vRightIcon.setBackgroundDrawable(drawable)
    }

    fun setRightIconMargins(marginLeft: Int, marginTop: Int, marginRight: Int, marginBottom: Int) {
        (vRightIcon.layoutParams as LayoutParams).setMargins(marginLeft, marginTop, marginRight, marginBottom)
    }
}
