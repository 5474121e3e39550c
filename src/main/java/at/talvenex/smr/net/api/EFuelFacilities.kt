/*
 * Holds the payment and authentication options of an e-fuel station and parcels them by hand. Each
 * nullable list is written as a presence flag, then its size, then its elements in order.
 * createFromParcel reads the same fields in the same sequence, so the two methods must change
 * together.
 */
package at.talvenex.smr.net.api

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.util.ArrayList

@JsonClass(generateAdapter = true)
data class EFuelFacilities(
    @Json(name = "paymentOptions")
    val paymentOptions: List<PaymentOptions>?,
    @Json(name = "authenticationOptions")
    val authenticationOptions: List<AuthenticationOption>?
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        // For example, two payment options are written as 1, then 2, then each option's own data,
        // while a null list writes only 0.
        paymentOptions?.let {
            out.writeInt(1)
            out.writeInt(it.size)
            it.forEach { paymentOptions ->
                paymentOptions.writeToParcel(out, flags)
            }
        } ?: out.writeInt(0)
        // The second list follows straight after the first, with the same flag, size and element
        // layout.
        authenticationOptions?.let {
            out.writeInt(1)
            out.writeInt(it.size)
            it.forEach { option ->
                option.writeToParcel(out, flags)
            }
        } ?: out.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<EFuelFacilities> {
        override fun createFromParcel(parcel: Parcel): EFuelFacilities {
            return EFuelFacilities(
                if (parcel.readInt() == 0) null else {
                    val count = parcel.readInt()
                    ArrayList<PaymentOptions>(count).apply {
                        repeat(count) {
                            // parcelableCreator finds the element type's CREATOR, which must
                            // consume exactly the bytes that the element's writeToParcel produced.
                            add(parcelableCreator<PaymentOptions>().createFromParcel(parcel))
                        }
                    }
                },
                if (parcel.readInt() == 0) null else {
                    val count = parcel.readInt()
                    ArrayList<AuthenticationOption>(count).apply {
                        repeat(count) {
                            add(parcelableCreator<AuthenticationOption>().createFromParcel(parcel))
                        }
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<EFuelFacilities?> {
            return arrayOfNulls(size)
        }
    }
}
