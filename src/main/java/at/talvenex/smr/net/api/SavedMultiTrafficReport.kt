/*
 * Holds one traffic report that Moshi can read and write as JSON and Android can pass as a
 * Parcelable, and turns it into a TrafficReportRequest.
 */
package at.talvenex.smr.net.api

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class SavedMultiTrafficReport(
    val variant: WorkflowType,
    val type: String,
    val geoHash: String? = null,
    val email: String? = null,
    val description: String,
    val timestamp: String,
    val lat: Double,
    val long: Double,
    val accuracy: Float?,
    val velocity: Float?,
    val direction: Float?,
    val interval: Long?,
    val count: Long?
): Parcelable {
    /**
     * Copies the fields by position and passes null for the argument between direction and
     * interval, since this class has no field for it.
     */
    fun toTrafficReport(): TrafficReportRequest {
        return TrafficReportRequest(
            variant,
            type,
            geoHash,
            email,
            description,
            timestamp,
            lat,
            long,
            accuracy,
            velocity,
            direction,
            null,
            interval,
            count
        )
    }
}
