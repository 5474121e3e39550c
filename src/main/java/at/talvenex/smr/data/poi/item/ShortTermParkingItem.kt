/*
 * A parking point of interest that keeps parking data alongside the shared POI fields handed to
 * PoiParkingItem. It picks a map location through a chain of fallbacks and builds display texts
 * for maximum duration, hourly car price and opening state from Android resources. It also writes
 * itself to a Parcel by hand. writeToParcel and CREATOR.createFromParcel must handle the fields in
 * exactly the same order: nullable values get a 0/1 presence int first, lists get their size
 * first, and the enum is stored by name.
 */
package at.talvenex.smr.data.poi.item

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.R
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.net.api.Address
import at.talvenex.smr.net.api.Comment
import at.talvenex.smr.net.api.ComputedOpeningInformation
import at.talvenex.smr.net.api.GeoData
import at.talvenex.smr.net.api.Opening
import at.talvenex.smr.net.api.PoiHeader
import at.talvenex.smr.net.api.PoiOperator
import at.talvenex.smr.net.api.PriceUnit
import at.talvenex.smr.net.api.SeasonPrices
import at.talvenex.smr.net.api.VehicleType
import at.talvenex.smr.net.api.WeekOpeningHours
import at.talvenex.smr.net.model.MobileParkingData
import at.talvenex.smr.net.model.ParkingCategory
import at.talvenex.smr.net.model.ParkingFacilities
import at.talvenex.smr.ui.poi.AdditionalInfoText
import at.talvenex.smr.util.helper.LocalizationHelper
import kotlinx.parcelize.parcelableCreator

/**
 * The sixth and eighth superclass arguments are always passed as null and false, whatever this
 * item holds. comments defaults to an empty list, so it is never null.
 */
