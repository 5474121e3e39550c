/*
 * Builds a screen that lists the traffic items along a monitored corridor. The fragment constructs
 * the controller with the route, webcam list, LOS list and corridor objects, then passes in the
 * view through onViewCreated, which fills it. updateView sets the title and a timestamped header,
 * wires the toolbar back button and adds one row per corridor object according to its runtime
 * type. Tapping a row sends its identifier, together with the route, webcam and LOS lists, to the
 * detail provider. Dependencies are injected during construction, so they are ready before any
 * method runs.
 */
package at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.trafficevents.view

import android.content.Context
import android.os.Bundle
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.poi.poimodel.POIModel
import at.talvenex.trafficinformationservices.R
import at.talvenex.trafficinformationservices.TrafficInformationServicesInterface
import at.talvenex.trafficinformationservices.alarm.TrafficAlertDetailProvider
import at.talvenex.trafficinformationservices.alarm.backend.AlarmEngineImpl
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoredRoute
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficAlertCorridorGsonResponse.CorridorListObject
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficEvent
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficLosV2Base
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficWebCam
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficevents.view.TrafficAlertEventsView
import at.talvenex.trafficinformationservices.alarm.view.LosDelayListItemView
import at.talvenex.trafficinformationservices.alarm.view.TrafficAlertTrafficEventListItemView
import java.text.SimpleDateFormat
import java.util.Date
import javax.inject.Inject

/**
 * Only events produces rows; the route, webcam and LOS lists are never read here and are forwarded
 * unchanged to the detail provider when a row is tapped.
 */
class TrafficAlertEventsViewController(
    private var mMonitoredRoute: MonitoredRoute? = null,
    private var mTrafficWebCams: List<TrafficWebCam>? = null,
    private var mTrafficLosList: List<TrafficLosV2Base>? = null,
    private val events: List<CorridorListObject>?
) {

    lateinit var delegate: Delegate

    interface Delegate {
        fun onItemClicked(modelIdentifier: String?)
    }

    @Inject lateinit var navigationController: SharedNavigationController
    @Inject lateinit var mTrafficAlertDetailProvider: TrafficAlertDetailProvider
    @Inject lateinit var applicationContext: Context

    private var trafficAlertEventsView: TrafficAlertEventsView? = null


    init {
        TrafficInformationServicesInterface.component.inject(this)
    }

    /**
     * The view must be stored before updateView runs, since every step there reaches it through
     * trafficAlertEventsView; savedInstanceState is not used.
     */
    fun onViewCreated(view: TrafficAlertEventsView, savedInstanceState: Bundle?) {
        this.trafficAlertEventsView = view
        updateView()

    }

    /**
     * Rows are added to the view with addSubview and nothing here removes rows added earlier.
     */
    fun updateView() {

        // The header is the section header string followed by the current local time in
        // parentheses, formatted as day.month.year then 24-hour hour:minute; the !! throws if the
        // view or its context is null, so onViewCreated must have run first.
        val dateTime = StringBuilder(trafficAlertEventsView?.context?.getString(R.string.traffic_alert__trafficinformation_sectionheader)!!)
            .append(" (")
            .append(SimpleDateFormat("dd.MM.yyyy, HH:mm").format(Date()))
            .append(")")

        //title
        trafficAlertEventsView?.setTitle(applicationContext.resources.getString(R.string.traffic_alert__trafficinformation_sectionheader))

        //toolbar
        val toolbar = trafficAlertEventsView?.getToolbar()
        // Back navigation pops the shared navigation back stack instead of finishing anything
        // locally.
        toolbar?.setNavigationOnClickListener { navigationController.popBackstack() }

        //header
        trafficAlertEventsView?.getHeaderTextView()?.text = dateTime.toString()

        // add views
        if ((events != null) && events.isNotEmpty()) {
            // A null or empty events list adds no rows, leaving only the title, toolbar and
            // header.
            for (corridorListObject in events) {

                // Webcams and traffic events share the POI row type and LOS entries get the delay
                // row; objects of any other type fall through with no row, because the when has no
                // else branch.
                when (val value = corridorListObject.value) {
                    is TrafficWebCam,

                    is TrafficEvent // PoI TrafficEvent added to corridor
                    ->
                    {
                        //ensuring POI and getting model Identifier
                        val modelIdentifier = (value as POIModel).identifier
                        // Both matched types are cast to POIModel, so a value that is not a
                        // POIModel subtype would throw ClassCastException here.
                        val listItem = TrafficAlertTrafficEventListItemView(trafficAlertEventsView?.context)
                        listItem.setPOIModel(value as POIModel)
                        listItem.setOnClickListener { openPOIDetails(modelIdentifier) }
                        trafficAlertEventsView?.addSubview(listItem)

                    }
                    is TrafficLosV2Base // LOS / Delay
                    ->{

                        val listItem = LosDelayListItemView(trafficAlertEventsView?.context)
                        listItem.setPOIModel(value)
                        // On tap, the detail screen is opened first and the LOS entry is then
                        // cached in AlarmEngineImpl, in that order.
                        listItem.setOnClickListener { openPOIDetails((corridorListObject.value as TrafficLosV2Base).identifier)
                            AlarmEngineImpl.setCachedTrafficLosV2Base(corridorListObject.value as TrafficLosV2Base)
                        }
                        trafficAlertEventsView?.addSubview(listItem)

                    }
                }
            }
        }
    }

    /**
     * Forwards the shared navigation controller and the lists given to the constructor, so every
     * detail screen receives the same route context whichever row was tapped.
     */
    private fun openPOIDetails(modelIdentifier: String) {
        mTrafficAlertDetailProvider.openPOIDetails(
            navigationController, modelIdentifier, mMonitoredRoute, mTrafficWebCams, mTrafficLosList
        )
    }
}
