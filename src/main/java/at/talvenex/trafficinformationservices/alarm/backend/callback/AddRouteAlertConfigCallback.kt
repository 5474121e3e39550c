package at.talvenex.trafficinformationservices.alarm.backend.callback

/**
 * After successfully creating a new monitored route observers of the AlarmEngine are notified about the success of this call.
 */
interface AddRouteAlertConfigCallback {

	/**
	 * The monitored route was successfully created and the [AlarmEngineImpl] observers are notified.
	 * @param monitoredRouteIdentifier the identifier of the new monitored route.
	 */
	fun onSuccess(monitoredRouteIdentifier: String?)

	/**
	 * The creation of the new monitored route has failed.
	 * @param error contains information about reason why monitored route could not be created.
	 */
	fun onError(error: Throwable?)
}
