/*
 * Stops AlarmEngineImpl's GPS tracking when the validity period is reported inactive or the
 * request fails. A null response or a null period leaves tracking running.
 */
package at.talvenex.trafficinformationservices.alarm.backend

import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.ValidityPeriodGsonResponse

internal class UserLocationValidityCallback : AlarmEngine.ValidityPeriodCallback {
    override fun onSuccess(validityPeriodGsonResponse: ValidityPeriodGsonResponse?) {
        val validityPeriod: String? = validityPeriodGsonResponse?.validity_period
        if (validityPeriod != null) {
            if (!AlarmEngineImpl.isValidityDateActive(validityPeriod)) {
                AlarmEngineImpl.stopGPSTracking()
            }
        }
    }

    override fun onError() {
        AlarmEngineImpl.stopGPSTracking()
    }
}
