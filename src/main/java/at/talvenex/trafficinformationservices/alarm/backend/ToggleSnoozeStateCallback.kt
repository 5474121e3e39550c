/*
 * Reports the outcome of a snooze toggle for one notification to
 * AlarmEngineImpl.mChangeSnoozeStateCallback, and drops it when that callback is unset.
 */
package at.talvenex.trafficinformationservices.alarm.backend

import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficAlertCorridorGsonResponse
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

/**
 * Callback for network requests to change the snooze state of a deployed alert
 */
internal class ToggleSnoozeStateCallback(private val notificationId: String, private val snoozeEnabled: Boolean) :
    Callback<TrafficAlertCorridorGsonResponse.SnoozeInfo> {
    override fun success(snoozeInfo: TrafficAlertCorridorGsonResponse.SnoozeInfo?, response: Response) {
        if (snoozeInfo != null) {
            if (AlarmEngineImpl.mChangeSnoozeStateCallback != null) {
                // Reports the snooze state returned by the server, not the requested
                // snoozeEnabled.
                AlarmEngineImpl.mChangeSnoozeStateCallback!!.onSuccess(notificationId, snoozeInfo.snoozeEnabled)
            }
        } else {
            if (AlarmEngineImpl.mChangeSnoozeStateCallback != null) {
                // Error paths pass the requested snoozeEnabled, not a server state; a null body is
                // reported as a plain Throwable with the message 'invalid response'.
                AlarmEngineImpl.mChangeSnoozeStateCallback!!.onError(
                    notificationId,
                    Throwable("invalid response"),
                    snoozeEnabled
                )
            }
        }
    }

    /**
     * The RetrofitError itself is passed as the Throwable.
     */
    override fun failure(error: RetrofitError) {
        if (AlarmEngineImpl.mChangeSnoozeStateCallback != null) {
            AlarmEngineImpl.mChangeSnoozeStateCallback!!.onError(notificationId, error, snoozeEnabled)
        }
    }
}
