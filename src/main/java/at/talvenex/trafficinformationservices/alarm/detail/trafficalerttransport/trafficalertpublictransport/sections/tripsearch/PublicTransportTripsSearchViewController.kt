/*
 * Shows a list of alternative public-transport trips for one reconstruction context, with loading,
 * content and error states. When its view is created, the controller keeps the view and gets the
 * analytics helper. It then registers with AlarmEngineImpl as the trips-search callback and starts
 * a fetch. Results arrive through the callback methods, and only those for this controller's
 * context are used: they build ConnectionDetailView rows or show the error view. Destroying the
 * controller unregisters it, and checkIfNeedsToUpdateData fetches again only when no trips are
 * held.
 */
package at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.sections.tripsearch

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import at.talvenex.android.analytics.AnalyticsManager
import at.talvenex.trafficinformationservices.R
import at.talvenex.trafficinformationservices.TrafficInformationServicesInterface
import at.talvenex.trafficinformationservices.alarm.analytics.AlarmAnalyticsHelper
import at.talvenex.trafficinformationservices.alarm.analytics.AlarmAnalyticsHelperImpl
import at.talvenex.trafficinformationservices.alarm.backend.AlarmEngine
import at.talvenex.trafficinformationservices.alarm.backend.AlarmEngineImpl
import at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.ConnectionDetailTrip
import at.talvenex.trafficinformationservices.alarm.detail.LifecycleAwareViewController
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.SmartRoutingProvider
import at.talvenex.trafficinformationservices.alarm.error.TrafficInformationServicesException
import at.talvenex.trafficinformationservices.alarm.util.AlarmUtils
import at.talvenex.trafficinformationservices.alarm.view.ConnectionDetailView

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.inject.Inject

