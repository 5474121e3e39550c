/*
 * Contract for loading report-cause selections, submitting single and multi traffic reports with
 * body-less Retrofit responses, and holding a nullable multi-report interval exposed as a Flow and
 * changed by update or cancel.
 */
package at.talvenex.smr.data.trafficreport

import at.talvenex.smr.net.api.TrafficReportMultiInterval
import at.talvenex.smr.net.api.TrafficReportRequest

import kotlinx.coroutines.flow.Flow

import retrofit2.Response

interface TrafficReportRepository {
    suspend fun getTrafficReportConfig(): List<TrafficReportSelectionItem>
    suspend fun submitTrafficReport(request: TrafficReportRequest): Response<Void>
    suspend fun submitTrafficReportMulti(request: TrafficReportRequest): Response<Void>
    fun cancelTrafficReportMulti()
    fun getTrafficReportMultiInterval(): Flow<TrafficReportMultiInterval?>
    fun updateTrafficReportMultiInterval(count: TrafficReportMultiInterval)
}
