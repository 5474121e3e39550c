/*
 * Wraps a card holding an image button in a single map control. Each of the four constructors
 * inflates the same layout into this RelativeLayout and caches the card and the button. The three
 * setters then style the card, set the icon and wire the click listener. Clipping is turned off so
 * the children can draw past their bounds.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import at.talvenex.subappconnectedcar.R

/**
 * A [android.view.ViewGroup] compound view representing a button in a map which can be clicked.
 */
class ButtonMapView : RelativeLayout {

    /**
     * Set in every constructor right after inflation, so they are ready before any setter can be
     * called.
     */
    private lateinit var vContainer: CardView
    private lateinit var vButton: ImageButton

    constructor(context: Context) : super(context) {
        // With attachToRoot true, inflate returns this layout itself, so the lookups below search
        // the children just added.
        val view = LayoutInflater.from(context).inflate(R.layout.smartconnect__button_map_view, this, true)
        vContainer = view.findViewById<View>(R.id.smartconnect__button_map_view_container) as CardView
        vButton = view.findViewById<View>(R.id.smartconnect__button_map_view_button) as ImageButton
        // Together with clipChildren, this lets the card and button draw outside the padding and
        // bounds of this layout instead of being cut off.
        clipToPadding = false
        clipChildren = false
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view = LayoutInflater.from(context).inflate(R.layout.smartconnect__button_map_view, this, true)
        vContainer = view.findViewById<View>(R.id.smartconnect__button_map_view_container) as CardView
        vButton = view.findViewById<View>(R.id.smartconnect__button_map_view_button) as ImageButton
        clipToPadding = false
        clipChildren = false
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val view = LayoutInflater.from(context).inflate(R.layout.smartconnect__button_map_view, this, true)
        vContainer = view.findViewById<View>(R.id.smartconnect__button_map_view_container) as CardView
        vButton = view.findViewById<View>(R.id.smartconnect__button_map_view_button) as ImageButton
        clipToPadding = false
        clipChildren = false
    }

    /**
     * The four-argument RelativeLayout constructor exists only from API 21, so this one must only
     * be called on such devices.
     */
    @SuppressLint("NewApi")
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context,
            attrs,
            defStyleAttr,
            defStyleRes) {
        val view = LayoutInflater.from(context).inflate(R.layout.smartconnect__button_map_view, this, true)
        vContainer = view.findViewById<View>(R.id.smartconnect__button_map_view_container) as CardView
        vButton = view.findViewById<View>(R.id.smartconnect__button_map_view_button) as ImageButton
        clipToPadding = false
        clipChildren = false
    }

    /**
     * Colours only the card behind the button, not the image itself.
     */
    fun setCardViewBackgroundColor(backgroundColor: ColorStateList) {
        vContainer.setCardBackgroundColor(backgroundColor)
    }

    fun setIcon(iconDrawable: Drawable) {
        vButton.setImageDrawable(iconDrawable)
    }

    /**
     * Attaches the listener to the inner button, so a tap counts only when it lands on the button.
     */
    fun setOnButtonClickListener(listener: View.OnClickListener) {
        vButton.setOnClickListener(listener)
    }
}