data class ShortTermParkingItem(
    override val header: PoiHeader<ParkingCategory>,
    override val address: Address?,
    override val openingHours: List<Opening>?,
    override val maxOpeningHours: WeekOpeningHours?,
    override val currentOpeningInformation: ComputedOpeningInformation?,
    val facilities: ParkingFacilities?,
    val allPrices: List<SeasonPrices>?,
    override val geoData: GeoData,
    val operator: PoiOperator?,
    val mobileParkings: List<MobileParkingData>?,
    val maxDuration: Long?,
    val centerPoint: LocationWrapper?,
    val type: ShortTermParkingType,
    val comments: List<Comment> = listOf(),
) : PoiParkingItem(
    header,
    address,
    openingHours,
    maxOpeningHours,
    currentOpeningInformation,
    null,
    geoData,
    false
) {

    // Center point first, then the first coordinate, then the address position
    override val location: LocationWrapper?
        get() = centerPoint ?: geoData.coordinates.firstOrNull() ?: run {
            // The address fallback gives a location only when both coordinates exist. An address
            // with a latitude but a null longitude makes the whole getter return null.
            address?.let {
                val latitude = it.latitude
                val longitude = it.longitude

                if (latitude == null || longitude == null) {
                    null
                } else {
                    LocationWrapper(latitude, longitude)
                }
            }
        }

    /**
     * Returns this same instance unchanged, so the isFavorite argument has no effect on this type.
     */
    override fun asFavorite(isFavorite: Boolean): PoiItem {
        return this
    }

    /**
     * The label of the first category is treated as a string resource id. The result is null when
     * categories is null or empty, or when that label is null.
     */
    override fun getCategoryLabel(context: Context): String? {
        return header.categories?.firstOrNull()?.label?.let { context.getString(it) }
    }

    /**
     * Passes the raw maxDuration, which may be null, to the shared helper, which decides what text
     * to show.
     */
    fun getMaxDuration(context: Context): AdditionalInfoText? =
        ShortTermParkingInfo.getMaxDuration(context, maxDuration)

    /**
     * Only the first season's prices are searched, and the first CAR entry with PER_HOUR unit
     * wins. For example, [bike/hour 1.0, car/hour 2.5] yields 2.5 formatted as a localized
     * currency inside currency_per_hour. The result is null if any step is missing.
     */
    fun getPricingInfo(context: Context) = allPrices
        ?.firstOrNull()
        ?.prices
        ?.firstOrNull { it.vehicle?.vehicleType == VehicleType.CAR && it.unit == PriceUnit.PER_HOUR }
        ?.price
        ?.let {
            AdditionalInfoText(
                context.getString(R.string.currency_per_hour, LocalizationHelper.getLocalizedCurrency(context, it))
            )
        }

    fun getOpeningInfo(context: Context): AdditionalInfoText? =
        ShortTermParkingInfo.getOpeningInfo(context, type, maxOpeningHours, currentOpeningInformation, allPrices)

    /**
     * Returns 0 because no special objects such as file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeParcelable also records the class, so the reader must use readParcelable with a
        // class loader rather than a CREATOR.
        parcel.writeParcelable(header, flags)
        // The 0/1 int is a presence flag, and createFromParcel reads it before deciding whether to
        // decode the value.
        if (address == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            address.writeToParcel(parcel, flags)
        }
        if (openingHours == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size goes before the elements so the reader can rebuild the list with
            // MutableList(size).
            parcel.writeInt(openingHours.size)
            openingHours.forEach { it.writeToParcel(parcel, flags) }
        }
        if (maxOpeningHours == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            maxOpeningHours.writeToParcel(parcel, flags)
        }
        if (currentOpeningInformation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            currentOpeningInformation.writeToParcel(parcel, flags)
        }
        if (facilities == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            facilities.writeToParcel(parcel, flags)
        }
        if (allPrices == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(allPrices.size)
            allPrices.forEach { it.writeToParcel(parcel, flags) }
        }
        // geoData is non-null, so it is written without a presence flag, and the reader must not
        // expect one.
        geoData.writeToParcel(parcel, flags)
        if (operator == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            operator.writeToParcel(parcel, flags)
        }
        if (mobileParkings == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(mobileParkings.size)
            mobileParkings.forEach { it.writeToParcel(parcel, flags) }
        }
        if (maxDuration == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(maxDuration)
        }
        if (centerPoint == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            centerPoint.writeToParcel(parcel, flags)
        }
        // The enum is stored by name. Renaming a constant makes valueOf fail on parcels written
        // under the old name.
        parcel.writeString(type.name)
        // comments is never null, so only its size is written. An empty list writes just 0.
        parcel.writeInt(comments.size)
        comments.forEach { it.writeToParcel(parcel, flags) }
    }

    companion object CREATOR : Parcelable.Creator<ShortTermParkingItem> {
        override fun createFromParcel(parcel: Parcel): ShortTermParkingItem {
            // Kotlin evaluates these arguments left to right, so each readInt consumes the next
            // flag or size in the same order writeToParcel wrote them.
            return ShortTermParkingItem(
                parcel.readParcelable(ShortTermParkingItem::class.java.classLoader),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    Address.CREATOR.createFromParcel(parcel)
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    // Each element is decoded in sequence directly from the shared parcel
                    // position, so the element count must match what was written.
                    MutableList(size) { parcelableCreator<Opening>().createFromParcel(parcel) }
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcelableCreator<WeekOpeningHours>().createFromParcel(parcel)
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    ComputedOpeningInformation.CREATOR.createFromParcel(parcel)
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    ParkingFacilities.CREATOR.createFromParcel(parcel)
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    MutableList(size) { parcelableCreator<SeasonPrices>().createFromParcel(parcel) }
                },
                GeoData.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcelableCreator<PoiOperator>().createFromParcel(parcel)
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    MutableList(size) { parcelableCreator<MobileParkingData>().createFromParcel(parcel) }
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readLong()
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    LocationWrapper.CREATOR.createFromParcel(parcel)
                },
                ShortTermParkingType.valueOf(parcel.readString()!!),
                MutableList(parcel.readInt()) { parcelableCreator<Comment>().createFromParcel(parcel) },
            )
        }

        /**
         * Required by Parcelable.Creator; returns an array of the given size filled with nulls.
         */
        override fun newArray(size: Int) = arrayOfNulls<ShortTermParkingItem>(size)
    }
}
