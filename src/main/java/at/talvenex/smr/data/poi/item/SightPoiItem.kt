/*
 * Holds a sight point of interest: the shared business fields plus operator, prices and
 * description. It copies itself to and from an Android Parcel by hand. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order, with the same int flags, or
 * every later read is misaligned. It also builds list-view info lines from category, address and
 * opening hours, and a partner label from the rating.
 */
package at.talvenex.smr.data.poi.item

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import at.talvenex.smr.R
import at.talvenex.smr.net.api.Address
import at.talvenex.smr.net.api.ComputedOpeningInformation
import at.talvenex.smr.net.api.GeoData
import at.talvenex.smr.net.api.Opening
import at.talvenex.smr.net.api.PoiHeader
import at.talvenex.smr.net.api.PoiOperator
import at.talvenex.smr.net.api.Rating
import at.talvenex.smr.net.api.SeasonPrices
import at.talvenex.smr.net.api.WeekOpeningHours
import at.talvenex.smr.net.model.SightCategory
import at.talvenex.smr.net.model.SightDescription
import at.talvenex.smr.ui.poi.AdditionalInfoText
import at.talvenex.smr.ui.poi.PoiLabel
import at.talvenex.smr.ui.poi.TextPoiLabel
import at.talvenex.smr.util.helper.PartnershipLabelHelper
import kotlinx.parcelize.parcelableCreator

/**
 * operator, prices and description are not passed to BusinessPoiItem, so only this class holds
 * them.
 */
data class SightPoiItem(
    override val header: PoiHeader<SightCategory>,
    override val address: Address?,
    override val rating: Rating?,
    override val openingHours: List<Opening>?,
    override val currentOpeningInformation: ComputedOpeningInformation?,
    override val maxOpeningHours: WeekOpeningHours?,
    override val geoData: GeoData?,
    val operator: PoiOperator?,
    override val favorite: Boolean,

    val prices: SeasonPrices?,
    val description: SightDescription?
) : BusinessPoiItem(
    header,
    address,
    rating,
    geoData,
    openingHours,
    maxOpeningHours,
    currentOpeningInformation,
    favorite
) {

    /**
     * copy keeps every other field and returns a new item, leaving this one unchanged.
     */
    override fun asFavorite(isFavorite: Boolean): PoiItem = copy(favorite = isFavorite)

    /**
     * Only the first category's label resource is used. The result is null when categories is null
     * or empty.
     */
    override fun getCategoryLabel(context: Context): String? = header.categories?.firstOrNull()?.let {
        context.getString(it.label)
    }

    /**
     * listOfNotNull drops any missing entry, so the result has zero to three items, always in the
     * order category, address, opening hours.
     */
    fun getListViewInfo(context: Context): List<AdditionalInfoText> =
        listOfNotNull(
            getCategoryLabel(context)?.let { AdditionalInfoText(it) },
            address?.format(context)?.let { AdditionalInfoText(it) },
            getOpeningHourLabel(context)
        )

    /**
     * Gives at most one label, and only when the rating has a partner whose isRatingType is true.
     * The first short comment's content is passed to the parser even when it is null.
     */
    fun getPoiLabels(): List<PoiLabel> = listOfNotNull(
        rating?.talvenexPartner
            ?.takeIf { it.isRatingType }
            ?.let { partner ->
                partner.shortComment?.firstOrNull()?.content
                    .let { PartnershipLabelHelper.parsePartnershipText(it) }
                    .let { TextPoiLabel(it, R.drawable.drawable_poi_label_background_brand) }
            }
    )

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SightPoiItem> {
            // header is read with !!, so a parcel without a header throws NullPointerException.
            override fun createFromParcel(parcel: Parcel): SightPoiItem = SightPoiItem(
                header = parcel.readParcelable(SightPoiItem::class.java.classLoader)!!,
                address = if (parcel.readInt() != 0) Address.CREATOR.createFromParcel(parcel) else null,
                rating = if (parcel.readInt() != 0) parcelableCreator<Rating>().createFromParcel(parcel) else null,
                openingHours = if (parcel.readInt() != 0) arrayListOf<Opening>().apply {
                    // After flag 1, a count follows and then that many Openings. A flag 1 with
                    // count 0 restores an empty list rather than null.
                    repeat(parcel.readInt()) {
                        add(parcelableCreator<Opening>().createFromParcel(parcel))
                    }
                } else null,
                currentOpeningInformation = if (parcel.readInt() != 0) ComputedOpeningInformation.CREATOR.createFromParcel(parcel) else null,
                maxOpeningHours = if (parcel.readInt() != 0) parcelableCreator<WeekOpeningHours>().createFromParcel(parcel) else null,
                geoData = if (parcel.readInt() != 0) GeoData.CREATOR.createFromParcel(parcel) else null,
                operator = if (parcel.readInt() != 0) parcelableCreator<PoiOperator>().createFromParcel(parcel) else null,
                favorite = parcel.readInt() != 0,
                prices = if (parcel.readInt() != 0) parcelableCreator<SeasonPrices>().createFromParcel(parcel) else null,
                description = if (parcel.readInt() != 0) SightDescription.CREATOR.createFromParcel(parcel) else null,
            )

            override fun newArray(size: Int): Array<SightPoiItem?> = arrayOfNulls(size)
        }
    }
    /**
     * 0 marks that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Each nullable field is written as 1 followed by its data, or as a lone 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(header, flags)
        // run returns Unit, which is never null, so the elvis branch writes 0 only when address
        // itself is null.
        address?.run {
            out.writeInt(1)
            writeToParcel(out, flags)
        } ?: out.writeInt(0)
        rating?.run {
            out.writeInt(1)
            writeToParcel(out, flags)
        } ?: out.writeInt(0)
        // Elements are written with no per-element flag, so the list cannot hold nulls.
        openingHours?.run {
            out.writeInt(1)
            out.writeInt(size)
            forEach { it.writeToParcel(out, flags) }
        } ?: out.writeInt(0)
        currentOpeningInformation?.run {
            out.writeInt(1)
            writeToParcel(out, flags)
        } ?: out.writeInt(0)
        maxOpeningHours?.run {
            out.writeInt(1)
            writeToParcel(out, flags)
        } ?: out.writeInt(0)
        geoData?.run {
            out.writeInt(1)
            writeToParcel(out, flags)
        } ?: out.writeInt(0)
        operator?.run {
            out.writeInt(1)
            writeToParcel(out, flags)
        } ?: out.writeInt(0)
        // favorite is a plain 1 or 0, with no presence flag, matching the read side.
        out.writeInt(if (favorite) 1 else 0)
        prices?.run {
            out.writeInt(1)
            writeToParcel(out, flags)
        } ?: out.writeInt(0)
        // description is written last, and createFromParcel must also read it last.
        description?.run {
            out.writeInt(1)
            writeToParcel(out, flags)
        } ?: out.writeInt(0)
    }
}
