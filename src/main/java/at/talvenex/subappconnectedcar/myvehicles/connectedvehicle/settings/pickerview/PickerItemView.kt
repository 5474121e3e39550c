/*
 * A single swatch cell for the picker grid. It inflates its layout into itself and exposes setters
 * for the card's background color and an icon.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.pickerview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.cardview.widget.CardView

import at.talvenex.subappconnectedcar.R

class PickerItemView : RelativeLayout {
    private lateinit var vCardView: CardView
    private lateinit var root: View
    private lateinit var vIcon: ImageView

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(context, attributeSet, defStyle) {
        init()
    }

    private fun init() {
        root = LayoutInflater.from(context).inflate(R.layout.smartconnect__settings_picker_item_view, this, true)
        // onFinishInflate is called by hand because inflating from code does not trigger it for
        // this view. It looks up the child views, so every constructor must reach init before any
        // setter is used.
        onFinishInflate()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        vCardView = root.findViewById(R.id.smartconnect__settings_picker_item_view_container) as CardView
        vIcon = root.findViewById(R.id.smartconnect__settings_picker_item_view_icon) as ImageView
    }

    /**
     * A null color is ignored, and the card keeps its current background.
     */
    fun setBackroundColor(color: Int?) {
        if(color != null){
            vCardView.setBackgroundColor(color)
        }
    }

    /**
     * Passing null removes the icon.
     */
    fun setIcon(drawable: Drawable?) {
        vIcon.setImageDrawable(drawable)
    }
}
