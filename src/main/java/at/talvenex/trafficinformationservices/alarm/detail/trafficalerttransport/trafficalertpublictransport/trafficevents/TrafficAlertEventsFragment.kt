/*
 * Shows the traffic events of a monitored route. newInstance packs a route, a webcam list, a LOS
 * list and an event list into the arguments bundle, and onAttach reads them back into fields.
 * onCreateView then builds a TrafficAlertEventsView in code and hands the fields to a
 * TrafficAlertEventsViewController bound to that view. getContentView returns that view. Because
 * the fragment lifecycle runs onAttach before onCreateView, the controller receives the data.
 */
package at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.trafficevents

import android.app.Activity
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import at.talvenex.baseshared.fragment.GenericLayoutFragment
import at.talvenex.trafficinformationservices.R
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoredRoute
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficAlertCorridorGsonResponse
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficLosV2Base
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficWebCam
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficevents.view.TrafficAlertEventsView
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.trafficevents.view.TrafficAlertEventsViewController
import java.io.Serializable
import kotlin.jvm.JvmStatic
import mortar.MortarScope

class TrafficAlertEventsFragment : GenericLayoutFragment() {
	companion object {

		@JvmStatic
		fun newInstance(
				monitoredRoute: MonitoredRoute?,
				trafficWebCams: List<TrafficWebCam>?,
				trafficLosList: List<TrafficLosV2Base>?,
				events: List<TrafficAlertCorridorGsonResponse.CorridorListObject>?
		): TrafficAlertEventsFragment {

			val fragment = TrafficAlertEventsFragment()

			val args = Bundle()
			args.putParcelable(TRAFFIC_ALERT_EVENTS_FRAGMENT__ARG_MONITORED_ROUTE, monitoredRoute)
			// Each list is cast to non-null Serializable, so all three must be non-null and of a
			// serializable runtime class such as ArrayList; a null route is stored as is.
			args.putSerializable(TRAFFIC_ALERT_WEB_CAMS_FRAGMENT__ARG_EVENTS, trafficWebCams as Serializable)
			args.putSerializable(TRAFFIC_ALERT_LOS_FRAGMENT__ARG_EVENTS, trafficLosList as Serializable)
			args.putSerializable(TRAFFIC_ALERT_EVENTS_FRAGMENT__ARG_EVENTS, events as Serializable)

			fragment.arguments = args

			return fragment
		}

		//region Constants

		const val sTrafficAlertEventsFragmentTag = "sTrafficAlertEventsFragmentTag"

		/**
		 * The four keys are shared by newInstance and onAttach, and each value is written and read
		 * under the same key.
		 */
		private const val TRAFFIC_ALERT_EVENTS_FRAGMENT__ARG_MONITORED_ROUTE = "TRAFFIC_ALERT_EVENTS_FRAGMENT__ARG_MONITORED_ROUTE"
		private const val TRAFFIC_ALERT_WEB_CAMS_FRAGMENT__ARG_EVENTS = "TRAFFIC_ALERT_WEB_CAMS_FRAGMENT__ARG_EVENTS"
		private const val TRAFFIC_ALERT_LOS_FRAGMENT__ARG_EVENTS = "TRAFFIC_ALERT_LOS_FRAGMENT__ARG_EVENTS"
		private const val TRAFFIC_ALERT_EVENTS_FRAGMENT__ARG_EVENTS = "TRAFFIC_ALERT_EVENTS_FRAGMENT__ARG_EVENTS"

		//endregion
	}

	//region Member Fields

	private lateinit var vView: TrafficAlertEventsView
	/**
	 * Both lateinit fields are assigned only in onCreateView, and getContentView throws if it is
	 * called before that.
	 */
	private lateinit var controller: TrafficAlertEventsViewController

	/**
	 * These stay null until onAttach copies them from the arguments; without arguments they reach
	 * the controller as null.
	 */
	private var mMonitoredRoute: MonitoredRoute? = null
	private var mTrafficWebCams: List<TrafficWebCam>? = null
	private var mTrafficLosList: List<TrafficLosV2Base>? = null
	private var mEvents: List<TrafficAlertCorridorGsonResponse.CorridorListObject>? = null

	//endregion

	//region Lifecycle

	override fun onAttach(activity: Activity) {
		super.onAttach(activity)

		val arguments = arguments
		if (arguments != null) {
			mMonitoredRoute = arguments.getParcelable(TRAFFIC_ALERT_EVENTS_FRAGMENT__ARG_MONITORED_ROUTE)
			// A missing key yields null, and the cast to a non-null List would then throw; the
			// element type is not checked at runtime.
			mTrafficWebCams = arguments.getSerializable(TRAFFIC_ALERT_WEB_CAMS_FRAGMENT__ARG_EVENTS) as List<TrafficWebCam>
			mTrafficLosList = arguments.getSerializable(TRAFFIC_ALERT_LOS_FRAGMENT__ARG_EVENTS) as List<TrafficLosV2Base>
			mEvents = arguments.getSerializable(TRAFFIC_ALERT_EVENTS_FRAGMENT__ARG_EVENTS) as List<TrafficAlertCorridorGsonResponse.CorridorListObject>
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// A new view and controller are created each time the view is created, replacing the
		// previous pair.
		vView = TrafficAlertEventsView(requireContext())
		// Reads the fields that onAttach filled, which the lifecycle guarantees happens before
		// this call.
		controller = TrafficAlertEventsViewController(mMonitoredRoute, mTrafficWebCams, mTrafficLosList, mEvents)
		controller.onViewCreated(vView, null)
		return super.onCreateView(inflater, container, savedInstanceState)
	}

	override fun onMortarScopeCreated(scope: MortarScope?) {

	}

	/**
	 * Registers no services of its own, and the builder goes back unchanged.
	 */
	override fun addServices(builder: MortarScope.Builder): MortarScope.Builder? {
		return builder
	}

	override fun getContentView(): View? {
		return vView
	}

	/**
	 * Returns null when no Resources are given.
	 */
	override fun getTitle(resources: Resources?): String? {
		return resources?.getString(R.string.traffic_alert__trafficinformation_sectionheader)
	}

	override fun getLayoutId(): Int {
		return 0
	}

	//endregion
}
