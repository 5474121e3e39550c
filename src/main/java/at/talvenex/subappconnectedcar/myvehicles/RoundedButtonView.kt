package at.talvenex.subappconnectedcar.myvehicles

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import at.talvenex.subappconnectedcar.R

/*
 * Custom view for a pair of buttons that one overlap the other.
 * One big button and one small button.
 * Both with rounded border and drawable icon inside, as the view looks.
 */
class RoundedButtonView : ConstraintLayout {

    private lateinit var root: View

    private lateinit var vLargeButton: Button
    private lateinit var vLargeButtonShadow: ImageView
    private lateinit var vSmallButton: Button

    @SuppressWarnings("unused")
    constructor(context: Context?) : super(context!!) { init() }

    @SuppressWarnings("unused")
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) { init() }

    @SuppressWarnings("unused")
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr) { init() }

    private fun init() {
        val inflater = LayoutInflater.from(context)
        // With attachToRoot true the layout is added to this view and the call returns this view,
        // so root is this layout itself.
        root = inflater.inflate(R.layout.smartconnect__rounded_button_view_layout, this, true)
        // The framework calls onFinishInflate only when this view itself comes from XML. Calling
        // it here binds the child buttons for views built in code too, so every setter below can
        // rely on the lateinit fields. When built from XML it runs twice and binds the same views
        // again.
        onFinishInflate()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        //adding multiple long lists of reference to the objects
        vLargeButton = root.findViewById(R.id.smartconnect__large_item_view)
        vLargeButtonShadow = root.findViewById(R.id.smartconnect__large_item_bottom_shadow)
        vSmallButton = root.findViewById(R.id.smartconnect__small_item_view)
    }

    //for removing the icons
    fun invalidateIcons() {
        //set all drawables to null and clear the text
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // From API 16 the background property is used; older releases have only
            // setBackgroundDrawable.
            vSmallButton.background = null
            vLargeButton.background = null
            vLargeButton.text = ""
            vSmallButton.text = ""
        } else {
            @Suppress("DEPRECATION")
            vLargeButton.setBackgroundDrawable(null)
            @Suppress("DEPRECATION")
            vSmallButton.setBackgroundDrawable(null)
            vLargeButton.text = ""
            vSmallButton.text = ""
        }
    }

    //for allowing the addition of Onclick event into entire the view
    override fun setOnClickListener(listener: OnClickListener?) {
        super.setOnClickListener(listener)
        if (listener != null) {
            //If there is an onClick business you should set user feedback that is clickable and you can click this
            val outValue = TypedValue()
            // With resolveRefs true, resourceId points to the theme's touch feedback drawable,
            // which then becomes this view's background.
            context.theme.resolveAttribute(R.attr.selectableItemBackground, outValue, true)
            setBackgroundResource(outValue.resourceId)
        } else {
            //If there is no onClick business you should set no feedback
            setBackgroundColor(context.resources.getColor(android.R.color.transparent))
        }
    }

    /*_ _ __ _ __ __ LARGE BUTTON METHODS _____________________________________________ __ __ _ */

    fun setLargeItemDrawableImage(drawable: Drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            vLargeButton.background = drawable
        else
            @Suppress("DEPRECATION")
            vLargeButton.setBackgroundDrawable(drawable)
    }

    fun setLargeItemBackgroundColorAndShowBorders(firstColor: Int, secondColor: Int, showBorders: Boolean) {
        // Each call builds a new oval drawable shading from firstColor at top left to secondColor
        // at bottom right. It replaces any image set earlier.
        val drawable = GradientDrawable(
            GradientDrawable.Orientation.TL_BR,
            intArrayOf(firstColor, secondColor)
        )
        drawable.shape = GradientDrawable.OVAL
        drawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        if (showBorders) {
            // getDimension returns pixels as a float and toInt truncates, so 2.75 px gives a 2 px
            // white border.
            val widthBorder = resources.getDimension(R.dimen.vertical_line_margin_top).toInt()
            drawable.setStroke(widthBorder, Color.WHITE)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            vLargeButton.background = drawable
        else
            @Suppress("DEPRECATION")
            vLargeButton.setBackgroundDrawable(drawable)
    }

    fun setLargeItemFirstChar(text: String?) {
        vLargeButton.text = text
    }

    fun setLargeItemTextSize(size: Int) {
        vLargeButton.textSize = size.toFloat()
    }

    fun setLargeItemLayoutParams(width: Int, height: Int) {
        // The cast holds only while the button's parent is a ConstraintLayout. Width and height
        // are in pixels; a bias of 1 pushes the button to the end of its horizontal constraints.
        val layoutparams = vLargeButton.layoutParams as LayoutParams
        layoutparams.width = width
        layoutparams.height = height
        layoutparams.horizontalBias = 1f
        // Reassigning the params requests a new layout; changing the fields alone would not.
        vLargeButton.layoutParams = layoutparams
    }

    /*_ _ __ _ __ __ SMALL BUTTON METHODS _____________________________________________ __ __ _ */

    fun setSmallItemDrawableImage(drawable: Drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            vSmallButton.background = drawable
        else
            @Suppress("DEPRECATION")
            vSmallButton.setBackgroundDrawable(drawable)
    }

    fun setSmallItemFirstChar(text: String?) {
        vSmallButton.text = text
    }

    fun setSmallItemTextSize(size: Int) {
        vSmallButton.textSize = size.toFloat()
    }

    fun showSmallItemView(isShown: Boolean) {
        if (isShown)
            vSmallButton.visibility = View.VISIBLE
        else
            vSmallButton.visibility = View.INVISIBLE
    }

    fun setSmallItemBackgroundColorAndShowBorders(firstColor: Int, secondColor: Int, showBorders: Boolean) {
        val drawable = GradientDrawable(
            GradientDrawable.Orientation.TL_BR,
            intArrayOf(firstColor, secondColor)
        )
        drawable.shape = GradientDrawable.OVAL
        drawable.gradientType = GradientDrawable.LINEAR_GRADIENT

        if (showBorders) {
            val widthBorder = resources.getDimension(R.dimen.vertical_line_margin_top).toInt()
            drawable.setStroke(widthBorder, Color.WHITE)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            vSmallButton.background = drawable
        else
            @Suppress("DEPRECATION")
            vSmallButton.setBackgroundDrawable(drawable)
    }

    fun setSmallIndicatorVisibility(visible: Boolean) {
        // INVISIBLE keeps the button measured and placed, so views constrained to it do not move,
        // unlike GONE.
        vSmallButton.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun setSmallItemLayoutParams(width: Int, height: Int) {
        val layoutparams = vSmallButton.layoutParams as LayoutParams
        layoutparams.width = width
        layoutparams.height = height
        layoutparams.horizontalBias = 1f
        vSmallButton.layoutParams = layoutparams
    }

    //adjust small item location to a circular manner
    fun alignSmallItemToLeftCorner() {
        //For changing the location of the small item to the left corner
        val params = vSmallButton.layoutParams as ConstraintLayout.LayoutParams
        //set the small item at -45 degrees on its circle constraint
        params.circleAngle = -45F
        vSmallButton.layoutParams = params
    }

    //set the bottom shadow image of the large button visible or invisible
    fun setBottomShadowVisibility(visible: Int){
        // Takes a View visibility constant (VISIBLE, INVISIBLE or GONE), not a flag.
        vLargeButtonShadow.visibility = visible
    }
}
