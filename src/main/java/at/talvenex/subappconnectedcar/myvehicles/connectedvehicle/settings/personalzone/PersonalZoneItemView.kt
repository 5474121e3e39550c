/*
 * A list row that inflates its own layout and shows a title, a subtitle and two optional indicator
 * images. Every constructor calls init, which inflates the layout into this view and then calls
 * onFinishInflate directly, so the lateinit child fields are bound by the time construction
 * returns. The lookups only read root, so if the framework also calls onFinishInflate, they just
 * bind the same children again. After that, callers set the texts and show or hide each indicator
 * independently.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.personalzone

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import at.talvenex.subappconnectedcar.R

class PersonalZoneItemView : RelativeLayout {

    private lateinit var root: View

    private lateinit var vTitle: TextView
    private lateinit var vMarkIndicatorsContainer: ImageView
    private lateinit var vRuleIndicatorsContainer: ImageView
    private lateinit var vSubtitle: TextView

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        // With attachToRoot true, inflate returns this view itself, so root is this layout and the
        // findViewById calls search the children just added.
        root = LayoutInflater.from(context).inflate(R.layout.smartconnect_settings_personal_zone_item_view, this, true)
        onFinishInflate()
    }

    override fun onFinishInflate() {
        super.onFinishInflate();
        vTitle = root.findViewById(R.id.smartconnect__settings_personal_zone_item_title)
        vMarkIndicatorsContainer = root.findViewById(R.id.smartconnect__settings_personal_zone_mark_indicators)
        vRuleIndicatorsContainer = root.findViewById(R.id.smartconnect__settings_personal_zone_rule_indicator)
        vSubtitle = root.findViewById(R.id.smartconnect__settings_personal_zone_item_subtitle)
    }

    fun setTitle(title: String?) {
        vTitle.text = title
    }

    fun setSubtitle(subtitle: String) {
        vSubtitle.text = subtitle
    }

    /**
     * When show is false, the image is hidden and iconRes is ignored. When show is true but
     * iconRes is null, the view becomes visible yet keeps whatever image and tint it already had.
     */
    fun showMarkIndicator(show: Boolean, iconRes: Int?) {
        if (show.not()) {
            vMarkIndicatorsContainer.visibility = View.GONE
            return
        }

        vMarkIndicatorsContainer.visibility = View.VISIBLE

        // The golden_rod tint is applied only together with a new image.
        if (iconRes != null) {
            vMarkIndicatorsContainer.setImageResource(iconRes)
            vMarkIndicatorsContainer.setColorFilter(resources.getColor(R.color.golden_rod))
        }
    }

    /**
     * Unlike showMarkIndicator, iconRes cannot be null here, so showing the indicator always sets
     * both the image and the tint.
     */
    fun showRuleIndicator(show: Boolean, iconRes: Int) {
        if (show.not()) {
            vRuleIndicatorsContainer.visibility = View.GONE
            return
        }

        vRuleIndicatorsContainer.visibility = View.VISIBLE
        vRuleIndicatorsContainer.setImageResource(iconRes)
        vRuleIndicatorsContainer.setColorFilter(resources.getColor(R.color.golden_rod))
    }
}
