/*
 * Models a public transport point of interest that can be passed between Android components as a
 * Parcel. Rating and opening-hour data go to BusinessPoiItem as null and are never written. Only
 * header, address, geoData, favorite and distance survive parceling, and writeToParcel and CREATOR
 * must handle them in the same order.
 */
package at.talvenex.smr.data.poi.item

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.net.api.Address
import at.talvenex.smr.net.api.GeoData
import at.talvenex.smr.net.api.PoiHeader
import at.talvenex.smr.net.api.PublicTransportCategory

data class PublicTransportItem(
    override val header: PoiHeader<PublicTransportCategory>,
    override val address: Address?,
    override val geoData: GeoData,
    override val favorite: Boolean = false,
    val distance: Long? = null) : BusinessPoiItem(header, address, null, geoData, null, null, null, favorite), Parcelable {
    override fun getCategoryLabel(context: Context): String? = null
    override fun asFavorite(isFavorite: Boolean): PoiItem {
        return copy(favorite = isFavorite)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(header, flags)
        // Each nullable field gets an int presence flag (1 or 0) before its value, so the reader
        // knows whether a value follows.
        if(address != null) { parcel.writeInt(1); address.writeToParcel(parcel, flags) } else parcel.writeInt(0)

        geoData.writeToParcel(parcel, flags)
        parcel.writeInt(if (favorite) 1 else 0)
        // For example, a distance of 350 writes 1 and then 350L, while null writes only 0.
        if (distance  != null) { parcel.writeInt(1); parcel.writeLong(distance) } else { parcel.writeInt(0) }
    }

    companion object CREATOR : Parcelable.Creator<PublicTransportItem> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): PublicTransportItem {
            // readParcelable only yields a Parcelable, so the header is cast to the generic type
            // unchecked.
            return PublicTransportItem( parcel.readParcelable<Parcelable>(PublicTransportItem::class.java.classLoader) as PoiHeader<PublicTransportCategory>,
                if(parcel.readInt() != 0) Address.CREATOR.createFromParcel(parcel) else null,
                GeoData.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                if(parcel.readInt() != 0) parcel.readLong() else null
            )
        }

        override fun newArray(size: Int): Array<PublicTransportItem?> {
            return arrayOfNulls(size)
        }
    }
}
