/*
 * Defines the common POI contract, which is Parcelable with optional id and location.
 */
package at.talvenex.smr.data.poi.item

import android.os.Parcelable
import at.talvenex.smr.data.location.LocationWrapper

interface PoiItem : Parcelable {
    val id: String?

    val location: LocationWrapper?

    val needsReload: Boolean get() = false
}
