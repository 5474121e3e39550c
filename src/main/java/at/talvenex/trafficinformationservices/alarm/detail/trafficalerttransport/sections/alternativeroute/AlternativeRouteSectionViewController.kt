/*
 * Connects an AlternativeRouteSectionView to a delegate. onViewCreated stores the view and sets a
 * button listener that reports the privateRoute flag and the monitored route given at
 * construction.
 */
package at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.sections.alternativeroute

import android.os.Bundle
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoredRoute

class AlternativeRouteSectionViewController(private val privateRoute: Boolean,
                                            private val monitoredRoute: MonitoredRoute?) {

    private var alternativeRouteSectionView: AlternativeRouteSectionView? = null

    /**
     * Read only inside the click listener, so it must be set before the button is first tapped.
     */
    lateinit var delegate: AlternativeRouteDelegate


    fun onViewCreated(view: AlternativeRouteSectionView, savedInstanceState: Bundle?) {

        alternativeRouteSectionView = view

        updateView()
    }

    private fun updateView() {

        alternativeRouteSectionView?.setOnAddAlarmButtonClickListener {
            delegate.onAlternativeRouteClicked(privateRoute, monitoredRoute)
        }
    }
}
