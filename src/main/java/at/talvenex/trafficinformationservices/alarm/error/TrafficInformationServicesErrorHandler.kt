/*
 * Contract for a component that takes a service exception and returns one.
 */
package at.talvenex.trafficinformationservices.alarm.error

interface TrafficInformationServicesErrorHandler {
    fun handleException(exception: TrafficInformationServicesException): TrafficInformationServicesException
}
