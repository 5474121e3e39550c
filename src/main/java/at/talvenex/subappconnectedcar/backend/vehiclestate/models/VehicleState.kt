/*
 * Holds one snapshot of a vehicle's dongle state, its driving situation and the parking zones it
 * is in. String constants define the allowed values, and one method derives a parking check from
 * the fields.
 */
package at.talvenex.subappconnectedcar.backend.vehiclestate.models

import androidx.annotation.StringDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

data class VehicleState(
    val dongleUnplugged: Boolean,
    val dongleReception: @DongleReception String,
    val vehicleSituation: @VehicleSituation String,
    val currentParkingZoneIds: List<String>?
) {
    companion object {
         const val DONGLE_RECEPTION_NORMAL = "NORMAL"
         const val DONGLE_RECEPTION_BAD = "BAD"
         const val DONGLE_RECEPTION_UNKNOWN = "UNKNOWN"
        const val VEHICLE_SITUATION_PARKED = "PARKED"
        const val VEHICLE_SITUATION_DRIVING = "DRIVING"
        /**
         * Both UNKNOWN constants hold the same string, so a reception value of UNKNOWN also equals
         * VEHICLE_SITUATION_UNKNOWN.
         */
        const val VEHICLE_SITUATION_UNKNOWN = "UNKNOWN"
    }

    /**
     * The annotation is kept only in source, so lint flags other strings, but nothing stops them
     * at run time.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.EXPRESSION, AnnotationTarget.TYPE)
    @StringDef(DONGLE_RECEPTION_NORMAL, DONGLE_RECEPTION_BAD, DONGLE_RECEPTION_UNKNOWN)
    annotation class DongleReception

    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.EXPRESSION, AnnotationTarget.TYPE)
    @StringDef(VEHICLE_SITUATION_PARKED, VEHICLE_SITUATION_DRIVING, VEHICLE_SITUATION_UNKNOWN)
    annotation class VehicleSituation

    /**
     * True only when all three conditions hold. A null zone list counts as 0: PARKED, NORMAL and
     * null gives false, while PARKED, NORMAL and one zone id gives true.
     */
    fun isParkingInShortZone(): Boolean {
        return vehicleSituation == VEHICLE_SITUATION_PARKED &&
            dongleReception == DONGLE_RECEPTION_NORMAL &&
            currentParkingZoneIds?.size ?: 0 > 0
    }
}
