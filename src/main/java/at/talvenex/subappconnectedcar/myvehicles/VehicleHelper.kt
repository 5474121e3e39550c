/*
 * Picks the drawable resource id for a vehicle's status icon from its VehicleState.
 * getVehicleStateIcon checks the state in a fixed priority order, and the two private helpers turn
 * the reception string, optionally combined with the situation string, into one of the icon ids.
 */
package at.talvenex.subappconnectedcar.myvehicles

import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.backend.vehiclestate.models.VehicleState

class VehicleHelper {
    companion object {
        /**
         * A null state gives the unknown icon, but a non-null state can still give null when the
         * helpers match no string.
         */
        fun getVehicleStateIcon(vehicleState: VehicleState?): Int? {
            var icon: Int? = null
            if (vehicleState != null) {
                val vehicleSituation = vehicleState.vehicleSituation
                val reception = vehicleState.dongleReception
                // An unplugged dongle wins over everything else, even when the situation is
                // "UNKNOWN".
                icon =
                    if (vehicleState.dongleUnplugged) {
                        R.drawable.smartconnect__vehiclestate_disconnected
                    } else if (vehicleState.vehicleSituation == "UNKNOWN") {
                        R.drawable.smartconnect__vehiclestate_unknown
                    } else if (vehicleState.isParkingInShortZone()) {
                        getDrawableFromReception(
                            reception
                        )
                    } else {
                        getDrawableFromSituationReception(vehicleSituation, reception)
                    }
            } else {
                icon = R.drawable.smartconnect__vehiclestate_unknown
            }
            return icon
        }

        private fun getDrawableFromSituationReception(
            situation: String,
            reception: String
        ): Int? {
            var icon: Int? = null
            // For example, "PARKED" with "BAD" gives the parked-bad icon, while "DRIVING" with any
            // reception other than UNKNOWN, BAD or NORMAL leaves icon null.
            when (situation) {
                "PARKED" -> when (reception) {
                    "UNKNOWN" -> icon = R.drawable.smartconnect__vehiclestate_parked_unknown
                    "BAD" -> icon = R.drawable.smartconnect__vehiclestate_parked_bad
                    "NORMAL" -> icon = R.drawable.smartconnect__vehiclestate_parked_normal
                }
                "DRIVING" -> when (reception) {
                    "UNKNOWN" -> icon = R.drawable.smartconnect__vehiclestate_driving_unknown
                    "BAD" -> icon = R.drawable.smartconnect__vehiclestate_driving_bad
                    "NORMAL" -> icon = R.drawable.smartconnect__vehiclestate_driving_normal
                }
            }
            return icon
        }

        private fun getDrawableFromReception(reception: String): Int? {
            var icon: Int? = null
            // Any reception outside these three strings returns null.
            when (reception) {
                "UNKNOWN" -> icon = R.drawable.smartconnect__vehiclestate_short_parking_unknown
                "BAD" -> icon = R.drawable.smartconnect__vehiclestate_short_parking_bad
                "NORMAL" -> icon = R.drawable.smartconnect__vehiclestate_short_parking_normal
            }
            return icon
        }
    }

}
