/*
 * Maps state strings from vehicle health data to sphere drawables, and maintenance indicator
 * strings to colors. Both functions sit in the companion object, so callers use them without an
 * instance. Matching is exact and case-sensitive, and any value not listed falls back to a neutral
 * resource.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.utils

import android.content.Context

import at.talvenex.subappconnectedcar.R

class VehicleHealthUtils {
    companion object {
        /**
         * "YELLOW" gets the orange sphere. Anything unlisted, such as "green" in lower case or an
         * empty string, falls through to the unknown sphere below.
         */
        fun vehicleHealthStateImage(state: String): Int {
            when (state) {
                "GREEN" -> return R.drawable.vehicle_health_sphere_green
                "RED" -> return R.drawable.vehicle_health_sphere_red
                "YELLOW" -> return R.drawable.vehicle_health_sphere_orange
                "UNKNOWN" -> return R.drawable.vehicle_health_sphere_unknown
                "UNPLUGGED" -> return R.drawable.vehicle_health_sphere_unplugged
            }
            return R.drawable.vehicle_health_sphere_unknown
        }

        /**
         * Colors are read with the one-argument Resources.getColor. "due", "not-urgent" and
         * "overdue" each get their own color; any other text, including an empty string, gets the
         * default color.
         */
        fun colorForMaintenanceIndicator(context: Context, indicator: String): Int {
            when (indicator) {
                "due" -> return context.resources.getColor(R.color.smartconnect__vehicle_health_maintenance_item_state_due)
                "not-urgent" -> return context.resources.getColor(R.color.smartconnect__vehicle_health_maintenance_item_state_not_urgent)
                "overdue" -> return context.resources.getColor(R.color.smartconnect__vehicle_health_maintenance_item_state_overdue)
            }
            return context.resources.getColor(R.color.smartconnect__vehicle_health_maintenance_item_state_default)
        }
    }
}
