/*
 * A RelativeLayout row that holds a single full-width button. Every constructor inflates the same
 * layout and binds the button, and the public methods then set its text, top margin and click
 * listener. Callers work with the button only through these methods.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.vehicleissues

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.RelativeLayout

import at.talvenex.subappconnectedcar.R

class SmartConnectFullButtonItemView : RelativeLayout {
    /**
     * The only child kept by this view; every public method acts on it rather than on the row
     * itself.
     */
    private lateinit var vContactButton: Button

    constructor(context: Context?) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.smartconnect__full_button_item_layout, this, true)
        vContactButton = findViewById(R.id.smartconnect__full_width_button)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.smartconnect__full_button_item_layout, this, true)
        vContactButton = findViewById(R.id.smartconnect__full_width_button)
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.smartconnect__full_button_item_layout, this, true)
        vContactButton = findViewById(R.id.smartconnect__full_width_button)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.smartconnect__full_button_item_layout, this, true)
        vContactButton = findViewById(R.id.smartconnect__full_width_button)
    }

    fun setTitle(title: String) {
        vContactButton.text = title
    }

    /**
     * Changes the button's current params in place without requesting a layout, so the margin
     * shows on the next layout pass. The value is in pixels, so 16 means 16 px. If the params are
     * not MarginLayoutParams, the call does nothing.
     */
    fun setButtonMarginTop(marginTop: Int) {
        val layoutParams = vContactButton.layoutParams
        if (layoutParams is MarginLayoutParams) {
            layoutParams.topMargin = marginTop
        }
    }

    /**
     * The listener goes on the button, not on the row, so taps on the row outside the button do
     * not reach it.
     */
    fun setOnContactButtonClickListener(listener: OnClickListener) {
        vContactButton.setOnClickListener(listener)
    }
}
