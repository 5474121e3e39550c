/*
 * Models a green zone as a point of interest that implements PoiItem directly and is Parcelable by
 * hand. Its location is derived when read, from the center point, the geometry or the address, in
 * that order. Parcelling writes id, header and name and then three optional fields, each behind an
 * int flag that is 0 for null and 1 for present, and the creator reads them back in that same
 * order.
 */
package at.talvenex.smr.data.poi.item

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.R
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.net.api.Address
import at.talvenex.smr.net.api.GeoData
import at.talvenex.smr.net.api.GreenZoneCategory
import at.talvenex.smr.net.api.PoiHeader

data class GreenZonePoiItem(
    override val id: String,
    val header: PoiHeader<GreenZoneCategory>,
    val name: String,
    val centerPoint: LocationWrapper?,
    val geoData: GeoData?,
    val address: Address?,
) : PoiItem {
    // Falls back from the center point to the first geo coordinate, then to the address position
    override val location: LocationWrapper?
        get() = centerPoint ?: geoData?.coordinates?.firstOrNull() ?: if (address?.latitude != null && address.longitude != null)
            /**
             * For example, with no center point or geometry and an address at latitude 48.2 and
             * longitude 16.4, this gives LocationWrapper(48.2, 16.4); if either coordinate is
             * null, location is null.
             */
            LocationWrapper(address.latitude, address.longitude)
        else null

    fun getCategoryLabel(context: Context): String {
        // The greenzone string is used when categories is null or empty or the first category has
        // no label.
        val categoryLabelResId = header.categories?.firstOrNull()?.label ?: R.string.poi_detail_greenzone_type
        return context.getString(categoryLabelResId)
    }

    /**
     * Reading order must match writeToParcel: id, header, name, centerPoint, geoData, address.
     */
    companion object CREATOR : Parcelable.Creator<GreenZonePoiItem> {
        override fun createFromParcel(parcel: Parcel): GreenZonePoiItem {
            // id and name are read with non-null assertions, so a parcel holding null for either
            // makes this throw.
            return GreenZonePoiItem(
                id = parcel.readString()!!,
                header = parcel.readParcelable(GreenZonePoiItem::class.java.classLoader)!!,
                name = parcel.readString()!!,
                centerPoint = if (parcel.readInt() == 0) null else LocationWrapper.CREATOR.createFromParcel(parcel),
                geoData = if (parcel.readInt() == 0) null else GeoData.CREATOR.createFromParcel(parcel),
                address = if (parcel.readInt() == 0) null else Address.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<GreenZonePoiItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Every optional field gets a 0 or 1 flag before its data so the creator knows whether to read
     * it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeParcelable(header, flags)
        dest.writeString(name)
        if (centerPoint == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            centerPoint.writeToParcel(dest, flags)
        }
        if (geoData == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            geoData.writeToParcel(dest, flags)
        }
        if (address == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            address.writeToParcel(dest, flags)
        }
    }
}
