/*
 * Retrofit callback that turns a monitoring-options response into events for every registered
 * observer implementing AlarmEngine.MonitoringOptionsCallback, skipping any other observer type. A
 * non-null DTO is mapped by AlarmEngineImpl.dtoMapper and the model is broadcast as success. A
 * mapping exception, a null body or a transport failure is wrapped as
 * TrafficInformationServicesException, run through AlarmEngineImpl.errorHandler and broadcast as
 * an error. Every broadcast carries the reconstructionContext given at construction, unchanged.
 */
package at.talvenex.trafficinformationservices.alarm.backend

import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.MonitoringOptions
import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.dto.MonitoringOptionsDTO
import at.talvenex.trafficinformationservices.alarm.error.TrafficInformationServicesException
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

class FetchTrafficAlertMonitoringOptionsCallback internal constructor(private val reconstructionContext: String) :
    Callback<MonitoringOptionsDTO> {
    override fun success(monitoringOptionsResponse: MonitoringOptionsDTO?, response: Response?) {
        // Retrofit can deliver a null body on success, which is treated as an internal error below
        // rather than mapped.
        if (monitoringOptionsResponse != null) {
            try {
                val monitoringOptions: MonitoringOptions =
                    AlarmEngineImpl.dtoMapper.mapMonitoringOptions(monitoringOptionsResponse)
                // Because this loop sits inside the try, a TrafficInformationServicesException
                // thrown by an observer's success handler is also caught, and then every observer
                // gets the error call.
                for (obsActivist: Any? in AlarmEngineImpl.observers) {
                    if (obsActivist is AlarmEngine.MonitoringOptionsCallback) {
                        obsActivist.onFetchMonitoringOptionsSuccess(reconstructionContext, monitoringOptions)
                    }
                }
            } catch (e: TrafficInformationServicesException) {
                for (obsActivist: Any? in AlarmEngineImpl.observers) {
                    if (obsActivist is AlarmEngine.MonitoringOptionsCallback) {
                        obsActivist.onFetchMonitoringOptionsError(
                            reconstructionContext,
                            AlarmEngineImpl.errorHandler.handleException(e)
                        )
                    }
                }
            }
        } else {
            // The error type string ERROR_TYPE_INTERNAL marks a bad body, as distinct from the
            // ERROR_TYPE_NETWORK used in failure.
            val trafficInformationServicesException = TrafficInformationServicesException(
                "ERROR_TYPE_INTERNAL",
                "Communicated successfully with the server but the MonitoringOptionsDTO response is null"
            )
            for (obsActivist: Any? in AlarmEngineImpl.observers) {
                if (obsActivist is AlarmEngine.MonitoringOptionsCallback) {
                    obsActivist.onFetchMonitoringOptionsError(
                        reconstructionContext, AlarmEngineImpl.errorHandler.handleException(
                            trafficInformationServicesException
                        )
                    )
                }
            }
        }
    }

    override fun failure(error: RetrofitError?) {
        val trafficInformationServicesException: TrafficInformationServicesException
        // The RetrofitError is kept as the cause when one is given; with a null error only the
        // type string is set.
        if (error != null) {
            trafficInformationServicesException =
                TrafficInformationServicesException("ERROR_TYPE_NETWORK", error)
        } else {
            trafficInformationServicesException =
                TrafficInformationServicesException("ERROR_TYPE_NETWORK")
        }
        for (obsActivist: Any? in AlarmEngineImpl.observers) {
            if (obsActivist is AlarmEngine.MonitoringOptionsCallback) {
                obsActivist.onFetchMonitoringOptionsError(
                    reconstructionContext, AlarmEngineImpl.errorHandler.handleException(
                        trafficInformationServicesException
                    )
                )
            }
        }
    }
}
