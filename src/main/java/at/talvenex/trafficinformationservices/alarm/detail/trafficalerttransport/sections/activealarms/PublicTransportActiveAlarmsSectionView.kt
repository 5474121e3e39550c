/*
 * Builds and runs the active-alarms section. Each constructor inflates the section layout into
 * this view and keeps references to the section container, the title, the add button and the item
 * list. The rows are added and cleared by a controller through the public setters. A later snooze
 * update finds one row by the exact config object stored in its tag and passes the new state to
 * that row.
 */
package at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.sections.activealarms

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import at.talvenex.trafficinformationservices.R
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoringConfig
import at.talvenex.trafficinformationservices.alarm.view.ExistingAlarmItem

class PublicTransportActiveAlarmsSectionView : LinearLayout {

    private val sectionContainer: RelativeLayout
    private val addAlarmButton: ImageButton
    private val sectionTitleTextView: TextView
    /**
     * Holds only the alarm rows, so clearing or adding items never touches the title or the add
     * button.
     */
    private val activeAlarmsContainer: LinearLayout

    /**
     * All three constructors repeat the same inflation and lookups because every val must be
     * assigned on each construction path. Passing this with attachToRoot true makes the returned
     * root this view itself.
     */
    constructor(context: Context) : super(context) {

        val rootView = LayoutInflater.from(context).inflate(R.layout.traffic_alert__active_alarms_layout, this, true)

        sectionContainer = rootView.findViewById(R.id.traffic_alert__active_alarms_section_container)
        addAlarmButton = rootView.findViewById(R.id.traffic_alert__active_alarms_section_add_alarm_button)
        sectionTitleTextView = rootView.findViewById(R.id.traffic_alert__active_alarms_section_text_view)
        activeAlarmsContainer = rootView.findViewById(R.id.traffic_alert__active_alarms_items_container)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        val rootView = LayoutInflater.from(context).inflate(R.layout.traffic_alert__active_alarms_layout, this, true)

        sectionContainer = rootView.findViewById(R.id.traffic_alert__active_alarms_section_container)
        addAlarmButton = rootView.findViewById(R.id.traffic_alert__active_alarms_section_add_alarm_button)
        sectionTitleTextView = rootView.findViewById(R.id.traffic_alert__active_alarms_section_text_view)
        activeAlarmsContainer = rootView.findViewById(R.id.traffic_alert__active_alarms_items_container)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        val rootView = LayoutInflater.from(context).inflate(R.layout.traffic_alert__active_alarms_layout, this, true)

        sectionContainer = rootView.findViewById(R.id.traffic_alert__active_alarms_section_container)
        addAlarmButton = rootView.findViewById(R.id.traffic_alert__active_alarms_section_add_alarm_button)
        sectionTitleTextView = rootView.findViewById(R.id.traffic_alert__active_alarms_section_text_view)
        activeAlarmsContainer = rootView.findViewById(R.id.traffic_alert__active_alarms_items_container)
    }

    /**
     * Only changes the text; the controller passes an empty string when it cannot resolve the
     * title resource.
     */
    fun setSectionTitle(title: String) {
        sectionTitleTextView.text = title
    }

    fun removeAllItemView() {
        activeAlarmsContainer.removeAllViews()
    }

    fun addAlarmItemView(itemView: View) {
        activeAlarmsContainer.addView(itemView)
    }

    /**
     * Sets the container to VISIBLE; nothing in this class hides it again.
     */
    fun showContentView() {
        sectionContainer.visibility = View.VISIBLE
    }

    /**
     * A null listener removes any click handling from the add button.
     */
    fun setOnAddAlarmButtonClickListener(listener: OnClickListener?) {
        addAlarmButton.setOnClickListener(listener)
    }

    /**
     * The caller's config must be the same instance that was set as a row's tag. A copy that is
     * equal but separate finds no row, and nothing changes.
     */
    fun updateAlarmSnoozeSwitch(config: MonitoringConfig, snoozeEnabled: Boolean?) {
        // Alarm item views are tagged with their monitoring config
        for(index in 0 until activeAlarmsContainer.childCount) {

            // The test uses reference identity (===), not equals. The first match ends the loop,
            // so a later row tagged with the same object is not updated.
            if(activeAlarmsContainer.getChildAt(index).tag === config) {

                // This cast assumes that any child carrying a config tag is an ExistingAlarmItem.
                // A null snoozeEnabled is passed to setSnooze unchanged.
                val existingAlarmItem: ExistingAlarmItem = activeAlarmsContainer.getChildAt(index) as ExistingAlarmItem
                existingAlarmItem.setSnooze(snoozeEnabled)

                break
            }
        }
    }
}
