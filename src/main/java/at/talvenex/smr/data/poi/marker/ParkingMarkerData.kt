/*
 * Holds one parking POI for the map and turns it into marker styling data.
 * generateDynamicPoiMarkerData takes the first season's car price for the unit chosen in
 * ParkingSettings and pairs it with the category's pin icon on a blue marker. asFavorite returns a
 * changed copy instead of mutating the instance. writeToParcel and CREATOR must write and read the
 * fields in the same order, with an int flag before each nullable part.
 */
package at.talvenex.smr.data.poi.marker

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.R
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.options.ParkingSettings
import at.talvenex.smr.data.poi.PoiMapMarkerData
import at.talvenex.smr.data.search.MapMarkerGenerator
import at.talvenex.smr.net.api.SeasonPrices
import at.talvenex.smr.net.api.VehicleType
import at.talvenex.smr.net.model.ParkingCategory
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.poi.DynamicPoiMarkerData
import at.talvenex.smr.util.ImageResource
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.map.DynamicMarkerGenerator
import at.talvenex.smr.util.map.MarkerType
import kotlinx.parcelize.parcelableCreator

data class ParkingMarkerData(
    override val id: String,
    override val name: String,
    override val locations: List<LocationWrapper>,
    override val isPartner: Boolean,
    override val isFavorite: Boolean,
    val allPrices: List<SeasonPrices>?,
    val parkingCategory: ParkingCategory?,
) : PoiMapMarkerData<ParkingSettings> {
    /**
     * Not written to the parcel, so an instance recreated by CREATOR starts at false.
     */
    override var isLocked: Boolean = false
        private set

    override val category: PoiCategory = PoiCategory.PARKING

    override val settingsClass = ParkingSettings::class

    override fun generateDynamicPoiMarkerData(
        context: Context,
        settings: ParkingSettings
    ): DynamicPoiMarkerData {
        // Only the first SeasonPrices entry is consulted. Within it, the first price whose vehicle
        // is CAR and whose unit equals the settings' price unit wins. For example, entries (truck,
        // unit A) and (car, unit A) with unit A selected give the second entry's price. If only
        // (car, unit B) exists, the result is null.
        val seasonPrices =
            allPrices?.firstOrNull()?.prices?.firstOrNull {
                it.vehicle?.vehicleType == VehicleType.CAR &&
                    it.unit == settings.priceMode.parkingPriceUnit
            }?.price
        // A missing price stays null rather than being passed to the formatter.
        val localizedPrice = seasonPrices?.let { LocalizationHelper.getLocalizedNumber(context, it) }

        // Falls back to the open-area pin when parkingCategory is null.
        val pinIcon = parkingCategory?.pinIcon ?: R.drawable.ic_parking_open_area_pin

        return DynamicPoiMarkerData(
            price = localizedPrice,
            innerIconRes = ImageResource.DrawableRes(pinIcon),
            markerType = MarkerType.BLUE,
            isPartner = isPartner,
            isFavorite = isFavorite,
            supportCompactPin = true,
        )
    }

    /**
     * A new generator is created on every read of this property.
     */
    override val markerGenerator: MapMarkerGenerator
        get() = DynamicMarkerGenerator()

    /**
     * copy keeps all constructor values, while isLocked, being declared in the body, gets its
     * initializer again.
     */
    override fun asFavorite(isFavorite: Boolean): PoiMapMarkerData<ParkingSettings> =
        this.copy(isFavorite = isFavorite)

    override fun describeContents(): Int = 0

    /**
     * Layout is id, name, location count, each location, then isPartner and isFavorite as 1/0.
     * Next comes a presence flag for allPrices, followed by its size and entries when present,
     * then a presence flag and the category. For example, null prices with a category present
     * writes ..., 0, 1, category. createFromParcel must read in exactly this order, or every later
     * field is misread.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeInt(locations.size)
        locations.forEach { locationWrapper ->
            locationWrapper.writeToParcel(dest, flags)
        }
        dest.writeInt(if (isPartner) 1 else 0)
        dest.writeInt(if (isFavorite) 1 else 0)
        if (allPrices == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(allPrices.size)
            allPrices.forEach { pricesModel ->
                pricesModel.writeToParcel(dest, flags)
            }
        }
        if (parkingCategory == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            parkingCategory.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParkingMarkerData> =
            object : Parcelable.Creator<ParkingMarkerData> {
                override fun createFromParcel(source: Parcel): ParkingMarkerData {
                    // The !! throws if a null string is read, which this class's write side does
                    // not produce because id and name are non-null.
                    val id = source.readString()!!
                    val name = source.readString()!!
                    val locations: List<LocationWrapper> =
                        List(source.readInt()) { LocationWrapper.CREATOR.createFromParcel(source) }
                    val isPartner = source.readInt() != 0
                    val isFavorite = source.readInt() != 0
                    // The size int is read only when the flag is nonzero, mirroring the write
                    // side, which writes no size for null prices.
                    val allPrices =
                        if (source.readInt() == 0) {
                            null
                        } else {
                            List(source.readInt()) {
                                parcelableCreator<SeasonPrices>().createFromParcel(source)
                            }
                        }
                    val parkingCategory: ParkingCategory? = if (source.readInt() != 0) ParkingCategory.CREATOR.createFromParcel(source) else null

                    return ParkingMarkerData(
                        id = id,
                        name = name,
                        locations = locations,
                        isPartner = isPartner,
                        isFavorite = isFavorite,
                        allPrices = allPrices,
                        parkingCategory = parkingCategory
                    )
                }

                override fun newArray(size: Int): Array<ParkingMarkerData?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
