/*
 * Handles a traffic-alert corridor response for one monitored route. It converts the raw Gson
 * values in the response's list objects to model instances in place and caches events and webcams
 * in AlarmEngineImpl's shared maps by identifier. It then packs the list, the parsed flows and the
 * remaining response fields into a CorridorRequestCallbackData for
 * AlarmEngineImpl.mTrafficAlertTrafficEventsCallback. A null body is reported as an internal error
 * through the errorHandler, and a transport failure as the raw RetrofitError. If no events
 * callback is set, results are dropped, though the caches are still filled.
 */
package at.talvenex.trafficinformationservices.alarm.backend

import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoredRoute
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficAlertCorridorGsonResponse
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficEvent
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficEventsGsonResponse
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficFlow
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficLosV2Base
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficWebCam
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficWebCamsGsonResponse
import at.talvenex.trafficinformationservices.alarm.error.TrafficInformationServicesException
import at.talvenex.trafficinformationservices.alarm.util.TrafficUtils
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

/**
 * Network callback for requesting traffic events
 */
internal class RequestTrafficInformationCallback(private val monitoredRoute: MonitoredRoute?) :
    Callback<TrafficAlertCorridorGsonResponse> {
    override fun success(trafficAlertCorridorGsonResponse: TrafficAlertCorridorGsonResponse?, response: Response?) {
        // we've got a valid result
        if (trafficAlertCorridorGsonResponse != null) {
            // replace the raw Gson values of the list objects by their model instances
            if (trafficAlertCorridorGsonResponse.listObjects != null) {
                // Conversion overwrites listObject.value, so the same list objects handed onward
                // hold models rather than Gson types. Each value must already be the Gson class
                // matching its type, or the cast throws.
                for (listObject in trafficAlertCorridorGsonResponse.listObjects) {
                    val type: String? = listObject.type
                    // Type matching differs: events and LOS types need an exact match, while
                    // webcams ignore case. So 'traffic.webcam' is converted and cached, but
                    // 'traffic.event' stays a raw Gson value.
                    if ("Traffic.Event" == type) {
                        val gsonItem: TrafficEventsGsonResponse.TrafficEvent =
                            listObject.value as TrafficEventsGsonResponse.TrafficEvent
                        val trafficEvent = TrafficEvent.createInstance(gsonItem)
                        listObject.value = trafficEvent
                        // The map is created lazily, and put replaces any earlier event with the
                        // same identifier. This callback only adds entries, so the map accumulates
                        // across responses.
                        if (AlarmEngineImpl.mTrafficEvents == null) {
                            AlarmEngineImpl.mTrafficEvents = HashMap<String?, TrafficEvent?>()
                        }
                        AlarmEngineImpl.mTrafficEvents?.put(trafficEvent.identifier, trafficEvent)
                    } else if ("Traffic.LosDelayV2" == type || "Traffic.LosCurrentV2" == type) {
                        val gsonLos: TrafficAlertCorridorGsonResponse.TrafficLosV2BaseGsonObject =
                            listObject.value as TrafficAlertCorridorGsonResponse.TrafficLosV2BaseGsonObject
                        // LOS items are converted but not cached.
                        listObject.value = TrafficLosV2Base.createInstance(gsonLos)
                    } else if ("Traffic.Webcam".equals(type, ignoreCase = true)) {
                        val gsonCam: TrafficWebCamsGsonResponse.TrafficWebCam =
                            listObject.value as TrafficWebCamsGsonResponse.TrafficWebCam
                        val webCam = TrafficWebCam.createInstance(gsonCam)
                        listObject.value = webCam

                        if (AlarmEngineImpl.mTrafficWebCams == null) {
                            AlarmEngineImpl.mTrafficWebCams = HashMap<String?, TrafficWebCam?>()
                        }
                        AlarmEngineImpl.mTrafficWebCams?.put(webCam.identifier, webCam)
                    }
                }
            }
            // The route identifier is null when this callback was built without a route.
            val callbackData: AlarmEngineImpl.CorridorRequestCallbackData = AlarmEngineImpl.CorridorRequestCallbackData(
                trafficAlertCorridorGsonResponse.listObjects,
                if (trafficAlertCorridorGsonResponse.flows != null && trafficAlertCorridorGsonResponse
                        .flows.size > 0
                ) TrafficUtils.parseFlowData(
                    trafficAlertCorridorGsonResponse.flows
                ) else ArrayList<List<TrafficFlow?>?>(),
                trafficAlertCorridorGsonResponse.snoozeInfo,
                if (trafficAlertCorridorGsonResponse.summaryText != null) trafficAlertCorridorGsonResponse
                    .summaryText else null,
                trafficAlertCorridorGsonResponse.serviceInformation,
                trafficAlertCorridorGsonResponse.mStatus,
                trafficAlertCorridorGsonResponse.validity_period,
                trafficAlertCorridorGsonResponse.showRoutingAlternatives,
                monitoredRoute?.identifier
            )
            AlarmEngineImpl.mTrafficAlertTrafficEventsCallback?.onSuccess(callbackData)
        }
        // invalid
        else {
            // Reached when Retrofit reports success with no body.
            val trafficInformationServicesException: TrafficInformationServicesException =
                TrafficInformationServicesException(
                    "ERROR_TYPE_INTERNAL",
                    "Communicated successfully with the server but the TrafficAlertCorridorGsonResponse response is null"
                )
            AlarmEngineImpl.mTrafficAlertTrafficEventsCallback?.onError(
                AlarmEngineImpl.errorHandler.handleException(
                    trafficInformationServicesException
                )
            )
        }
    }

    /**
     * Unlike the null-body case, the RetrofitError reaches onError without going through
     * errorHandler.
     */
    override fun failure(error: RetrofitError) {
        AlarmEngineImpl.mTrafficAlertTrafficEventsCallback?.onError(error)
    }
}
