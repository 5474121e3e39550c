/*
 * A header bar with a title, a save button and a cancel icon. As in ActionInfoView, init inflates
 * the layout and calls onFinishInflate to bind the children during construction. Callers then set
 * the title, attach click listeners and switch the save button on or off.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import at.talvenex.subappconnectedcar.R

class CustomActionView : RelativeLayout {
    private lateinit var root: View

    private lateinit var vSaveButton: Button
    private lateinit var vCancelImageView: ImageView
    private lateinit var vTitle: TextView

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    private fun init() {
        this.root = LayoutInflater.from(context).inflate(R.layout.smartconnect__triplog_custom_action_view,
                this,
                true)
        // This binds the child views during construction so the setters below can be used straight
        // after the constructor; if it were left out, the lateinit fields would throw on first
        // use.
        onFinishInflate()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        this.vTitle = root.findViewById<View>(R.id.smartconnect__triplog_custom_action_view_title) as TextView
        vSaveButton = root.findViewById<View>(R.id.smartconnect__triplog_custom_action_view_save_button) as Button
        vCancelImageView =
                root.findViewById<View>(R.id.smartconnect__triplog_custom_action_view_cancel_icon) as ImageView
    }

    fun setTitle(title: String) {
        vTitle.setText(title)
    }

    /**
     * Despite its name, this sets the save button's click listener rather than reacting to a
     * click.
     */
    fun onSaveButtonClickListener(listener: OnClickListener) {
        vSaveButton.setOnClickListener(listener)
    }

    fun setOnCancelClickListener(listener: OnClickListener) {
        vCancelImageView.setOnClickListener(listener)
    }

    /**
     * The text colour is reset to the normal note colour each time, then replaced with cool_grey
     * when the button is disabled. For example, false gives a disabled, grey button, and true
     * restores the normal colour.
     */
    fun setSaveButtonEnabled(isEnable: Boolean) {
        vSaveButton.isEnabled = isEnable
        vSaveButton.setTextColor(resources.getColor(R.color.smartconnect__note_action_sheet_text_color))
        if (!isEnable) {
            vSaveButton.setTextColor(resources.getColor(R.color.cool_grey))
        }
    }
}
