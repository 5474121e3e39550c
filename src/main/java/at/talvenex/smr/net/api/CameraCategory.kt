/*
 * A single-value point-of-interest category for cameras. It supplies the resources for the map
 * pin, the label and the icon, and implements Parcelable by hand.
 */
package at.talvenex.smr.net.api

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.R
import com.squareup.moshi.Json

enum class CameraCategory : PoiItemCategory, Parcelable {
    @Json(name = "CAMERA")
    CAMERA;

    override fun describeContents() = 0

    /**
     * The parcel holds only the constant name, so renaming CAMERA changes what is written and
     * read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<CameraCategory> {
        /**
         * valueOf throws on a name it does not know, and the !! throws if the parcel holds a null
         * string.
         */
        override fun createFromParcel(parcel: Parcel): CameraCategory {
            return CameraCategory.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<CameraCategory?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * pinIcon and icon return the same drawable.
     */
    override val pinIcon: Int
        get() = R.drawable.ic_traffic_webcam

    override val label: Int
        get() = R.string.poi_category_traffic_camera

    override val icon: Int
        get() = R.drawable.ic_traffic_webcam
}
