/*
 * Maps a zone type string to the drawable used as its mark icon, and supplies the one drawable
 * used as the rule indicator.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.personalzone

import at.talvenex.subappconnectedcar.R

class PersonalZoneHelper {
    companion object {

        @JvmStatic
        fun getMarkIcon(type: String?): Int? {

            // Only "HOME" and "WORK" get an icon; any other string, or null, gives null.
            return when(type) {
                "HOME" -> R.drawable.smartconnect__home_icon
                "WORK" -> R.drawable.smartconnect__work_icon
                else -> null
            }
        }

        @JvmStatic
        fun getRuleIndicator(): Int {
            return R.drawable.smartconnect__rule_icon
        }
    }
}
