package at.talvenex.trafficinformationservices.alarm.backend.callback

/**
 * Observers can implement this interface to get notified when a monitored route was successfully or unsuccessfully deleted.
 */
interface DeleteMonitoredRouteCallback {

	/**
	 * Deletion of the monitored route was successful.
	 */
	fun onDeleteSuccess()

	/**
	 * Deletion of the monitored route has failed.
	 * @param error information about reason why monitored route could not be deleted.
	 */
	fun onDeleteError(error: Throwable?)
}
