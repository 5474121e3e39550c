/*
 * Declares a Parcelable location contract: a nullable location and type, with name,
 * name-and-address and search title that default to null.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import android.content.Context
import android.os.Parcelable
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.net.LocationType

interface LocationData : Parcelable {
    val location: LocationWrapper?
    val locationType: LocationType?
    fun getName(context: Context): String? = null
    val nameAndAddress: String?
        get() = null
    val searchTitle: String?
        get() = null
}
