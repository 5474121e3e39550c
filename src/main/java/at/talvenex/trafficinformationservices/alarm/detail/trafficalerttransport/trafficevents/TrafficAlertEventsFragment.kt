/*
 * Hosts the traffic events list as a fragment. newInstance packs a parcelable route and three
 * serializable lists into the arguments Bundle, onAttach reads them back into fields, and
 * onCreateView builds the view in code and hands it to a new controller that fills it.
 * getContentView then returns that view to the base class. This only works if onAttach runs before
 * onCreateView, so that the controller is built from fields that are already populated.
 */
package at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficevents

import android.app.Activity
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import at.talvenex.baseshared.fragment.GenericLayoutFragment
import at.talvenex.trafficinformationservices.R
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoredRoute
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficAlertCorridorGsonResponse.CorridorListObject
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficLosV2Base
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficWebCam
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.trafficevents.view.TrafficAlertEventsViewController
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficevents.view.TrafficAlertEventsView
import java.io.Serializable
import mortar.MortarScope

class TrafficAlertEventsFragment : GenericLayoutFragment() {

    private var mMonitoredRoute: MonitoredRoute? = null
    private var mTrafficWebCams: List<TrafficWebCam>? = null
    private var mTrafficLosList: List<TrafficLosV2Base>? = null
    private var mEvents: List<CorridorListObject>? = null

    private var controller: TrafficAlertEventsViewController? = null
    /**
     * Assigned only in onCreateView; calling getContentView earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var vView: TrafficAlertEventsView

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Without arguments every field stays null. Otherwise each stored list is cast to a
        // non-null List, so a missing key throws, and the element type is not checked at this
        // point.
        arguments?.let {
            mMonitoredRoute = it.getParcelable(TRAFFIC_ALERT_EVENTS_FRAGMENT__ARG_MONITORED_ROUTE)
            mTrafficWebCams = it.getSerializable(TRAFFIC_ALERT_WEB_CAMS_FRAGMENT__ARG_EVENTS) as List<TrafficWebCam>
            mTrafficLosList = it.getSerializable(TRAFFIC_ALERT_LOS_FRAGMENT__ARG_EVENTS) as List<TrafficLosV2Base>
            mEvents = it.getSerializable(TRAFFIC_ALERT_EVENTS_FRAGMENT__ARG_EVENTS) as List<CorridorListObject>
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        vView = TrafficAlertEventsView(requireContext())
        // The controller injects its own dependencies on construction and copies these four
        // fields; changing a field later does not reach the controller.
        controller = TrafficAlertEventsViewController(mMonitoredRoute, mTrafficWebCams, mTrafficLosList, mEvents)
        // Passes null instead of the real savedInstanceState, so the list is always rebuilt from
        // the arguments.
        controller?.onViewCreated(vView, null)
        // vView is assigned before the super call, so getContentView already returns it if the
        // base class asks for it during this call.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getLayoutId() = 0

    override fun getContentView(): View = vView

    /**
     * Returns the builder unchanged, so no services are registered in this fragment's scope.
     */
    override fun addServices(builder: MortarScope.Builder) = builder

    override fun onMortarScopeCreated(scope: MortarScope?) {
        //ignore
    }

    override fun getTitle(resources: Resources?) = resources?.getString(R.string.traffic_alert__trafficinformation_sectionheader)

    companion object {

        const val sTrafficAlertEventsFragmentTag = "sTrafficAlertEventsFragmentTag"

        // These keys are private, so arguments can only be written through newInstance and read
        // back by onAttach under matching names.
        private const val TRAFFIC_ALERT_EVENTS_FRAGMENT__ARG_MONITORED_ROUTE = "TRAFFIC_ALERT_EVENTS_FRAGMENT__ARG_MONITORED_ROUTE"
        private const val TRAFFIC_ALERT_WEB_CAMS_FRAGMENT__ARG_EVENTS = "TRAFFIC_ALERT_WEB_CAMS_FRAGMENT__ARG_EVENTS"
        private const val TRAFFIC_ALERT_LOS_FRAGMENT__ARG_EVENTS = "TRAFFIC_ALERT_LOS_FRAGMENT__ARG_EVENTS"
        private const val TRAFFIC_ALERT_EVENTS_FRAGMENT__ARG_EVENTS = "TRAFFIC_ALERT_EVENTS_FRAGMENT__ARG_EVENTS"

        // The parameters are nullable, but each list must be non-null and Serializable, because
        // the casts to Serializable below throw otherwise; only the route may be null.
        @JvmStatic
        fun newInstance(monitoredRoute: MonitoredRoute?,trafficWebCams: List<TrafficWebCam>?,
                        trafficLosList: List<TrafficLosV2Base>?,events: List<CorridorListObject>?
        ) : TrafficAlertEventsFragment {

            val fragment = TrafficAlertEventsFragment()
            val args = Bundle()
            args.putParcelable(TRAFFIC_ALERT_EVENTS_FRAGMENT__ARG_MONITORED_ROUTE, monitoredRoute)
            args.putSerializable(TRAFFIC_ALERT_WEB_CAMS_FRAGMENT__ARG_EVENTS, trafficWebCams as Serializable)
            args.putSerializable(TRAFFIC_ALERT_LOS_FRAGMENT__ARG_EVENTS, trafficLosList as Serializable)
            args.putSerializable(TRAFFIC_ALERT_EVENTS_FRAGMENT__ARG_EVENTS, events as Serializable)
            fragment.arguments = args
            return fragment
        }
    }

}
