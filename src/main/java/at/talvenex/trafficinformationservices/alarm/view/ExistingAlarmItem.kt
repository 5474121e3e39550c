/*
 * Renders one existing alarm as a row with an icon, a text and an optional snooze switch with a
 * hint. The icon follows the switch: it shows the disabled-alarm drawable only while the switch is
 * visible and unchecked, and it is recomputed at construction and after every setSnooze. The
 * caller's check listener is stored, so setSnooze can detach it during programmatic updates and
 * reattach it afterwards.
 */
package at.talvenex.trafficinformationservices.alarm.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import at.talvenex.trafficinformationservices.R

class ExistingAlarmItem : RelativeLayout {

    private val vImageView: ImageView
    private val vTextView: TextView
    private val vSnoozeSwitch: Switch
    private val vSnoozeHintTextView: TextView

    private var mRegisteredSnoozeListener: CompoundButton.OnCheckedChangeListener? = null

    constructor(context: Context?) : super(context) {
        // Inflating with this as root attaches the layout's children to this view, and the lookups
        // below depend on that.
        LayoutInflater.from(getContext()).inflate(R.layout.traffic_alert__existing_alarm_item_layout, this)

        vImageView = findViewById(R.id.traffic_alert__existing_alarm_item_icon) as ImageView
        vTextView = findViewById(R.id.traffic_alert__existing_alarm_item_textview) as TextView
        vSnoozeSwitch = findViewById(R.id.traffic_alert__existing_alarm_snooze_switch) as Switch
        vSnoozeHintTextView = findViewById(R.id.traffic_alert__existing_alarm_snooze_hint_textview) as TextView

        // Sets the icon from the switch state the inflated layout starts with.
        updateAccordingToSnoozeSwitch()

    }

    /**
     * Does the same work as the other constructors, so changes to ids or setup must be repeated in
     * all three.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.traffic_alert__existing_alarm_item_layout, this)

        vImageView = findViewById(R.id.traffic_alert__existing_alarm_item_icon) as ImageView
        vTextView = findViewById(R.id.traffic_alert__existing_alarm_item_textview) as TextView
        vSnoozeSwitch = findViewById(R.id.traffic_alert__existing_alarm_snooze_switch) as Switch
        vSnoozeHintTextView = findViewById(R.id.traffic_alert__existing_alarm_snooze_hint_textview) as TextView

        updateAccordingToSnoozeSwitch()

    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        LayoutInflater.from(getContext()).inflate(R.layout.traffic_alert__existing_alarm_item_layout, this)

        vImageView = findViewById(R.id.traffic_alert__existing_alarm_item_icon) as ImageView
        vTextView = findViewById(R.id.traffic_alert__existing_alarm_item_textview) as TextView
        vSnoozeSwitch = findViewById(R.id.traffic_alert__existing_alarm_snooze_switch) as Switch
        vSnoozeHintTextView = findViewById(R.id.traffic_alert__existing_alarm_snooze_hint_textview) as TextView

        updateAccordingToSnoozeSwitch()

    }

    fun setText(text: String?) {
        vTextView.text = text
    }

    /**
     * Shows the snooze switch checked as the inverse of [snooze], or hides it when [snooze] is null.
     * The registered listener is not notified about this change.
     */
    fun setSnooze(snooze: Boolean?) {
        // For example, true leaves the switch unchecked and gives the disabled icon, false checks
        // it and gives the selected icon, and null hides both the switch and the hint and gives
        // the selected icon.
        snooze?.let {
            vSnoozeSwitch.visibility = View.VISIBLE
            vSnoozeSwitch.setOnCheckedChangeListener(null)
            vSnoozeSwitch.isChecked = !snooze
            // Restores the listener last passed to setOnSnoozeAlarmCheckChangedListner, so later
            // user toggles are reported again.
            vSnoozeSwitch.setOnCheckedChangeListener(mRegisteredSnoozeListener)
            vSnoozeHintTextView.visibility = View.VISIBLE
        } ?: run {
            vSnoozeSwitch.visibility = View.GONE
            vSnoozeHintTextView.visibility = View.GONE
        }

        // Runs after either branch, so the icon always matches the switch state just set.
        updateAccordingToSnoozeSwitch()
    }

    fun setOnSnoozeAlarmCheckChangedListner(listener: CompoundButton.OnCheckedChangeListener?) {
        // Kept so setSnooze can reattach it; passing null removes the current listener.
        mRegisteredSnoozeListener = listener
        vSnoozeSwitch.setOnCheckedChangeListener(listener)
    }

    private fun updateAccordingToSnoozeSwitch() {

        // A hidden switch never counts as disabled, so a null snooze always yields the selected
        // icon.
        if (vSnoozeSwitch.visibility == View.VISIBLE && !vSnoozeSwitch.isChecked) {
            vImageView.setImageResource(R.drawable.traffic_alert__disabled_alarm_icon)
        } else {
            vImageView.setImageResource(R.drawable.traffic__secondary_list_tab_icon_selected)
        }
    }
}
