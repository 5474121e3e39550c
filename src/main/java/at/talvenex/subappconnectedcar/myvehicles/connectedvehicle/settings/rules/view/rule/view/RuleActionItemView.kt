/*
 * A compound row for one rule action: a title, an optional subtitle, a clear button and a divider.
 * It inflates its layout into itself, keeps references to those four children, and exposes setters
 * that forward to them.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view.rule.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import at.talvenex.subappconnectedcar.R

class RuleActionItemView : RelativeLayout {

    /**
     * Every constructor calls init, so the child references are set before any setter can run.
     */
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    private fun init() {
        // Because attachToRoot is true, the returned view is this layout itself, and the lookups
        // search its new children.
        val view = LayoutInflater.from(context).inflate(R.layout.smartconnect__rules_action_item_layout, this, true)
        vTitle = view.findViewById(R.id.smartconnect__rule_action_item_title)
        vSubtitle = view.findViewById(R.id.smartconnect__rule_action_item_subtitle)
        vClearButton = view.findViewById(R.id.smartconnect__rule_action_item_delete_button)
        vDivider = view.findViewById(R.id.smartconnect__rule_action_item_divider)
    }

    private lateinit var vTitle: TextView
    private lateinit var vSubtitle: TextView
    private lateinit var vClearButton: ImageButton
    private lateinit var vDivider: View

    fun setTitle(title: String) {
        vTitle.text = title
    }

    fun setTitleTextColor(color: Int) {
        vTitle.setTextColor(color)
    }

    fun setSubtitle(subtitle: String) {
        vSubtitle.text = subtitle
    }

    fun setSubtitleVisibility(showSubtitle: Boolean) {
        // GONE removes the subtitle from layout, so the row can shrink.
        vSubtitle.visibility = if (showSubtitle) View.VISIBLE else View.GONE
    }

    fun setDividerVisibility(show: Boolean) {
        // INVISIBLE hides the divider but keeps its space, so the row height does not change.
        vDivider.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    fun setOnClearButtonClickListener(listener: OnClickListener?) {
        // Passing null removes any existing click listener from the clear button.
        vClearButton.setOnClickListener(listener)
    }

    fun setClearButtonVisibility(show: Boolean) {
        if (!show) {
            vClearButton.visibility = View.GONE
        } else {
            vClearButton.visibility = View.VISIBLE
        }
    }

}
