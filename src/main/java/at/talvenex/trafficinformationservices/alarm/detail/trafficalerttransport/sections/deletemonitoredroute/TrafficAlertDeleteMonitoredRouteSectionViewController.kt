/*
 * Wires the delete-route section's button to a delegate. The caller sets the delegate and passes
 * the view to onViewCreated; each click then sends the configs given at construction to the
 * delegate.
 */
package at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.sections.deletemonitoredroute

import android.os.Bundle

import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoringConfig

class TrafficAlertDeleteMonitoredRouteSectionViewController(val monitoringConfigs: List<MonitoringConfig>?)  {
    private var trafficAlertDeleteMonitoredRouteSectionView: TrafficAlertDeleteMonitoredRouteSectionView? = null
    /**
     * The delegate is read only at click time, so it may be set after onViewCreated, but a click
     * before it is set throws.
     */
    lateinit var delegate: DeleteMonitoringConfigsDelegate

    fun onViewCreated(view: TrafficAlertDeleteMonitoredRouteSectionView, savedInstanceState: Bundle?) {
        this.trafficAlertDeleteMonitoredRouteSectionView = view
        updateView()
    }

    /**
     * This does nothing until onViewCreated has stored a view.
     */
    fun updateView() {
        trafficAlertDeleteMonitoredRouteSectionView?.setDeleteMonitoringButtonClickListener {
            delegate.onDeleteMonitoringConfigs(monitoringConfigs)
        }
    }
}
