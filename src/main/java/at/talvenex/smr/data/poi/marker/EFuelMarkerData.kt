/*
 * Describes one e-charging point of interest for the map and derives the dynamic pin data from its
 * station flags. generateDynamicPoiMarkerData takes the colour from isCpoStation and isEmpStation
 * and the enabled state from isAvailable and isUnknown, and asFavorite copies the item with a new
 * favourite flag. The Parcel constructor mirrors writeToParcel field by field: id, name, the
 * location count and the locations, then six booleans, each stored as an int.
 */
package at.talvenex.smr.data.poi.marker

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.options.EFuelSettings
import at.talvenex.smr.data.poi.PoiMapMarkerData
import at.talvenex.smr.data.search.MapMarkerGenerator
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.poi.DynamicPoiMarkerData
import at.talvenex.smr.util.ImageResource
import at.talvenex.smr.util.map.DynamicMarkerGenerator
import at.talvenex.smr.util.map.MarkerType
import kotlin.reflect.KClass

/**
 * The defaults describe a station whose status is not known: not available, isUnknown true, and
 * neither CPO nor EMP. Such a station yields a grey, enabled pin.
 */
data class EFuelMarkerData(
    override val id: String,
    override val name: String,
    override val locations: List<LocationWrapper>,
    override val isPartner: Boolean = false,
    override val isFavorite: Boolean,
    val isAvailable: Boolean = false,
    val isUnknown: Boolean = true,
    val isCpoStation: Boolean = false,
    val isEmpStation: Boolean = false
) : PoiMapMarkerData<EFuelSettings> {

    override val isLocked: Boolean = false
    override val category = PoiCategory.E_CHARGING
    override val settingsClass: KClass<EFuelSettings> = EFuelSettings::class
    override val markerGenerator: MapMarkerGenerator get() = DynamicMarkerGenerator()

    override fun generateDynamicPoiMarkerData(
        context: Context,
        settings: EFuelSettings
    ): DynamicPoiMarkerData {
        // isCpoStation is checked first, so a station with both flags set shows YELLOW_FILLED.
        // Only isEmpStation gives YELLOW, and neither flag gives GREY.
        val markerType = when {
            isCpoStation -> MarkerType.YELLOW_FILLED
            isEmpStation -> MarkerType.YELLOW
            else -> MarkerType.GREY
        }
        // The pin stays enabled unless the station is known to be unavailable. isAvailable=false
        // with isUnknown=true still enables it, and only both being false disables it.
        return DynamicPoiMarkerData(
            price = null,
            innerIconRes = ImageResource.DrawableRes(category.iconRes),
            markerType = markerType,
            isPartner = isPartner,
            isFavorite = isFavorite,
            isEnabled = isAvailable || isUnknown,
            supportCompactPin = true
        )
    }

    override fun asFavorite(isFavorite: Boolean): PoiMapMarkerData<EFuelSettings> =
        copy(isFavorite = isFavorite)

    /**
     * The six booleans must be read in the same order writeToParcel writes them. Because each is a
     * plain int, swapping any two would silently exchange those flags.
     */
    constructor(parcel: Parcel) : this(
        id = parcel.readString()!!,
        name = parcel.readString()!!,
        locations = parcel.readInt().let { size ->
            ArrayList<LocationWrapper>(size).apply {
                repeat(size) {
                    add(LocationWrapper.CREATOR.createFromParcel(parcel))
                }
            }
        },
        isPartner = parcel.readInt() != 0,
        isFavorite = parcel.readInt() != 0,
        isAvailable = parcel.readInt() != 0,
        isUnknown = parcel.readInt() != 0,
        isCpoStation = parcel.readInt() != 0,
        isEmpStation = parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeInt(locations.size)
        locations.forEach {
            it.writeToParcel(parcel, flags)
        }
        // Any nonzero int reads back as true, and these writes use only 1 and 0.
        parcel.writeInt(if (isPartner) 1 else 0)
        parcel.writeInt(if (isFavorite) 1 else 0)
        parcel.writeInt(if (isAvailable) 1 else 0)
        parcel.writeInt(if (isUnknown) 1 else 0)
        parcel.writeInt(if (isCpoStation) 1 else 0)
        parcel.writeInt(if (isEmpStation) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<EFuelMarkerData> {
        override fun createFromParcel(parcel: Parcel): EFuelMarkerData {
            return EFuelMarkerData(parcel)
        }

        override fun newArray(size: Int): Array<EFuelMarkerData?> {
            return arrayOfNulls(size)
        }
    }
}
