/*
 * Camping PoI that adds a season and an operator and passes no opening hours to the base class.
 * Its open state instead depends on whether today falls inside the season. The category label
 * prefers the partner-camping text when the rating marks an oecc partner. Parceling is
 * hand-written: writeToParcel and Creator.createFromParcel must keep the same field order and the
 * same 0/1 presence markers, or reading shifts onto the wrong fields.
 */
package at.talvenex.smr.data.poi.item

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import at.talvenex.smr.R
import at.talvenex.smr.net.api.Address
import at.talvenex.smr.net.api.CampingCategory
import at.talvenex.smr.net.api.GeoData
import at.talvenex.smr.net.api.PoiHeader
import at.talvenex.smr.net.api.PoiOperator
import at.talvenex.smr.net.api.Rating
import at.talvenex.smr.net.api.Season
import at.talvenex.smr.ui.poi.AdditionalInfoText
import at.talvenex.smr.util.helper.LocalizationHelper

import org.threeten.bp.LocalDate
import kotlinx.parcelize.parcelableCreator

data class CampingPoiItem(
    override val header: PoiHeader<CampingCategory>,
    override val address: Address?,
    val season: Season?,
    override val rating: Rating?,
    override val geoData: GeoData?,
    val operator: PoiOperator?,
    override val favorite: Boolean,
) : BusinessPoiItem(header, address, rating, geoData, null, null, null, favorite), Parcelable {

    /**
     * Reads latitude and longitude from the address, not from location. A null address or
     * coordinate shows up as the text null in the template.
     */
    fun getGeoInfo(context: Context): AdditionalInfoText {
        return AdditionalInfoText(
            context.getString(
                R.string.poi_camping_gps_format,
                "${address?.latitude}, ${address?.longitude}"
            )
        )
    }

    fun getOpeningInfo(context: Context): AdditionalInfoText {
        if (season != null) {
            val today = LocalDate.now()
            // Each season bound string is joined with the current year before parsing.
            var from = LocalizationHelper.parseLocalizedDate(season.from + today.year)
            var to = LocalizationHelper.parseLocalizedDate(season.to + today.year)

            // A season that crosses the new year, such as October to March, gets its start moved
            // into the previous year while today is before its end, else its end into the next year.
            if (to.isBefore(from)) {
                if (today.isBefore(to)) {
                    from = from.minusYears(1)
                } else {
                    to = to.plusYears(1)
                }
            }

            // Both bounds are exclusive, so the first and last season days count as closed. For
            // October 1 to March 31 on January 10, from moves back to last October 1, and the
            // result is open.
            if (from.isBefore(today) && to.isAfter(today)) {
                return AdditionalInfoText(
                    context.getString(R.string.poi_openingHours_open),
                    R.color.component_green
                )
            }
        }
        // Reached with no season or with today outside it.
        return AdditionalInfoText(
            context.getString(R.string.poi_openingHours_closed),
            R.color.component_red
        )
    }

    override fun getCategoryLabel(context: Context): String? {
        // A true isRatingType on the rating's oeccPartner takes priority. Otherwise the label
        // comes from the first header category's string resource, or null if there is none.
        return if(rating?.oeccPartner?.isRatingType == true) {
            context.getString(R.string.poi_detail_camping_type_partnerCamping)
        } else {
            header.categories?.firstOrNull()?.label?.let {
                context.getString(it)
            }
        }
    }

    override fun asFavorite(isFavorite: Boolean): PoiItem {
        // copy with new favorite value
        return this.copy(favorite = isFavorite)
    }

    /**
     * 0 means no file descriptors are contained.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The header is read back with readParcelable and forced non-null, so it must always be
        // written.
        out.writeParcelable(header, flags)

        // Every nullable field is written as 0 when absent, or as 1 followed by its own contents.
        if (address == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            address.writeToParcel(out, flags)
        }

        if (season == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            season.writeToParcel(out, flags)
        }

        if (rating == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            rating.writeToParcel(out, flags)
        }

        if (geoData == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            geoData.writeToParcel(out, flags)
        }

        if (operator == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            operator.writeToParcel(out, flags)
        }

        // The favorite flag is stored as 1 or 0 and read back as any non-zero value.
        out.writeInt(if (favorite) {
            1
        } else {
            0
        })
    }

    class Creator : Parcelable.Creator<CampingPoiItem> {
        override fun createFromParcel(parcel: Parcel): CampingPoiItem {
            // Reads in exactly the write order: header, address, season, rating, geoData,
            // operator, favorite.
            return CampingPoiItem(
                header = parcel.readParcelable(CampingPoiItem::class.java.classLoader)!!,
                address = if (parcel.readInt() == 0) null else Address.CREATOR.createFromParcel(parcel),
                season = if (parcel.readInt() == 0) null else parcelableCreator<Season>().createFromParcel(parcel),
                rating = if (parcel.readInt() == 0) null else parcelableCreator<Rating>().createFromParcel(parcel),
                geoData = if (parcel.readInt() == 0) null else GeoData.CREATOR.createFromParcel(parcel),
                operator = if (parcel.readInt() == 0) null else parcelableCreator<PoiOperator>().createFromParcel(parcel),
                favorite = parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<CampingPoiItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CampingPoiItem> = Creator()
    }
}
