/*
 * Holds the optional comfort features of a parking site, turns the ones set to true into localized
 * strings for display, and parcels itself by hand. Each of the five flags is written as a presence
 * int, followed by a value int only when the flag is non-null. createFromParcel reads the flags
 * back in the same field order, so both sides must change together.
 */
package at.talvenex.smr.net.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import at.talvenex.smr.R

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ParkingComfort(
    @Json(name = "isRoofed") val isRoofed: Boolean?,
    @Json(name = "umbrella") val umbrella: Boolean?,
    @Json(name = "elevator") val elevator: Boolean?,
    @Json(name = "washroom") val washroom: Boolean?,
    @Json(name = "exchangeMachine") val exchangeMachine: Boolean?
) : Parcelable {
    /**
     * Collects strings in fixed field order and adds one only when a flag is exactly true; false
     * and null are both skipped. Example: isRoofed true, elevator false and the rest null give a
     * one-item list holding the roofed string.
     */
    fun getSelectedOptions(context: Context): MutableList<String> {
        val items = mutableListOf<String>()
        if (isRoofed == true) {
            items.add(context.getString(R.string.poi_detail_service_comfort_isRoofed))
        }
        if (umbrella == true) {
            items.add(context.getString(R.string.poi_detail_service_comfort_umbrella))
        }
        if (elevator == true) {
            items.add(context.getString(R.string.poi_detail_service_comfort_elevator))
        }
        if (washroom == true) {
            items.add(context.getString(R.string.poi_detail_service_comfort_washroom))
        }
        if (exchangeMachine == true) {
            items.add(context.getString(R.string.poi_detail_service_comfort_exchangeMachine))
        }


        return items
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each flag is encoded as follows: true writes 1 then 1, false writes 1 then 0, and null
     * writes a lone 0, so null, false and true stay distinct after a round trip.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (isRoofed != null) {
            out.writeInt(1)
            out.writeInt(if (isRoofed) {
                1
            } else {
                0
            })
        } else {
            out.writeInt(0)
        }

        if (umbrella != null) {
            out.writeInt(1)
            out.writeInt(if (umbrella) {
                1
            } else {
                0
            })
        } else {
            out.writeInt(0)
        }

        if (elevator != null) {
            out.writeInt(1)
            out.writeInt(if (elevator) {
                1
            } else {
                0
            })
        } else {
            out.writeInt(0)
        }

        if (washroom != null) {
            out.writeInt(1)
            out.writeInt(if (washroom) {
                1
            } else {
                0
            })
        } else {
            out.writeInt(0)
        }

        if (exchangeMachine != null) {
            out.writeInt(1)
            out.writeInt(if (exchangeMachine) {
                1
            } else {
                0
            })
        } else {
            out.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<ParkingComfort> {
        override fun createFromParcel(parcel: Parcel): ParkingComfort {
            // The first int is the presence flag. Zero means null and no value int follows;
            // otherwise the next int is read, and any nonzero value counts as true.
            val isRoofed: Boolean? = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt() != 0
            }

            val umbrella: Boolean? = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt() != 0
            }

            val elevator: Boolean? = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt() != 0
            }


            val washroom: Boolean? = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt() != 0
            }


            val exchangeMachine: Boolean? = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt() != 0
            }

            // The arguments are positional and follow the constructor's parameter order.
            return ParkingComfort(isRoofed, umbrella, elevator, washroom, exchangeMachine)
        }

        override fun newArray(size: Int): Array<ParkingComfort?> {
            return arrayOfNulls(size)
        }

    }
}
