/*
 * Represents a failed route entry holding an optional transportation mode and the error cause,
 * parceled with a 0/1 marker before the mode and the cause stored by its name.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.util.errors.ExceptionCause
import at.talvenex.smr.util.randomId

class RouteErrorItem(val mode: TransportationMode?,
                     val exception: ExceptionCause): RouteItem {

    /**
     * Not written to the parcel, so an item rebuilt from a parcel gets a new value from
     * randomId().
     */
    override val internalId = randomId()

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<RouteErrorItem> {
            override fun createFromParcel(parcel: Parcel): RouteErrorItem {
                val mode = if (parcel.readInt() == 0) null else TransportationMode.CREATOR.createFromParcel(parcel)
                // Looked up by constant name, so valueOf throws if the stored name matches no
                // ExceptionCause constant.
                val exception = ExceptionCause.valueOf(parcel.readString()!!)
                return RouteErrorItem(mode = mode, exception = exception)
            }

            override fun newArray(size: Int) = arrayOfNulls<RouteErrorItem>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (mode == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            mode.writeToParcel(out, flags)
        }
        out.writeString(exception.name)
    }
}
