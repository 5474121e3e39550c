/*
 * Parcelable holder of one flag, isFutureTrafficTime, passable between Android components.
 */
package at.talvenex.smr.data.options

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class OptionsAdditionalInfo(val isFutureTrafficTime: Boolean) : Parcelable
