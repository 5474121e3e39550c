/*
 * Fills an active-alarms section from the list of monitoring configs given at construction.
 * onViewCreated stores the view and then shows it, clears old rows, sets the title and wires the
 * add button. It then adds one full-width ExistingAlarmItem for each config. Button clicks, row
 * clicks and snooze toggles are all passed to the delegate.
 */
package at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.sections.activealarms

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import at.talvenex.trafficinformationservices.R
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoringConfig
import at.talvenex.trafficinformationservices.alarm.util.AlarmUtils
import at.talvenex.trafficinformationservices.alarm.view.ExistingAlarmItem

class PublicTransportActiveAlarmsViewController(private val monitoringConfigs: List<MonitoringConfig>?) {

    private var publicTransportActiveAlarmsSectionView: PublicTransportActiveAlarmsSectionView? = null

    /**
     * The listeners read this only when they fire, so it must be assigned before the first user
     * interaction. Otherwise an uninitialized lateinit access throws.
     */
    lateinit var delegate: ActiveAlarmsDelegate


    /**
     * savedInstanceState is not used; the view is always rebuilt from monitoringConfigs.
     */
    fun onViewCreated(view: PublicTransportActiveAlarmsSectionView, savedInstanceState: Bundle?) {

        publicTransportActiveAlarmsSectionView = view

        updateView()
    }


    private fun updateView() {

        publicTransportActiveAlarmsSectionView?.showContentView()
        // Clearing first means that a repeated call rebuilds the rows instead of appending
        // duplicates.
        publicTransportActiveAlarmsSectionView?.removeAllItemView()

        publicTransportActiveAlarmsSectionView?.setSectionTitle(
            publicTransportActiveAlarmsSectionView?.context?.getString(
            R.string.traffic_alert__public_connections_alarm_section_title) ?: "")

        publicTransportActiveAlarmsSectionView?.setOnAddAlarmButtonClickListener { view ->
            delegate.onAddAlarmClicked(view)
        }

        // A null or empty list adds no rows but still shows the titled section with its add
        // button.
        monitoringConfigs?.forEach { monitoringConfig ->

            val existingAlarmItem = ExistingAlarmItem(publicTransportActiveAlarmsSectionView?.context)
            existingAlarmItem.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

            existingAlarmItem.setText(AlarmUtils.getMonitoringConfigShortDescription(monitoringConfig))

            // Each lambda captures its own monitoringConfig, so the delegate learns which alarm
            // the row belongs to.
            existingAlarmItem.setOnClickListener {
                delegate.onExistingAlarmClicked(monitoringConfig)
            }

            existingAlarmItem.setOnSnoozeAlarmCheckChangedListner { _, isChecked ->
                delegate.onSnoozeCheckChanged(monitoringConfig, isChecked)
            }

            // The tag links the row to this exact config object, which the section view's identity
            // lookup relies on for snooze updates.
            existingAlarmItem.tag = monitoringConfig

            publicTransportActiveAlarmsSectionView?.addAlarmItemView(existingAlarmItem)
        }
    }

    interface ActiveAlarmsDelegate {

        fun onAddAlarmClicked(addAlarmButton: View)

        fun onExistingAlarmClicked(existingAlarm: MonitoringConfig?)

        fun onSnoozeCheckChanged(existingAlarm: MonitoringConfig?, isChecked: Boolean)
    }
}
