/*
 * Combines two backend requests, monitoring options and connection detail, into one
 * AlarmDetailResponse per reconstruction context. fetchData marks both requests ongoing and starts
 * them on AlarmEngineImpl. onEnter registers this object with AlarmEngineImpl and onExit
 * unregisters it. Each engine callback records its request's status in ongoingRequests and uses
 * overallStatus to decide when to notify the registered LoadDataCallbacks: once when both requests
 * succeed, or once at the first error. Only the context of the latest fetchData is tracked, and
 * answers for any other context are dropped.
 */
package at.talvenex.trafficinformationservices.alarm.loader

import android.util.SparseArray

import at.talvenex.trafficinformationservices.alarm.backend.AlarmEngine
import at.talvenex.trafficinformationservices.alarm.backend.AlarmEngineImpl
import at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.ConnectionDetail
import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.MonitoringOptions
import at.talvenex.trafficinformationservices.alarm.error.TrafficInformationServicesException

internal class AlarmDetailLoaderImpl : AlarmDetailLoader, AlarmEngine.MonitoringOptionsCallback,
    AlarmEngine.ConnectionDetailCallback {
    /**
     * Listeners to notify; register skips duplicates, so each listener is called once per outcome.
     */
    private val registeredCallbacks = ArrayList<AlarmDetailLoader.LoadDataCallback>()
    /**
     * Holds the status per request key (0 or 1). It is empty until the first fetchData, so every
     * engine callback before then is ignored.
     */
    private val ongoingRequests = SparseArray<Int>()
    /**
     * Responses being assembled, keyed by context; an entry is removed once its outcome is
     * reported.
     */
    private val alarmDetailResponses = HashMap<String, AlarmDetailResponse>()
    /**
     * Context of the latest fetchData; engine answers carrying any other context are ignored.
     */
    private var currentReconstructionContext: String? = null

    override fun onEnter() {
        AlarmEngineImpl.register(this)
    }

    override fun register(callback: AlarmDetailLoader.LoadDataCallback) {
        if (!registeredCallbacks.contains(callback)) {
            registeredCallbacks.add(callback)
        }
    }

    override fun fetchData(reconstructionContext: String) {
        // Clearing drops the statuses of a previous fetch, so its late answers cannot complete
        // this one.
        ongoingRequests.clear();
        currentReconstructionContext = reconstructionContext;
        alarmDetailResponses[reconstructionContext] = AlarmDetailResponse();
        // Each status is set before its request starts, so an answer delivered synchronously still
        // finds an ongoing entry. The keys go in as 0 and then 1, so the index that setValueAt
        // takes equals the key.
        ongoingRequests.put(MONITORING_OPTIONS_REQUEST, REQUEST_STATUS_ONGOING);
        AlarmEngineImpl.fetchTrafficAlertMonitoringOptions(reconstructionContext);
        ongoingRequests.put(CONNECTION_DETAIL_REQUEST, REQUEST_STATUS_ONGOING);
        AlarmEngineImpl.fetchConnectionDetail(reconstructionContext);
    }

    override fun unregister(callback: AlarmDetailLoader.LoadDataCallback) {
        if (registeredCallbacks.contains(callback)) {
            registeredCallbacks.remove(callback)
        }
    }

    override fun onExit() {
        AlarmEngineImpl.unregister(this)
    }

    /**
     * Success needs both requests successful, any failure gives error, and anything else is
     * ongoing. For example, options succeeded with detail ongoing gives ongoing, while a failed
     * detail gives error whatever the options status is. A missing key counts as neither success
     * nor error.
     */
    private fun overallStatus(): Int {
        val monitoringOptionsSuccessful = ongoingRequests[MONITORING_OPTIONS_REQUEST] != null &&
                (ongoingRequests[MONITORING_OPTIONS_REQUEST] ==
                        REQUEST_STATUS_COMPLETED_SUCCESSFULLY)
        val connectionDetailSuccessful = ongoingRequests[CONNECTION_DETAIL_REQUEST] != null &&
                (ongoingRequests[CONNECTION_DETAIL_REQUEST] ==
                        REQUEST_STATUS_COMPLETED_SUCCESSFULLY)
        val monitoringOptionsError = ongoingRequests[MONITORING_OPTIONS_REQUEST] != null &&
                (ongoingRequests[MONITORING_OPTIONS_REQUEST] ==
                        REQUEST_STATUS_COMPLETED_WITH_ERROR)
        val connectionDetailError = ongoingRequests[CONNECTION_DETAIL_REQUEST] != null &&
                (ongoingRequests[CONNECTION_DETAIL_REQUEST] ==
                        REQUEST_STATUS_COMPLETED_WITH_ERROR)

        return when {
            monitoringOptionsSuccessful && connectionDetailSuccessful ->
                REQUEST_STATUS_COMPLETED_SUCCESSFULLY
            monitoringOptionsError || connectionDetailError -> REQUEST_STATUS_COMPLETED_WITH_ERROR
            else -> REQUEST_STATUS_ONGOING
        }
    }

    override fun onFetchMonitoringOptionsSuccess(
        reconstructionContext: String,
        monitoringOptions: MonitoringOptions
    ) {
        // Acts only after fetchData has run and only for the current context.
        if (ongoingRequests[MONITORING_OPTIONS_REQUEST] != null &&
            reconstructionContext == currentReconstructionContext) {
            ongoingRequests.setValueAt(MONITORING_OPTIONS_REQUEST, REQUEST_STATUS_COMPLETED_SUCCESSFULLY)

            val alarmDetailResponse = alarmDetailResponses[reconstructionContext]
            // This is null if an error already removed the response, in which case the options are
            // discarded.
            alarmDetailResponse?.monitoringOptions = monitoringOptions

            // Reports only when this answer completes the pair; if detail is still ongoing, its
            // later callback reports instead.
            if (overallStatus() == REQUEST_STATUS_COMPLETED_SUCCESSFULLY) {
                if (alarmDetailResponse != null) {
                    for (callback in registeredCallbacks) {
                        callback.onLoadDataSuccess(reconstructionContext, alarmDetailResponse)
                    }
                }

                alarmDetailResponses.remove(reconstructionContext)
            }
        }
    }

    override fun onFetchMonitoringOptionsError(
        reconstructionContext: String,
        error: TrafficInformationServicesException?
    ) {
        if (ongoingRequests[MONITORING_OPTIONS_REQUEST] != null &&
            reconstructionContext == currentReconstructionContext) {
            // Captured before the update so that only the first failure is reported. If detail had
            // already failed, this second failure notifies no one.
            val alreadyFailed = overallStatus() == REQUEST_STATUS_COMPLETED_WITH_ERROR
            ongoingRequests.setValueAt(MONITORING_OPTIONS_REQUEST, REQUEST_STATUS_COMPLETED_WITH_ERROR)

            if (!alreadyFailed && overallStatus() == REQUEST_STATUS_COMPLETED_WITH_ERROR) {
                for (callback in registeredCallbacks) {
                    callback.onLoadDataError(reconstructionContext, error)
                }

                alarmDetailResponses.remove(reconstructionContext)
            }
        }
    }

    override fun onFetchConnectionDetailSuccess(
        reconstructionContext: String,
        connectionDetail: ConnectionDetail
    ) {
        if (ongoingRequests[CONNECTION_DETAIL_REQUEST] != null &&
            reconstructionContext == currentReconstructionContext) {
            ongoingRequests.setValueAt(CONNECTION_DETAIL_REQUEST, REQUEST_STATUS_COMPLETED_SUCCESSFULLY)

            // Null if an earlier error removed the response, so the detail is then discarded.
            val alarmDetailResponse = alarmDetailResponses[reconstructionContext]
            alarmDetailResponse?.connectionDetail = connectionDetail

            if (overallStatus() == REQUEST_STATUS_COMPLETED_SUCCESSFULLY) {
                if (alarmDetailResponse != null) {
                    for (callback in registeredCallbacks) {
                        callback.onLoadDataSuccess(reconstructionContext, alarmDetailResponse)
                    }
                }

                alarmDetailResponses.remove(reconstructionContext)
            }
        }
    }

    override fun onFetchConnectionDetailError(
        reconstructionContext: String,
        error: TrafficInformationServicesException?
    ) {
        if (ongoingRequests[CONNECTION_DETAIL_REQUEST] != null &&
            reconstructionContext == currentReconstructionContext) {
            // Same once-only rule as for monitoring options: a second failure finds the status
            // already at error.
            val alreadyFailed = overallStatus() == REQUEST_STATUS_COMPLETED_WITH_ERROR
            ongoingRequests.setValueAt(CONNECTION_DETAIL_REQUEST, REQUEST_STATUS_COMPLETED_WITH_ERROR)

            if (!alreadyFailed && overallStatus() == REQUEST_STATUS_COMPLETED_WITH_ERROR) {
                for (callback in registeredCallbacks) {
                    callback.onLoadDataError(reconstructionContext, error)
                }

            }

            // This sits outside the report check, so the pending response is removed on every
            // accepted error, including one that was not reported.
            alarmDetailResponses.remove(reconstructionContext)
        }
    }

    companion object {

        /**
         * Keys into ongoingRequests; their order of insertion matters for setValueAt.
         */
        private const val MONITORING_OPTIONS_REQUEST = 0
        private const val CONNECTION_DETAIL_REQUEST = 1

        /**
         * Status values; they only need to be distinct from each other.
         */
        private const val REQUEST_STATUS_ONGOING = 2
        private const val REQUEST_STATUS_COMPLETED_SUCCESSFULLY = 3
        private const val REQUEST_STATUS_COMPLETED_WITH_ERROR = 4
    }
}
