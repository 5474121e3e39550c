/*
 * Gson deserialization target for one device record; every property is nullable because Gson
 * leaves absent JSON keys null, whatever the Kotlin types say.
 */
package at.talvenex.subappconnectedcar.backend.vehiclestate.dto

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Only currentParkingZoneIds maps from a snake_case JSON key; the other keys must match the
 * property names exactly.
 */
data class DeviceInformationGsonResponse(
    val id: String?,
    val isConnected: Boolean?,
    val deviceSerialNumber: String?,
    val firmwareVersion: String?,
    val firstConnection: Date?,
    val lastKnownLocation: LocationGsonResponse?,
    val deviceReception: String?,
    val situation: String?,
    val unplugged: Boolean?,
    val lastTransmissionAt: Date?,
    val status: String?,
    @SerializedName("current_parking_zone_ids")
    val currentParkingZoneIds: List<String>?
)
