/*
 * Maps a delay value to a color resource id, with separate rules for general and public delays.
 */
package at.talvenex.smr.util.helper

import at.talvenex.smr.R
import kotlin.math.abs

class ColorHelper {
    companion object {
        fun getDelayColor(delay: Long): Int{
            // The sign is ignored: -7 and 7 both give red, 3 gives orange, 0 gives green.
            val absDelay = abs(delay)

            return when {
                absDelay >= 5 -> R.color.component_red
                absDelay >= 1 -> R.color.component_orange
                else -> R.color.component_green
            }
        }

        fun getPublicDelayColor(delay: Long): Int{
            // Any nonzero delay, early or late, is red; only exactly 0 is green.
            return if(delay == 0.toLong()){
                R.color.component_green
            }else{
                R.color.component_red
            }
        }
    }
}
