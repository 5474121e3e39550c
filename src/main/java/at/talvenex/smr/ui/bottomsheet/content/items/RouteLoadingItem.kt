/*
 * Placeholder route entry with no state of its own; its parcel holds just one int, which
 * createFromParcel reads and discards to stay in step with writeToParcel.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.util.randomId

class RouteLoadingItem: RouteItem {

    /**
     * Not written to the parcel, so a restored item gets a new id from randomId().
     */
    override val internalId = randomId()

    companion object {
        @JvmField val CREATOR = object: Parcelable.Creator<RouteLoadingItem> {
            override fun createFromParcel(parcel: Parcel): RouteLoadingItem {
                parcel.readInt()
                return RouteLoadingItem()
            }

            override fun newArray(size: Int) = arrayOfNulls<RouteLoadingItem>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // No state to write; a single marker value keeps the parcel non-empty
        out.writeInt(1)
    }
}
