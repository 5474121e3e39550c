/*
 * Fetches the connection detail for one reconstruction context and renders it into a public
 * transport section view. onViewCreated keeps the view, registers this controller with
 * AlarmEngineImpl and requests the data, with a loading view shown first. The engine answers
 * through the two fetch callbacks, and each one ignores results meant for another context. A
 * matching success caches the detail, tells the delegate and lets updateView fill in times,
 * transfers, delay, tariff, message views, step views and the section title. An error shows an
 * error view whose reload action goes to the delegate, and onDestroy unregisters the controller.
 */
package at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.sections.connection

import android.os.Bundle
import android.view.View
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
import at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.ConnectionDetail
import at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.ConnectionLeg
import at.talvenex.trafficinformationservices.alarm.detail.LifecycleAwareViewController
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.SmartRoutingProvider
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.sections.connection.messages.PublicTransportMessageView
import at.talvenex.trafficinformationservices.alarm.error.TrafficInformationServicesException
import at.talvenex.trafficinformationservices.alarm.util.AlarmUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject

/**
 * When reconstructionContext is null, requestData shows the loading view but starts no fetch, and
 * no callback can match, so the view stays in its loading state.
 */
class PublicTransportConnectionViewController(
    private val reconstructionContext: String?
) : LifecycleAwareViewController<PublicTransportConnectionSectionView>,
    AlarmEngine.ConnectionDetailCallback {

    /**
     * Set only by a success callback whose context matches, so it stays null after an error and
     * checkIfNeedsToUpdateData will request again.
     */
    var connectionDetail: ConnectionDetail? = null
        private set

    /**
     * Lets the owner react to a loaded detail and decide what a reload means, since showError
     * hands the reload click to onReloadClicked.
     */
    interface PublicTransportConnectionViewControllerDelegate {

        fun onConnectionDetailLoadedSuccessfully(connectionDetail: ConnectionDetail)

        fun onReloadClicked()
    }

    /**
     * Null until onViewCreated runs, and every view update is wrapped in a null check, so
     * requestData, updateView and showError do nothing before then.
     */
    private var publicTransportConnectionSectionView: PublicTransportConnectionSectionView? = null

    private var mAnalytics: AlarmAnalyticsHelper? = null

    @Inject
    lateinit var smartRoutingProvider: SmartRoutingProvider

    var viewControllerDelegate: PublicTransportConnectionViewControllerDelegate? = null

    init {
        // Injection runs at construction, so smartRoutingProvider is already set when the click
        // listener built in updateView uses it.
        TrafficInformationServicesInterface.component.inject(this)
    }

    override fun onViewCreated(
        view: PublicTransportConnectionSectionView,
        savedInstanceState: Bundle?
    ) {
        publicTransportConnectionSectionView = view
        mAnalytics = AnalyticsManager.getInstance()
            .getAnalyticsHelper(AlarmAnalyticsHelperImpl::class.java) as AlarmAnalyticsHelperImpl
        // Registration comes before requestData so that the result of the fetch started next can
        // reach this controller's callbacks.
        AlarmEngineImpl.register(this)

        requestData()
    }

    override fun onDestroy() {
        AlarmEngineImpl.unregister(this)
    }

    private fun requestData() {
        publicTransportConnectionSectionView?.showLoadingView()

        reconstructionContext?.let {
            AlarmEngineImpl.fetchConnectionDetail(reconstructionContext)
        }
    }

    private fun updateView(connectionDetail: ConnectionDetail) {
        publicTransportConnectionSectionView?.let {
            it.showContentView()

            // Both placeholders hold the same text. With tripStartTime "08:15" and an empty
            // tripEndTime the result is "08:15 - --:--".
            val dateTextInformationDTO = "--:--"
            val timeTextInformationDTO = "--:--"
            val startEndDate =
                (
                    if (connectionDetail.tripStartTime.isEmpty()) dateTextInformationDTO else connectionDetail.tripStartTime
                    ) + " - " + (
                    if (connectionDetail.tripEndTime.isNotEmpty()) connectionDetail.tripEndTime else timeTextInformationDTO
                    )
            // A transfersNumber of 2 gives "x 2".
            val transfers = "x " + connectionDetail.transfersNumber
            val context = it.context

            it.setConnectionStartEndTime(startEndDate)
            it.setConnectionTransfersText(transfers)

            // hasRealtime is asserted non-null. Delay text and colour are applied only when
            // real-time data exists and AlarmUtils returns a non-null value; otherwise the view
            // keeps what it already shows.
            if (connectionDetail.realTimeInformation.hasRealtime!!) {
                val delayText =
                    AlarmUtils.getFormattedDelayInformation(connectionDetail.realTimeInformation)
                if (delayText != null) {
                    it.setDelayInformation(delayText)
                }

                val delayTextColor =
                    AlarmUtils.getDelayTextColor(connectionDetail.realTimeInformation)
                if (delayTextColor != null) {
                    it.setDelayInformationTextColor(delayTextColor)
                }
            }

            // The price is formatted to two decimals in the default locale, so 3.5 becomes "3.50",
            // or "3,50" in a locale that uses a decimal comma.
            val tariffValue = connectionDetail.tariff.mainPrice
            if (tariffValue != null) {
                it.setTariffText(
                    String.format(
                        Locale.getDefault(),
                        "%.2f",
                        tariffValue
                    )
                )
            }

            // The "not available" message is the default and the container is hidden. Both are
            // replaced below only when at least one message view was built.
            var message = context.getString(R.string.traffic_alert__connection_message_not_available)
            it.setMessage(message)
            it.setMessageVisibility(View.VISIBLE)
            it.setMessageContainerVisibility(View.GONE)

            val connectionMessageViewsList =
                createConnectionMessages(it, connectionDetail.legs)

            // Old message views are cleared before new ones are added, so a second update does not
            // duplicate them.
            it.removeAllMessages()
            for (messageView in connectionMessageViewsList) {
                it.addMessageView(messageView)
            }

            if (connectionMessageViewsList.isNotEmpty()) {
                message = context.getString(R.string.traffic_alert__connection_message_available)
                it.setMessage(message)
                it.setMessageContainerVisibility(View.VISIBLE)
            }

            // Cleared for the same reason as the messages, because each success callback rebuilds
            // the steps.
            it.removeAllConnectionStepViews()

            val connectionStepList = createConnectionStepViews(it, connectionDetail.legs)
            // pos lets setupConnectionStepLayoutParams tell the first and last steps apart.
            var pos = 0
            for (step in connectionStepList) {
                setupConnectionStepLayoutParams(step, pos, connectionStepList.size)
                it.addConnectionStepItem(step)
                ++pos
            }

            // A click is always tracked, but saved routes are opened only when this controller has
            // a reconstruction context.
            it.setOnConnectionDetailClickListener {
                mAnalytics?.trackTrafficAlertCurrentStatusSelected()

                if (reconstructionContext != null) {
                    smartRoutingProvider.showAllSavedRoutes()
                }
            }

            val currentDate = Calendar.getInstance().time
            // When tripStartDate lies before now, the title text uses date and time; otherwise it
            // uses time only. updateTimestampFormatter formats the moment of the call, and with no
            // tripStartDate the title is left unchanged.
            connectionDetail.tripStartDate?.let { tripStartDate ->
                val dateText = if (tripStartDate < currentDate) {
                    updateTimestampFormatter("dd.MM.yyyy HH:mm")
                } else {
                    updateTimestampFormatter("HH:mm")
                }

                val sectionTitle = it.context.resources.getString(
                    R.string.traffic_alert__public_connection_section_title
                )
                // For example, "<section title> (14:05)" when the trip has not started yet.
                val title = "$sectionTitle ($dateText)"

                it.setSectionTitle(title)
            }
        }
    }

    private fun createConnectionMessages(
        parentSectionView: View,
        connectionLegs: List<ConnectionLeg>
    ): List<View> {
        // Builds one view per message across all legs, in leg order and then message order. Each
        // leg's messages list is asserted non-null.
        val connectionMessageList = mutableListOf<View>()

        for (i in connectionLegs.indices) {
            val connectionLeg = connectionLegs[i]
            connectionLeg.messages!!.let {
                for (talnolorMessageDTO in it) {
                    val messageView = PublicTransportMessageView(parentSectionView.context)

                    talnolorMessageDTO.title?.let { title ->
                        messageView.setMessage(title)
                    }

                    // A type with no mapped icon gives a null name, so no event image is set.
                    val eventIconName = getImageNameForMessageType(talnolorMessageDTO.type)
                    val eventIcon = parentSectionView.context?.let { context ->
                        eventIconName?.let { iconName ->
                            AlarmUtils.getIcon(
                                context,
                                iconName
                            )
                        }
                    }
                    if (eventIcon != null) {
                        messageView.setEventTypeImage(eventIcon)
                    }

                    // The transport icon comes from the leg, not the message, so all messages of
                    // one leg share it. No image is set when the leg has no iconResource or the
                    // icon does not resolve.
                    val transporterComponentName =
                        parentSectionView.context?.let { context ->
                            connectionLeg.iconResource?.let { resource ->
                                AlarmUtils.getIcon(
                                    context,
                                    resource
                                )
                            }
                        }
                    if (transporterComponentName != null) {
                        messageView.setTransportTypeImage(transporterComponentName)
                    }

                    connectionMessageList.add(messageView)
                }
            }
        }
        return connectionMessageList
    }

    // Maps the message type to the name of its icon resource
    private fun getImageNameForMessageType(typeNumber: Int?): String? {
        // Types 4 and 9 share the information icon. Type 3, type 8, any other number and null all
        // give null.
        return when (typeNumber) {
            0 -> "message_traffic_replacement_icon"
            1 -> "message_building_site_icon"
            2 -> "message_failure_icon"
            4 -> "message_information_icon"
            5 -> "message_emergency_icon"
            6 -> "message_final_notification_icon"
            7 -> "message_loading_time_icon"
            9 -> "message_information_icon"
            else -> null
        }
    }

    private fun updateTimestampFormatter(dateFormat: String): String {
        // A new formatter is built per call in the default locale, and it formats the current time
        // from Date().
        val dateFormatter = SimpleDateFormat(dateFormat, Locale.getDefault())
        return dateFormatter.format(Date())
    }

    /**
     * Meant for a caller that wants to refresh: it fetches again only while no matching success
     * has arrived.
     */
    fun checkIfNeedsToUpdateData() {
        if (connectionDetail == null) {
            requestData()
        }
    }

    private fun createConnectionStepViews(
        parentSectionView: View,
        connectionLegs: List<ConnectionLeg>
    ): List<View> {
        // Each leg adds up to two views: an icon when iconResource is set and resolves, then a
        // one-line text view when text is set. A leg with neither adds nothing.
        val connectionStepList = mutableListOf<View>()
        for (i in connectionLegs.indices) {
            val connectionLeg = connectionLegs[i]
            connectionLeg.iconResource?.let {
                val image = ImageView(parentSectionView.context)
                image.scaleType = ImageView.ScaleType.CENTER
                val iconFromAsset = parentSectionView.context?.let { context ->
                    AlarmUtils.getIcon(
                        context,
                        it
                    )
                }
                if (iconFromAsset != null) {
                    image.setImageDrawable(iconFromAsset)
                    connectionStepList.add(image)
                }
            }
            connectionLeg.text?.let {
                val textView = TextView(parentSectionView.context)
                textView.setLines(1)
                textView.setMaxLines(1)
                textView.text = it
                connectionStepList.add(textView)
            }
        }
        return connectionStepList
    }

    private fun setupConnectionStepLayoutParams(view: View, index: Int, stepsCount: Int) {
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        // The margin dimension is read twice, because the start and end margins come from the same
        // resource.
        val startEndMargin = if (index == 0) {
            0
        } else {
            view.context.resources.getDimension(R.dimen.traffic__connection_detail_step_margins)
                .toInt()
        }

        val centerMargin =
            view.context.resources.getDimension(R.dimen.traffic__connection_detail_step_margins)
                .toInt()

        val startMargin = startEndMargin
        // With three steps and margin m, the start/end margins are 0/m, m/m and m/0, so neighbours
        // end up 2m apart. A single step gets 0/0.
        val endMargin = if (index == stepsCount - 1) {
            0
        } else {
            centerMargin
        }
        layoutParams.setMarginStart(startMargin)
        layoutParams.setMarginEnd(endMargin)
        view.setLayoutParams(layoutParams)
    }

    private fun showError(errorMessage: String?) {
        publicTransportConnectionSectionView?.let {
            // Falls back to the general error string when the exception is missing or has no
            // localized message.
            val errorMessageToShow = errorMessage ?: it.context.resources
                .getString(R.string.traffic_alert__general_error)
            it.showErrorView(errorMessageToShow) {
                viewControllerDelegate?.onReloadClicked()
            }
        }
    }

    override fun onFetchConnectionDetailSuccess(
        reconstructionContext: String,
        connectionDetail: ConnectionDetail
    ) {
        // Registration goes through the shared AlarmEngineImpl, so results for other contexts can
        // arrive here and are dropped.
        if (reconstructionContext != this.reconstructionContext) {
            return
        }

        // The detail is cached before the delegate is told and before the view is drawn, so
        // checkIfNeedsToUpdateData no longer refetches even if rendering fails.
        this.connectionDetail = connectionDetail
        viewControllerDelegate?.onConnectionDetailLoadedSuccessfully(connectionDetail)
        updateView(connectionDetail)
    }

    override fun onFetchConnectionDetailError(
        reconstructionContext: String,
        error: TrafficInformationServicesException?
    ) {
        // An error for another context is ignored, so it cannot replace content already shown for
        // this one.
        if (reconstructionContext != this.reconstructionContext) {
            return
        }

        showError(error?.localizedMessage)
    }
}
