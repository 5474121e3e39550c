/*
 * Loads the alarm details for one reconstruction context and reports the outcome to registered
 * callbacks. Each result or error comes tagged with its context, and the error may be null.
 */
package at.talvenex.trafficinformationservices.alarm.loader

import at.talvenex.trafficinformationservices.alarm.error.TrafficInformationServicesException

internal interface AlarmDetailLoader {
    interface LoadDataCallback {
        fun onLoadDataSuccess(reconstructionContext: String, alarmDetailResponse: AlarmDetailResponse)
        fun onLoadDataError(reconstructionContext: String, error: TrafficInformationServicesException?)
    }

    fun onEnter()
    fun onExit()
    fun fetchData(reconstructionContext: String)
    fun register(callback: LoadDataCallback)
    fun unregister(callback: LoadDataCallback)
}
