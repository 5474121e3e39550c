/*
 * Turns a saved favorite place (home, work or a stored POI) into a map marker. Pin colour, icon
 * and marker generator come from the first category of the optional wrapped MultiPartnerPoiItem,
 * with the ids "home" and "work" handled first. Parcelable is implemented by hand, so
 * writeToParcel and Creator.createFromParcel must handle the fields in the same order, and a new
 * field means changing both.
 */
package at.talvenex.smr.data.poi.marker

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.R
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.options.FavoriteSettings
import at.talvenex.smr.data.poi.PoiMapMarkerData
import at.talvenex.smr.data.poi.item.MultiPartnerPoiItem
import at.talvenex.smr.data.search.MapMarkerGenerator
import at.talvenex.smr.net.api.PartnerPoiCategory
import at.talvenex.smr.net.api.PoiItemCategory
import at.talvenex.smr.net.api.TrafficBroadcastType
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.poi.DynamicPoiMarkerData
import at.talvenex.smr.util.ImageResource
import at.talvenex.smr.util.map.DynamicMarkerGenerator
import at.talvenex.smr.util.map.MarkerType
import at.talvenex.smr.util.map.TrafficMapMarkerGenerator

data class FavoriteMarkerData(
    override val id: String,
    override val name: String,
    override val locations: List<LocationWrapper>,
    private val favoriteLocation: MultiPartnerPoiItem? = null,
    override val isPartner: Boolean = false,
    val priceInfo: String? = null,
    val poiReferenceId: String? = null,
    override val isFavorite: Boolean = (favoriteLocation?.favorite) ?: false,
) : PoiMapMarkerData<FavoriteSettings> {

    override val isLocked = false
    override val category: PoiCategory = PoiCategory.FAVORITES
    override val settingsClass = FavoriteSettings::class

    /**
     * Neither context nor settings is read, so the result depends only on this object's own
     * properties.
     */
    override fun generateDynamicPoiMarkerData(context: Context, settings: FavoriteSettings): DynamicPoiMarkerData = DynamicPoiMarkerData(
        priceInfo, pinIcon, markerType, isPartner, isFavorite, isLocked = false, supportCompactPin = false
    )

    private val markerType: MarkerType?
        get() = when {
            // This branch is checked first, so home and work stay yellow whatever category the
            // wrapped item carries.
            id == "home" || id == "work" -> MarkerType.YELLOW
            poiItemCategory == PartnerPoiCategory.PARKING ||
                poiItemCategory == PartnerPoiCategory.SHORTTERMPARKING ||
                poiItemCategory == PartnerPoiCategory.FUEL -> MarkerType.BLUE
            poiItemCategory == PartnerPoiCategory.TALVENEX ||
                poiItemCategory == PartnerPoiCategory.ADDRESS ||
                poiItemCategory == PartnerPoiCategory.FALLBACK -> MarkerType.YELLOW
            // CAMERA yields no marker type, and the same category makes markerGenerator use the
            // webcam traffic generator.
            poiItemCategory == PartnerPoiCategory.CAMERA -> null
            else -> MarkerType.GREY
        }

    override val markerGenerator: MapMarkerGenerator
        get() = if (poiItemCategory == PartnerPoiCategory.CAMERA) {
            TrafficMapMarkerGenerator.fromTrafficBroadcastType(
                TrafficBroadcastType.WEBCAM,
                false
            )
        } else {
            DynamicMarkerGenerator()
        }

    /**
     * The argument has no effect: the same instance comes back with isFavorite unchanged.
     */
    override fun asFavorite(isFavorite: Boolean): PoiMapMarkerData<FavoriteSettings> = this

    /**
     * Null when there is no wrapped item, no header or an empty category list. For example, with
     * no item and id "x", markerType falls through to GREY.
     */
    val poiItemCategory: PoiItemCategory? get() = favoriteLocation?.header?.categories?.firstOrNull()

    val pinIcon: ImageResource
        get() {
            // The wrapped item's own icon wins, and the id only picks the fallback when there is
            // no item or getPinIcon returns null.
            return favoriteLocation?.getPinIcon() ?: when (id) {
                "home" -> ImageResource.DrawableRes(R.drawable.ic_home_black)
                "work" -> ImageResource.DrawableRes(R.drawable.ic_work_black)
                else -> ImageResource.DrawableRes(R.drawable.ic_navigation_pin_pin_large)
            }
        }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        // The size prefix tells Creator exactly how many LocationWrapper entries to read back.
        out.writeInt(locations.size)
        locations.forEach { it.writeToParcel(out, flags) }
        if (favoriteLocation == null) {
            // A 0/1 presence flag comes before the optional item, so the reader knows whether an
            // item body follows.
            out.writeInt(0)
        } else {
            out.writeInt(1)
            favoriteLocation.writeToParcel(out, flags)
        }
        out.writeInt(if (isPartner) 1 else 0)
        out.writeString(priceInfo)
        out.writeString(poiReferenceId)
        out.writeInt(if (isFavorite) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FavoriteMarkerData> = Creator()
    }

    class Creator : Parcelable.Creator<FavoriteMarkerData> {
        /**
         * The readString calls use !! for id and name, which would throw on a null string. The
         * write side only ever writes non-null values there, because both properties are
         * non-nullable.
         */
        override fun createFromParcel(parcel: Parcel): FavoriteMarkerData = FavoriteMarkerData(
            id = parcel.readString()!!,
            name = parcel.readString()!!,
            locations = mutableListOf<LocationWrapper>().apply {
                parcel.readInt().also { listSize ->
                    for (index in 0 until listSize) {
                        add(LocationWrapper.CREATOR.createFromParcel(parcel))
                    }
                }
            },
            favoriteLocation = if (parcel.readInt() == 0) null else MultiPartnerPoiItem.CREATOR.createFromParcel(parcel),
            isPartner = parcel.readInt() != 0,
            priceInfo = parcel.readString(),
            poiReferenceId = parcel.readString(),
            isFavorite = parcel.readInt() != 0,
        )

        override fun newArray(size: Int) = arrayOfNulls<FavoriteMarkerData>(size)
    }
}
