/*
 * A trip list row that inflates its own layout and passes text and icon settings on to its child
 * views. Each constructor runs init, which inflates the layout into this view and then calls
 * onFinishInflate. That call looks up the title, value and icon children and gives the small icon
 * its default size. Most setters forward straight to the RoundedButtonView, while the indicator
 * methods build a row of small images in code. Child views must be bound before any setter runs,
 * and the constructors make sure of that.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplist

import android.annotation.TargetApi
import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.myvehicles.RoundedButtonView

class TripItemView : RelativeLayout {
    /**
     * Holds what inflate returns; with attachToRoot true that is this view, so lookups through it
     * search this view's own children.
     */
    private lateinit var vRoot: View
    private lateinit var vTitle: TextView
    private lateinit var vSubtitle: TextView
    private lateinit var vValue: TextView
    private lateinit var vSubvalue: TextView
    private lateinit var vRoundedButton: RoundedButtonView
    private lateinit var vIndicatorsContainer: LinearLayout

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    private fun init() {
        // vRoot must be set here before onFinishInflate runs, because that method reads every
        // child through it.
        vRoot = LayoutInflater.from(context).inflate(R.layout.connectedcar__triplog_item_view, this, true)
        // binds the child views of the programmatically inflated layout
        onFinishInflate()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        vTitle = vRoot.findViewById(R.id.connectedcar__triplog_item_title)
        vSubtitle = vRoot.findViewById(R.id.connectedcar__triplog_item_subtitle)
        vValue = vRoot.findViewById(R.id.connectedcar__triplog_item_value)
        vSubvalue = vRoot.findViewById(R.id.connectedcar__triplog_item_subvalue)
        vRoundedButton = vRoot.findViewById(R.id.vehicle_icon_state_image_view)
        vIndicatorsContainer = vRoot.findViewById(R.id.connectedcar__indicators_container)
        // getDimension returns pixels as a float and toInt drops the fraction, so 12.75 becomes
        // 12. The same dimension is used for width and height, so the small icon starts out
        // square.
        vRoundedButton.setSmallItemLayoutParams(resources.getDimension(R.dimen.margin_right).toInt(), resources.getDimension(R.dimen.margin_right).toInt())
    }

    fun setTitle(title: String) {
        vTitle.text = title
    }

    fun setSubtitle(subtitle: String) {
        vSubtitle.text = subtitle
    }

    fun setValue(value: String) {
        vValue.text = value
    }

    fun setSubValue(subValue: String) {
        vSubvalue.text = subValue
    }

    fun setLargeItemDrawableImage(layerDrawable: LayerDrawable) {
        vRoundedButton.setLargeItemDrawableImage(layerDrawable)
    }

    fun setIconBottomShadowVisibility(visibility: Int) {
        vRoundedButton.setBottomShadowVisibility(visibility)
    }

    fun setLargeItemBackgroundColorAndShowBorders(color: Int, borderColor: Int, showBorder: Boolean) {
        vRoundedButton.setLargeItemBackgroundColorAndShowBorders(color, borderColor, showBorder)
    }

    fun setLargeItemFirstChar(firstChar: String?) {
        vRoundedButton.setLargeItemFirstChar(firstChar)
    }

    fun setLargeItemTextSize(textSize: Int) {
        vRoundedButton.setLargeItemTextSize(textSize)
    }

    fun setLargeItemLayoutParams(width: Int, height: Int) {
        vRoundedButton.setLargeItemLayoutParams(width, height)
    }

    fun setSmallItemDrawableImage(layerDrawable: LayerDrawable) {
        vRoundedButton.setSmallItemDrawableImage(layerDrawable)
    }

    fun setSmallItemFirstChar(firstChar: String?) {
        vRoundedButton.setSmallItemFirstChar(firstChar)
    }

    fun setSmallItemTextSize(textSize: Int) {
        vRoundedButton.setSmallItemTextSize(textSize)
    }

    fun showSmallItemView(value: Boolean) {
        vRoundedButton.showSmallItemView(value)
    }

    fun setSmallItemBackgroundColorAndShowBorders(color: Int, borderColor: Int, showBorder: Boolean) {
        vRoundedButton.setSmallItemBackgroundColorAndShowBorders(color, borderColor, showBorder)
    }

    fun setSmallItemLayoutParams(width: Int, height: Int) {
        vRoundedButton.setSmallItemLayoutParams(width, height)
    }

    /**
     * Removes every indicator image added since the last clear; calling it before adding a fresh
     * set keeps a reused row from showing old icons.
     */
    fun invalidateSmallIndicators() {
        vIndicatorsContainer.removeAllViews()
    }

    /**
     * id is a drawable resource id. Each call appends one square ImageView that uses a single
     * dimension for both sides and is centred with a left margin, so the indicators line up left
     * to right in the order they were added.
     */
    fun addIndicatorImageDrawable(id: Int) {
        val imageView = ImageView(context)
        val layoutParams = LinearLayout.LayoutParams(resources.getDimension(R.dimen.padding_top_level_trip_item).toInt(), resources.getDimension(R.dimen.padding_top_level_trip_item).toInt())
        layoutParams.gravity = Gravity.CENTER
        layoutParams.leftMargin = resources.getDimension(R.dimen.action_bar_icon_text_padding).toInt()
        imageView.setImageResource(id)
        imageView.layoutParams = layoutParams
        vIndicatorsContainer.addView(imageView)
    }
}
