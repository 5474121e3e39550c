/*
 * A compound row view that inflates its own layout and exposes setters for a left icon, a title
 * and a subtitle. Each of the four constructors inflates the same layout into this view and then
 * resolves the same four child views, so the setters work as soon as construction returns.
 * setBottomMarginToContainer is separate and changes only how the inner container is laid out.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.actionsheets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import at.talvenex.subappconnectedcar.R

class LegendItemView : RelativeLayout {
    /**
     * Assigned in every constructor right after inflation, which is why lateinit is safe for these
     * four references.
     */
    private lateinit var vContainer: RelativeLayout
    private lateinit var vLeftIcon: ImageView
    private lateinit var vTitle: TextView
    private lateinit var vSubtitle: TextView

    constructor(context: Context) : super(context) {
        // Passing this with attachToRoot set to true adds the inflated children to this view, so
        // the findViewById calls below search those children.
        LayoutInflater.from(context).inflate(R.layout.smartconnect__vehicle_status_legend_item_layout, this, true)

        vContainer = findViewById(R.id.smartconnect__vehicle_status_legend_item_container)
        vLeftIcon = findViewById(R.id.smartconnect__vehicle_status_legend_item_left_icon)
        vTitle = findViewById(R.id.smartconnect__vehicle_status_legend_item_title)
        vSubtitle = findViewById(R.id.smartconnect__vehicle_status_legend_item_subtitle)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.smartconnect__vehicle_status_legend_item_layout, this, true)

        vContainer = findViewById(R.id.smartconnect__vehicle_status_legend_item_container)
        vLeftIcon = findViewById(R.id.smartconnect__vehicle_status_legend_item_left_icon)
        vTitle = findViewById(R.id.smartconnect__vehicle_status_legend_item_title)
        vSubtitle = findViewById(R.id.smartconnect__vehicle_status_legend_item_subtitle)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.smartconnect__vehicle_status_legend_item_layout, this, true)

        vContainer = findViewById(R.id.smartconnect__vehicle_status_legend_item_container)
        vLeftIcon = findViewById(R.id.smartconnect__vehicle_status_legend_item_left_icon)
        vTitle = findViewById(R.id.smartconnect__vehicle_status_legend_item_title)
        vSubtitle = findViewById(R.id.smartconnect__vehicle_status_legend_item_subtitle)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.smartconnect__vehicle_status_legend_item_layout, this, true)

        vContainer = findViewById(R.id.smartconnect__vehicle_status_legend_item_container)
        vLeftIcon = findViewById(R.id.smartconnect__vehicle_status_legend_item_left_icon)
        vTitle = findViewById(R.id.smartconnect__vehicle_status_legend_item_title)
        vSubtitle = findViewById(R.id.smartconnect__vehicle_status_legend_item_subtitle)
    }

    /**
     * Replaces the image shown in the left icon, whichever overload set it before.
     */
    fun setIcon(drawable: Drawable) {
        vLeftIcon.setImageDrawable(drawable)
    }

    /**
     * Takes a drawable resource id and loads it through the ImageView.
     */
    fun setIcon(icon: Int) {
        vLeftIcon.setImageResource(icon);
    }

    /**
     * Replaces the title text. The subtitle setter below works the same way on its own view.
     */
    fun setTitle(title: String) {
        vTitle.text = title
    }

    fun setSubtitle(subtitle: String) {
        vSubtitle.text = subtitle
    }

    fun setBottomMarginToContainer() {
        // The new params replace whatever layout params the container had, including any from the
        // XML. The container keeps full width and content height, and gains side and bottom
        // margins read as pixel sizes from dimension resources.
        val layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.leftMargin = resources.getDimensionPixelSize(R.dimen.margin_left)
        layoutParams.rightMargin = resources.getDimensionPixelSize(R.dimen.margin_right)
        layoutParams.bottomMargin = resources.getDimensionPixelSize(R.dimen.smartconnect__settings_small_margin)
        vContainer.layoutParams = layoutParams
    }
}
