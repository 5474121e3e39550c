/*
 * A settings row with a rounded icon on the left, a title, an optional switch and a divider, all
 * taken from an inflated layout. Each constructor inflates that layout into this view and calls
 * onFinishInflate directly, so the child views are bound before any setter runs. The icon setters
 * pass their values straight to RoundedButtonView. Setting or clearing a click listener toggles
 * the background between touch feedback and a flat color.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.views

import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.myvehicles.RoundedButtonView

class SettingsLeftIconItemView : RelativeLayout {
    private lateinit var vLeftIcon: RoundedButtonView
    private lateinit var vTitle: TextView
    private lateinit var vSwitch: Switch
    private lateinit var vDivider: View
    private lateinit var root: View

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init()
    }

    private fun init() {
        // Inflates into this layout, so root is this view and the lookups below search its new
        // children.
        root = LayoutInflater.from(context).inflate(
            R.layout.smartconnect__setings_item_view,
            /* root= */ this, /* attachToRoot= */
            true
        )
        // Binds the lateinit views right away; any setter reached before this would throw on the
        // uninitialised field.
        onFinishInflate()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        vLeftIcon =
            root.findViewById(R.id.smartconnect__settings_item_view_rounded_button)
        vTitle = root.findViewById(R.id.smartconnect__settings_item_view_title)
        vSwitch = root.findViewById(R.id.smartconnect__settings_item_view_switch)
        vDivider = root.findViewById(R.id.smartconnect__settings_item_view_divider)
    }

    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)

        if (l != null) {
            val outValue = TypedValue()
            context.theme.resolveAttribute(
                R.attr.selectableItemBackground,
                outValue,
                true
            )
            setBackgroundResource(outValue.resourceId)
        } else {
            // Reads the color through Resources without a theme, unlike the ContextCompat call in
            // the switch-button row.
            setBackgroundColor(
                resources.getColor(
                    R.color.smartconnect__background_color
                )
            )
        }
    }

    fun setTitle(title: String?) {
        vTitle.text = title
    }

    fun setImageDrawable(drawable: LayerDrawable) {
        vLeftIcon.setLargeItemDrawableImage(drawable)
    }

    fun setLeftIconShadowVisibility(shadowVisibility: Int) {
        vLeftIcon.setBottomShadowVisibility(shadowVisibility)
    }

    fun setLeftIconFirstChar(firstChar: String?) {
        vLeftIcon.setLargeItemFirstChar(firstChar)
    }

    fun setLeftIconBackground(startColor: Int, endColor: Int) {
        // Passes false as the last argument on every call, so this row never sets that flag to
        // true.
        vLeftIcon.setLargeItemBackgroundColorAndShowBorders(startColor, endColor, false)
    }

    fun setSwitchChecked(isChecked: Boolean) {
        vSwitch.isChecked = isChecked
    }

    /**
     * A hidden switch uses GONE, so it takes no space in the layout; the divider setter below
     * handles hiding the same way.
     */
    fun setSwitchVisibility(switchVisibility: Boolean) {
        if (switchVisibility) {
            vSwitch.visibility = View.VISIBLE
        } else {
            vSwitch.visibility = View.GONE
        }
    }

    fun setSwitchCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        vSwitch.setOnCheckedChangeListener(listener)
    }

    fun setDividerVisibility(showDivider: Boolean) {
        if (showDivider) {
            vDivider.visibility = View.VISIBLE
        } else {
            vDivider.visibility = View.GONE
        }
    }

    /**
     * Delegates to RoundedButtonView.invalidateIcons; none of the icon setters above call it
     * themselves.
     */
    fun invalidateLeftIcon() {
        vLeftIcon.invalidateIcons()
    }
}
