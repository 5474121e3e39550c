/*
 * Holds one traffic report with its position, motion and optional image, and converts it to a
 * SavedMultiTrafficReport that copies every field except imageUri.
 */
package at.talvenex.smr.net.api

import android.net.Uri

/**
 * geoHash and email default to null; the other nullable fields have no default and must be passed
 * explicitly.
 */
data class TrafficReportRequest(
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
    val imageUri: Uri?,
    val interval: Long?,
    val count: Long?
) {
    /**
     * imageUri is the one field left out, so the saved copy keeps no reference to the image.
     */
    fun toSavedMultiTrafficReport(): SavedMultiTrafficReport =
        SavedMultiTrafficReport(
            variant = this.variant,
            type = this.type,
            geoHash = geoHash,
            email = email,
            description = description,
            timestamp = timestamp,
            lat = lat,
            long = long,
            accuracy = accuracy,
            velocity = velocity,
            direction = direction,
            interval = interval,
            count = count
        )
}
