/*
 * Holds a fuel station's payment options and services, which Moshi reads from JSON and which can
 * be passed between Android components as a Parcelable. writeToParcel and createFromParcel must
 * stay in step: paymentOptions comes first and services second, and each list is written as a 0 or
 * 1 presence flag, then its size, then its items.
 */
package at.talvenex.smr.net.api

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FuelFacilities(
    @param:Json(name = "paymentOptions") val paymentOptions: List<PaymentOptions>?,
    @param:Json(name = "services") val services: List<FuelService>?,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {

        if (paymentOptions == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(paymentOptions.size)
            // Each item writes itself, and createFromParcel reads the items back in the same order
            // through parcelableCreator.
            for (i in paymentOptions) {
                i.writeToParcel(dest, flags)
            }
        }

        if (services == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(services.size)
            for (i in services) {
                // Services are stored by enum name and restored with valueOf, so a list [A, B] is
                // written as 1, 2, "A", "B".
                dest.writeString(i.name)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<FuelFacilities> {
        override fun createFromParcel(parcel: Parcel): FuelFacilities {

            return FuelFacilities(
                if (parcel.readInt() == 0) {
                    null
                } else {
                    List(parcel.readInt()) { parcelableCreator<PaymentOptions>().createFromParcel(parcel) }
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    List(parcel.readInt()) { FuelService.valueOf(parcel.readString()!!) }
                }
            )
        }

        override fun newArray(size: Int): Array<FuelFacilities?> {
            return arrayOfNulls(size)
        }
    }
}
