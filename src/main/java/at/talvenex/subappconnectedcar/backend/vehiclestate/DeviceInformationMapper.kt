/*
 * Converts one backend device information response into the two models the engine caches: a
 * vehicle state and a device information record. Each mapping returns null instead of a partial
 * model when a field it requires is missing, and the caller decides how to react. Fields that are
 * not required are copied unchanged. The only nested conversion is the last known location, which
 * a private helper turns into a Location.
 */
package at.talvenex.subappconnectedcar.backend.vehiclestate

import at.talvenex.subappconnectedcar.backend.vehiclestate.dto.DeviceInformationGsonResponse
import at.talvenex.subappconnectedcar.backend.vehiclestate.dto.LocationGsonResponse
import at.talvenex.subappconnectedcar.backend.vehiclestate.models.DeviceInformation
import at.talvenex.subappconnectedcar.backend.vehiclestate.models.Location
import at.talvenex.subappconnectedcar.backend.vehiclestate.models.VehicleState

/**
 * Class for transforming DeviceInformationGsonResponse DTO objects to corresponding models (i.e. [VehicleState] and
 * [DeviceInformation]).
 */
class DeviceInformationMapper {

    /**
     * Builds a state only when the response and its unplugged, deviceReception and situation
     * fields are all non-null; currentParkingZoneIds is copied unchanged. For example,
     * unplugged=false with a reception value but situation=null gives null.
     */
    fun mapVehicleState(deviceInformationGsonResponse: DeviceInformationGsonResponse?): VehicleState? {
        var vehicleState: VehicleState? = null

        deviceInformationGsonResponse?.let {
            it.unplugged?.let { unplugged ->
                it.deviceReception?.let { deviceReception ->
                    it.situation?.let { situation ->
                        vehicleState = VehicleState(dongleUnplugged = unplugged,
                                dongleReception = deviceReception,
                                vehicleSituation = situation,
                                currentParkingZoneIds = it.currentParkingZoneIds)
                    }
                }
            }
        }
        return vehicleState
    }

    /**
     * Only id is required. With id=null the result is null, and the engine then reports a failure.
     * Every other field is passed through, and lastKnownLocation becomes null when the response
     * has none.
     */
    fun mapDeviceInformation(deviceInformationGsonResponse: DeviceInformationGsonResponse): DeviceInformation? {
        var deviceInformation: DeviceInformation? = null

        deviceInformationGsonResponse.id?.let {
            deviceInformation = DeviceInformation(
                    id = it,
                    status = deviceInformationGsonResponse.status,
                    isConnected = deviceInformationGsonResponse.isConnected,
                    deviceSerialNumber = deviceInformationGsonResponse.deviceSerialNumber,
                    firmwareVersion = deviceInformationGsonResponse.firmwareVersion,
                    firstConnection = deviceInformationGsonResponse.firstConnection,
                    lastTransmissionAt = deviceInformationGsonResponse.lastTransmissionAt,
                    lastKnownLocation = deviceInformationGsonResponse.lastKnownLocation?.let { mapLastKnownLocation(it) },
                    currentParkingZoneIds = deviceInformationGsonResponse.currentParkingZoneIds)
        }
        return deviceInformation
    }

    /**
     * Copies lat and lon one to one, with no range check or conversion.
     */
    private fun mapLastKnownLocation(locationGsonResponse: LocationGsonResponse): Location {
        return Location(locationGsonResponse.lat, locationGsonResponse.lon)
    }
}
