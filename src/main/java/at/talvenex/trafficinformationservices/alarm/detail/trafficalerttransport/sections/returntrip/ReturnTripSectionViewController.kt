/*
 * Connects a ReturnTripSectionView's button to a delegate, forwarding the route held since
 * construction on each click. The caller must set the delegate and call onViewCreated.
 */
package at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.sections.returntrip

import android.os.Bundle

import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoredRoute

class ReturnTripSectionViewController(val monitoredRoute: MonitoredRoute?) {
    private var returnTripSectionView: ReturnTripSectionView? = null
    /**
     * This must be set before the first click, or the click throws; it is not needed when
     * onViewCreated runs.
     */
    lateinit var delegate: ReturnTripSectionDelegate

    interface ReturnTripSectionDelegate {
        fun onReturnTripButtonClicked(monitoredRoute: MonitoredRoute?)
    }

    fun onViewCreated(view: ReturnTripSectionView, savedInstanceState: Bundle?) {
        this.returnTripSectionView = view
        updateView()
    }

    /**
     * Private, so onViewCreated is the only path that installs the listener.
     */
    private fun updateView() {
        returnTripSectionView?.setReturnTripButtonClickListener {
            delegate.onReturnTripButtonClicked(monitoredRoute)
        }
    }
}
