/*
 * Builds the alarm-mode subtitle for the settings screen from the current user's vehicles.
 * getSubtitleForAlarmMode collects each connected vehicle whose alarm flag is set. It then joins
 * their formatted make and model names into one localized sentence made from string resources.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings

import android.content.Context
import at.talvenex.core.user.GsonUserResponse
import at.talvenex.core.user.UserEngine
import at.talvenex.subappconnectedcar.R

class SettingsViewHelper{
    companion object{

        fun getSubtitleForAlarmMode( applicationContext : Context): String {
            val vehiclesWithActiveAlarmMode: MutableList<GsonUserResponse.Vehicle> = ArrayList()
            // A null user or null vehicle list leaves the collection empty, so the no-alarm text
            // is returned.
            UserEngine.getInstance().currentUser?.let { user->
                user.userConnectedVehicles?.let {
                    for (vehicle in it) {
                        if (vehicle.connectedCar.alarmActive) {
                            vehiclesWithActiveAlarmMode.add(vehicle)
                        }
                    }
                }

            }

            if (vehiclesWithActiveAlarmMode.isEmpty()) return applicationContext.getString(R.string.smartconnect__settings_vehicle_information_no_active_alarmmode)

            val vehicleStrings = vehiclesWithActiveAlarmMode.map { vehicle -> vehicle.makeModelFormatted }
            var subtitle = applicationContext.getString(R.string.smartconnect__settings_vehicle_information_active_alarmmode_word_for) + " "

            val word_and = applicationContext.getString(R.string.smartconnect__settings_vehicle_information_active_alarmmode_word_and)

            // For names A, B and C the result is "<for> A, B <and> C <active>". For two names it
            // is "<for> A <and> B <active>", and for one it is "<for> A <active>".
            when {
                vehicleStrings.size == 1 -> subtitle += vehicleStrings.first()
                vehicleStrings.size == 2 -> subtitle = subtitle + vehicleStrings[0] + " " + word_and + " " + vehicleStrings[1]
                vehicleStrings.size > 2 -> {
                    for ((index, vehicle) in vehicleStrings.withIndex()) {
                        // The last name gets the and-word in front of it instead of a comma. The
                        // first name gets no separator because the for-word and its space already
                        // come before it.
                        if (index == vehicleStrings.lastIndex) {
                            subtitle += " $word_and "
                        } else if (index > 0) {
                            subtitle += ", "
                        }
                        subtitle += vehicle
                    }
                }
            }

            val word_active = applicationContext.getString(R.string.smartconnect__settings_vehicle_information_active_alarmmode_word_active)

            // The active-word is added after a space for every count of one or more; the empty
            // case has already returned above.
            subtitle = "$subtitle $word_active"

            return subtitle

        }
    }

}