class PublicTransportTripsSearchViewController(
    private val reconstructionContext: String?
) :
    LifecycleAwareViewController<PublicTransportTripsSearchSectionView>,
    AlarmEngine.FetchTripsSearchCallback {

    /**
     * Receives reload taps from the error view; while it is null, those taps do nothing.
     */
    var delegate: PublicTransportTripsSearchDelegate? = null
    private var mAnalytics: AlarmAnalyticsHelper? = null

    @Inject
    lateinit var smartRoutingProvider: SmartRoutingProvider

    private var publicTransportTripsSearchSectionView: PublicTransportTripsSearchSectionView? = null
    /**
     * The last list passed to updateView; checkIfNeedsToUpdateData reads it to decide whether to
     * fetch again.
     */
    private var connectionDetailTrips: List<ConnectionDetailTrip>? = null

    init {
        // Injection runs at construction, so smartRoutingProvider is set before any row click
        // listener uses it.
        TrafficInformationServicesInterface.component.inject(this)
    }

    interface PublicTransportTripsSearchDelegate {
        fun onReloadClicked()
    }

    override fun onViewCreated(view: PublicTransportTripsSearchSectionView, savedInstanceState: Bundle?) {
        publicTransportTripsSearchSectionView = view

        // get AlarmAnalyticsHelper
        mAnalytics = AnalyticsManager.getInstance()
            .getAnalyticsHelper(AlarmAnalyticsHelperImpl::class.java) as AlarmAnalyticsHelperImpl
        
        // Registration happens before requestData so this controller is already listening when the
        // fetch result is delivered.
        AlarmEngineImpl.register(this)

        requestData()
    }

    override fun onDestroy() {
        // After this, the controller no longer receives fetch results for a view that is being
        // destroyed.
        AlarmEngineImpl.unregister(this)
    }

    private fun requestData() {
        // With a null reconstruction context, the loading view is shown but no fetch is started.
        publicTransportTripsSearchSectionView?.showLoadingView()
        if (reconstructionContext != null) {
            AlarmEngineImpl.fetchConnectionTripsSearch(reconstructionContext)
        }
    }

    private fun updateView(connectionDetailTrips: List<ConnectionDetailTrip>) {
        // The list is stored before the view check, so a result that arrives with no view still
        // counts as data for checkIfNeedsToUpdateData.
        this.connectionDetailTrips = connectionDetailTrips
        val connectionItemViews = ArrayList<ConnectionDetailView>()
        publicTransportTripsSearchSectionView?.let { sectionView ->
            // hide progress bar when view gets initialized
            sectionView.showContentView()

            for (connectionDetailTrip in connectionDetailTrips) {
                val item = ConnectionDetailView(sectionView.context)
                // A null or empty time becomes a placeholder; for example, start "08:15" with a
                // null end gives "08:15 - --:--".
                val startTime = if (connectionDetailTrip.startTime.isNullOrEmpty()) {
                    "--:--"
                } else {
                    connectionDetailTrip.startTime
                }

                val endTime = if (connectionDetailTrip.endTime.isNullOrEmpty()) {
                    "--:--"
                } else {
                    connectionDetailTrip.endTime
                }
                val startEndText = "$startTime - $endTime"
                // The transfer count gets an "x" prefix, so 2 transfers show as "x 2".
                val transfersText = "x ${connectionDetailTrip.trsf}"

                item.setStartEndTime(startEndText)
                item.setTransfersText(transfersText)

                connectionDetailTrip.tarriff?.mainPrice?.let { price ->
                    val tariff = String.format(Locale.getDefault(), "%.2f", price)
                    item.setTariffText(tariff)
                }

                // Delay text and colour are set only for trips with realtime data, and a null
                // result from either helper leaves that part unset.
                if (connectionDetailTrip.realTimeInformation.hasRealtime!!) {
                    AlarmUtils.getFormattedDelayInformation(connectionDetailTrip.realTimeInformation)?.let {
                        item.setDelayInformation(it)
                    }
                    AlarmUtils.getDelayTextColor(connectionDetailTrip.realTimeInformation)?.let {
                        item.setDelayInformationTextColor(it)
                    }
                }

                val stepItemViews = ArrayList<View>()
                // Each leg adds at most two views, an icon when its drawable resolves and a text
                // when present, so the step count can differ from the leg count.
                for (resource in connectionDetailTrip.legs!!.indices) {
                    val step = connectionDetailTrip.legs!![resource]

                    step.iconResource?.let { iconResource ->
                        val image = ImageView(sectionView.context)
                        image.scaleType = ImageView.ScaleType.CENTER
                        val imageIconDrawable = sectionView.context?.let { AlarmUtils.getIcon(it, iconResource) }
                        imageIconDrawable?.let {
                            image.setImageDrawable(it)
                            stepItemViews.add(image)
                        }
                    }

                    step.text?.let {
                        val textView = TextView(sectionView.context)
                        textView.setLines(1)
                        textView.maxLines = 1
                        textView.text = it
                        stepItemViews.add(textView)
                    }
                }

                for (index in stepItemViews.indices) {
                    val stepItemView = stepItemViews[index]
                    val layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    var marginStart =
                        sectionView.context.resources.getDimension(R.dimen.traffic__connection_detail_step_margins)
                            .toInt()
                    var marginEnd =
                        sectionView.context.resources.getDimension(R.dimen.traffic__connection_detail_step_margins)
                            .toInt()
                    // Every step gets the margin on both sides except the first start and the last
                    // end, so gaps appear only between steps; a single step gets no margins.
                    if (index == 0) {
                        marginStart = 0
                    }
                    if (index == stepItemViews.size - 1) {
                        marginEnd = 0
                    }
                    layoutParams.marginStart = marginStart
                    layoutParams.marginEnd = marginEnd
                    stepItemView.layoutParams = layoutParams
                    item.addStepItem(stepItemView)
                }

                connectionItemViews.add(item)
                // Every row does the same on tap: track the selection, then open the route
                // planner.
                item.setOnClickListener {
                    mAnalytics?.trackTrafficAlertAlternativeConnectionSelected()
                    smartRoutingProvider.showRoutePlanner()
                }

                // The timestamp and title are set once per trip, so the last one stays; with an
                // empty list the title is never updated.
                val timeStamp: String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(
                    Date()
                )

                sectionView.setSectionTitle(
                    sectionView.context.resources.getString(R.string.traffic_alert__public_current_connections_section_title) + " (" + timeStamp + ")"
                )
            }

            // All rows are handed to the section in one call after the loop.
            sectionView.addConnectionItemView(connectionItemViews)
        }
    }

    fun checkIfNeedsToUpdateData() {
        // Only a non-empty held list skips the fetch; a null or empty list triggers a new request.
        if (!connectionDetailTrips.isNullOrEmpty()) {
            return
        }

        requestData()
    }

    private fun showError(errorMessage: String?) {
        publicTransportTripsSearchSectionView?.let { sectionView ->
            sectionView.showErrorView(
                errorMessage ?: sectionView.context!!.resources.getString(R.string.traffic_alert__public_current_connections_section_title),
                {
                    // Reload is handed to the delegate instead of calling requestData here.
                    delegate?.onReloadClicked()
                })
        }
    }

    /************************************* FetchTripsSearchCallback *************************************/

    override fun onFetchTripsSearchSuccess(
        reconstructionContext: String,
        connectionTrips: List<ConnectionDetailTrip>
    ) {
        // Results for other reconstruction contexts are ignored; if this controller's context is
        // null, no result matches, because the callback's context is non-null.
        if (this.reconstructionContext != reconstructionContext) {
            return
        }
        updateView(connectionTrips)
    }

    override fun onFetchTripsSearchError(
        reconstructionContext: String,
        error: TrafficInformationServicesException?
    ) {
        // The same context filter as the success path, so only this section shows the error.
        if (this.reconstructionContext != reconstructionContext) {
            return
        }
        showError(error?.localizedMessage)
    }
}
