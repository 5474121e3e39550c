/*
 * Backs traffic reporting with TrafficReportService: report-cause config becomes selection items,
 * and reports go out as multipart forms with optional fields and the image added only when
 * present. Multi submissions send the same form, then store a Moshi JSON copy of the request in
 * preferences. A MutableStateFlow holds the current multi-report interval, which update replaces
 * and cancel resets to null.
 */
package at.talvenex.smr.data.trafficreport

import android.app.Application

import at.talvenex.smr.net.api.SavedMultiTrafficReport
import at.talvenex.smr.net.api.TrafficReportMultiInterval
import at.talvenex.smr.net.api.TrafficReportRequest
import at.talvenex.smr.net.api.TrafficReportService
import at.talvenex.smr.net.api.WorkflowType
import at.talvenex.smr.util.sharedprefs.PrefDelegate

import com.squareup.moshi.Moshi

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

import retrofit2.Response

class TrafficReportRepositoryImpl(
    private val trafficReportService: TrafficReportService,
    val app: Application,
    private val sharedPreferences: PrefDelegate,
    private val moshi: Moshi
) : TrafficReportRepository {

    /**
     * Starts null, meaning no interval is set; StateFlow conflates equal values, so setting an
     * equal interval twice emits only once.
     */
    private val mutableTrafficReportMultiIntervalFlow: MutableStateFlow<TrafficReportMultiInterval?> =
        MutableStateFlow(
            null
        )

    override suspend fun getTrafficReportConfig(): List<TrafficReportSelectionItem> {
        // Flattens each cause's nested workflow fields (type, position text, interval, count) into
        // one selection item, keeping the service's order.
        return trafficReportService.getTrafficReportConfig().reportCauses.map { reportCauseConfig ->
            TrafficReportSelectionItem(
                id = reportCauseConfig.id,
                title = reportCauseConfig.title,
                infoPlaceholder = reportCauseConfig.infoPlaceholder,
                workflowType = reportCauseConfig.workflow.type,
                positionInfoText = reportCauseConfig.workflow.positionInfoText,
                interval = reportCauseConfig.workflow.interval,
                count = reportCauseConfig.workflow.count
            )
        }
    }

    override suspend fun submitTrafficReport(request: TrafficReportRequest): Response<Void> {
        val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM).apply {
            // Variant goes out as the lowercase enum name, e.g. MULTI_POST_VECTOR becomes
            // multi_post_vector.
            addFormDataPart("variant", request.variant.name.lowercase())
            addFormDataPart("type", request.type)
            addFormDataPart("description", request.description)
            addFormDataPart("timestamp", request.timestamp)
            addFormDataPart("lat", request.lat.toString())
            addFormDataPart("long", request.long.toString())
            // Null optional fields are left out of the form entirely rather than sent empty.
            request.email?.let {
                addFormDataPart("email", it)
            }
            request.accuracy?.let {
                addFormDataPart("accuracy", it.toString())
            }
            request.velocity?.let {
                addFormDataPart("velocity", it.toString())
            }
            request.direction?.let {
                addFormDataPart("direction", it.toString())
            }
            // geohash is only sent for the MULTI_POST_VECTOR variant, even when other variants
            // carry one.
            if (request.variant == WorkflowType.MULTI_POST_VECTOR) {
                request.geoHash?.let {
                    addFormDataPart("geohash", it)
                }
            }

            // The image is read fully into memory and attached as a JPEG file part; if the
            // resolver gives no stream, the report is sent without it.
            request.imageUri?.let {
                val inputStream = app.contentResolver.openInputStream(it)
                if (inputStream != null) {
                    val byteArray = inputStream.readBytes()
                    addFormDataPart(
                        "image", "image", byteArray.toRequestBody(
                            "image/jpg".toMediaType()
                        )
                    )
                }
                inputStream?.close()
            }
        }

        return trafficReportService.submitTrafficReport(multipartBuilder.build())
    }

    override suspend fun submitTrafficReportMulti(request: TrafficReportRequest): Response<Void> {
        // The report is sent first; the copy below is stored whether or not that response was
        // successful.
        val response = submitTrafficReport(request)

        val savedMultiTrafficReportAdapter =
            moshi.adapter(SavedMultiTrafficReport::class.java)

        // Only the latest multi report is kept, since each save reuses the same preference key.
        savedMultiTrafficReportAdapter.toJson(request.toSavedMultiTrafficReport())
            ?.let { itemJson ->
                sharedPreferences.saveString(
                    "traffic_report_item" to itemJson

                )
            }

        return response
    }

    override fun cancelTrafficReportMulti() {
        mutableTrafficReportMultiIntervalFlow.value = null
    }

    override fun getTrafficReportMultiInterval(): Flow<TrafficReportMultiInterval?> {
        // Returned as a read-only Flow view of the same state, so callers can observe it while
        // only update and cancel change it.
        return mutableTrafficReportMultiIntervalFlow
    }

    override fun updateTrafficReportMultiInterval(count: TrafficReportMultiInterval) {
        mutableTrafficReportMultiIntervalFlow.value = count
    }
}
