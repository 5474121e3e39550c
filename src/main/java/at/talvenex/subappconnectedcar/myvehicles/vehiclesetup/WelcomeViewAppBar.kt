/*
 * Draws a bar with one icon that can show a cancel image or a menu image and passes clicks on the
 * icon to a single listener. Each constructor inflates the bar layout into this view, finds the
 * icon and tints it with the menu icon color before any setter runs. The setters only swap the
 * drawable or the listener. The tint stays on the ImageView across drawable changes.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import at.talvenex.subappconnectedcar.R

class WelcomeViewAppBar : RelativeLayout {

    /**
     * Set in every constructor; the one view that the setters and the click listener act on.
     */
    private val icon: ImageView

    /**
     * The four constructors share one body, so a change must be made in all of them.
     */
    constructor(context: Context?) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.smartconnect__vehicle_setup_welcome_bar_view, this, true)
        icon = findViewById(R.id.smartconnect__vehicle_setup_welcome_bar_icon)
        // SRC_ATOP paints the color over the drawable's opaque pixels only, so the icon's shape
        // stays and its transparent areas stay clear.
        icon.setColorFilter(PorterDuffColorFilter(resources.getColor(R.color.smartconnect__vehicle_setup_menu_icon_color), PorterDuff.Mode.SRC_ATOP))
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.smartconnect__vehicle_setup_welcome_bar_view, this, true)
        icon = findViewById(R.id.smartconnect__vehicle_setup_welcome_bar_icon)
        icon.setColorFilter(PorterDuffColorFilter(resources.getColor(R.color.smartconnect__vehicle_setup_menu_icon_color), PorterDuff.Mode.SRC_ATOP))
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.smartconnect__vehicle_setup_welcome_bar_view, this, true)
        icon = findViewById(R.id.smartconnect__vehicle_setup_welcome_bar_icon)
        icon.setColorFilter(PorterDuffColorFilter(resources.getColor(R.color.smartconnect__vehicle_setup_menu_icon_color), PorterDuff.Mode.SRC_ATOP))
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.smartconnect__vehicle_setup_welcome_bar_view, this, true)
        icon = findViewById(R.id.smartconnect__vehicle_setup_welcome_bar_icon)
        icon.setColorFilter(PorterDuffColorFilter(resources.getColor(R.color.smartconnect__vehicle_setup_menu_icon_color), PorterDuff.Mode.SRC_ATOP))
    }

    /**
     * Replaces any earlier listener, since a view holds one click listener.
     */
    fun setOnItemClickListener(listener: View.OnClickListener) {
        icon.setOnClickListener(listener)
    }

    /**
     * The color filter is left as it is, so the cancel image shows in the same tint as the menu
     * image.
     */
    fun setCloseIcon() {
        icon.setImageDrawable(resources.getDrawable(R.drawable.smartconnect__cancel_icon))
    }

    fun setMenuIcon() {
        icon.setImageDrawable(resources.getDrawable(R.drawable.smartconnect__icon_menu))
        // Sets the same tint as the constructors again, so the menu image keeps the menu icon
        // color even if the filter was changed elsewhere.
        icon.setColorFilter(PorterDuffColorFilter(resources.getColor(R.color.smartconnect__vehicle_setup_menu_icon_color), PorterDuff.Mode.SRC_ATOP))
    }
}
