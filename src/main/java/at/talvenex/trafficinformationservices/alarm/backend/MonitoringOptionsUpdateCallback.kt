/*
 * Handles the monitoring-options response by parsing it into AlarmEngineImpl, persisting it and
 * saving the response ETag in its preferences. It then reports to an optional
 * ContentModifiedCallback: true when new options were applied, false when the server said the
 * content was not modified. A TrafficInformationServicesException thrown while handling the
 * response is reported as a failure with no RetrofitError.
 */
package at.talvenex.trafficinformationservices.alarm.backend

import at.talvenex.core.networking.apiclients.ContentModifiedCallback
import at.talvenex.core.networking.apiclients.TalvenexError
import at.talvenex.core.networking.apiclients.Utils
import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.dto.MonitoringOptionsDTO
import at.talvenex.trafficinformationservices.alarm.error.TrafficInformationServicesException

import com.zalroto.common.log.Log

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

internal class MonitoringOptionsUpdateCallback(
	private val callback: ContentModifiedCallback?,
) : Callback<MonitoringOptionsDTO> {

	override fun success(trafficAlertMonitoringGsonResponse: MonitoringOptionsDTO?, response: Response?) {
		Log.d(this, "successful monitoring options response")
		try {
			// Parse runs before persist and before the ETag is saved, so if parsing throws,
			// nothing is stored and the old ETag stays.
			AlarmEngineImpl.parseMonitoringOptions(trafficAlertMonitoringGsonResponse)
			AlarmEngineImpl.persistMonitoringOptions(trafficAlertMonitoringGsonResponse)
			val eTag = Utils.getHeader(response?.headers, "Etag")
			AlarmEngineImpl.mPreferences.routeAlertMonitoringConfigOptionsEtag = eTag
			callback?.success(true)
		} catch (exception: TrafficInformationServicesException) {
			callback?.failure(null)
		}
	}

	override fun failure(error: RetrofitError?) {
		// A not-modified status counts as a success with false, so callers keep their current
		// options.
		if (TalvenexError.hasStatusContentNotModified(error)) {
			callback?.success(false)
		} else {
			Log.d(this, "FAILED updating monitoring options")
			callback?.failure(error)
		}
	}
}
