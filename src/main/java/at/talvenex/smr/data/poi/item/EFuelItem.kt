/*
 * EFuelItem describes an electric charging point of interest as a BusinessPoiItem, adding operator
 * mode, charging points, operator and facilities. isAvailable and isAvailabilityUnknown scan the
 * charging points, and getIcon combines their results with the station type from the header to
 * pick a drawable. writeToParcel and CREATOR.createFromParcel are a hand-written Parcelable pair.
 * Each nullable field is preceded by a 0/1 presence flag and each list by its size, so both
 * methods must handle the fields in exactly the same order.
 */
package at.talvenex.smr.data.poi.item

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import at.talvenex.smr.R
import at.talvenex.smr.net.api.Address
import at.talvenex.smr.net.api.AvailabilityType
import at.talvenex.smr.net.api.ComputedOpeningInformation
import at.talvenex.smr.net.api.EFuelCategory
import at.talvenex.smr.net.api.EFuelFacilities
import at.talvenex.smr.net.api.FuelOperationMode
import at.talvenex.smr.net.api.GeoData
import at.talvenex.smr.net.api.Opening
import at.talvenex.smr.net.api.PaymentMethod
import at.talvenex.smr.net.api.PoiHeader
import at.talvenex.smr.net.api.PoiOperator
import at.talvenex.smr.net.api.Rating
import at.talvenex.smr.net.api.WeekOpeningHours
import kotlinx.parcelize.parcelableCreator

data class EFuelItem(
    override val header: PoiHeader<EFuelCategory>,
    override val address: Address?,
    override val maxOpeningHours: WeekOpeningHours?,
    override val currentOpeningInformation: ComputedOpeningInformation?,
    override val openingHours: List<Opening>?,
    override val rating: Rating?,
    val operatorMode: FuelOperationMode?,
    val chargingPoints: List<ChargingPointItem>?,
    override val geoData: GeoData?,
    val operator: PoiOperator?,
    override val favorite: Boolean,
    val facilities: EFuelFacilities?,
) : BusinessPoiItem(
    header = header,
    address = address,
    rating = rating,
    geoData = geoData,
    openingHours = openingHours,
    maxOpeningHours = maxOpeningHours,
    currentOpeningInformation = currentOpeningInformation,
    favorite = favorite
) {

    /**
     * This is declared in the body, not the constructor, so every instance holds POSSIBLE. It is
     * left out of equals, hashCode, copy and the parcel.
     */
    val adhocChargingType = AdhocChargingType.POSSIBLE

    /**
     * This returns true only when the list exists and every point is AVAILABLE. An empty list
     * yields true, because all() on nothing holds, while a null list yields false.
     */
    fun isAvailable(): Boolean =
        chargingPoints?.all { it.availability == AvailabilityType.AVAILABLE } ?: false

    /**
     * This returns true as soon as one point has a null or UNKNOWN availability. A null or empty
     * list yields false.
     */
    fun isAvailabilityUnknown(): Boolean =
        chargingPoints?.any { it.availability == null || it.availability == AvailabilityType.UNKNOWN } ?: false

    /**
     * Unavailable options are dropped, and several options sharing a type collapse into one set
     * entry. Null facilities or null options give an empty set.
     */
    fun getPaymentMethods(): Set<PaymentMethod> =
        facilities?.paymentOptions
            ?.filter { it.isAvailable }
            ?.map { it.type }
            ?.toSet() ?: setOf()

    /**
     * copy keeps every other constructor field unchanged.
     */
    override fun asFavorite(isFavorite: Boolean): PoiItem = copy(favorite = isFavorite)
    /**
     * Only the first category's label resource is shown; null or empty categories fall back to the
     * generic charging-type string.
     */
    override fun getCategoryLabel(context: Context) = header.categories?.firstOrNull()?.let {
        context.getString(it.label)
    } ?: context.getString(R.string.poi_detail_charging_type)

    fun getIcon(): Int {
        val isAvailable = isAvailable()
        val isAvailabilityUnknown = isAvailabilityUnknown()
        // The occupied variant is chosen only when not all points are available and none is
        // unknown. For example, AVAILABLE, OCCUPIED, AVAILABLE gives the occupied icon, but
        // swapping OCCUPIED for UNKNOWN gives the normal one. A null list also gives the occupied
        // icon. The CPO check wins over the EMP check.
        return when {
            header.isCpoStation() ->
                if (!isAvailable && !isAvailabilityUnknown) R.drawable.ic_e_operator_cpo_occupied
                else R.drawable.ic_e_operator_cpo
            header.isEmpStation() ->
                if (!isAvailable && !isAvailabilityUnknown) R.drawable.ic_e_charging_talvenex_occupied
                else R.drawable.ic_e_charging_talvenex
            else ->
                if (!isAvailable && !isAvailabilityUnknown) R.drawable.ic_e_charging_occupied
                else R.drawable.ic_e_charging
        }
    }

    override fun describeContents(): Int = 0

    /**
     * The field order here (header, address, … operator, favorite, facilities) must match the
     * reads in createFromParcel one to one, or every later value is misread.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(header, flags)
        if (address == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            address.writeToParcel(dest, flags)
        }
        if (maxOpeningHours == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            maxOpeningHours.writeToParcel(dest, flags)
        }
        if (currentOpeningInformation == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            currentOpeningInformation.writeToParcel(dest, flags)
        }
        if (openingHours == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The size goes before the elements so the reader knows how many Opening entries to
            // rebuild.
            dest.writeInt(openingHours.size)
            for (opening in openingHours) {
                opening.writeToParcel(dest, flags)
            }
        }
        if (rating == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            rating.writeToParcel(dest, flags)
        }
        if (operatorMode == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The enum travels by name; on reading, valueOf throws if that name no longer exists.
            dest.writeString(operatorMode.name)
        }
        if (chargingPoints == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(chargingPoints.size)
            for (chargingPoint in chargingPoints) {
                chargingPoint.writeToParcel(dest, flags)
            }
        }
        if (geoData == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            geoData.writeToParcel(dest, flags)
        }
        if (operator == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            operator.writeToParcel(dest, flags)
        }
        // favorite is non-null, so it has no presence flag, just 1 or 0.
        dest.writeInt(if (favorite) 1 else 0)
        if (facilities == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            facilities.writeToParcel(dest, flags)
        }
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android's Parcelable
     * machinery looks up.
     */
    companion object CREATOR : Parcelable.Creator<EFuelItem> {
        override fun createFromParcel(parcel: Parcel): EFuelItem {
            // The !! throws if the parcel holds a null header, since header is required.
            val header: PoiHeader<EFuelCategory> =
                parcel.readParcelable(EFuelItem::class.java.classLoader)!!
            val address =
                if (parcel.readInt() == 0) null else Address.CREATOR.createFromParcel(parcel)
            val maxOpeningHours =
                if (parcel.readInt() == 0) null else parcelableCreator<WeekOpeningHours>().createFromParcel(parcel)
            val computedOpeningInformation =
                if (parcel.readInt() == 0) null else ComputedOpeningInformation.CREATOR.createFromParcel(
                    parcel
                )
            // Read the size first, then exactly that many Opening objects, mirroring the write
            // side.
            val openingHours =
                if (parcel.readInt() == 0) null else ArrayList<Opening>().apply {
                    repeat(parcel.readInt()) { add(parcelableCreator<Opening>().createFromParcel(parcel)) }
                }
            val rating =
                if (parcel.readInt() == 0) null else parcelableCreator<Rating>().createFromParcel(parcel)
            val operatorMode =
                if (parcel.readInt() == 0) null else FuelOperationMode.valueOf(parcel.readString()!!)
            val chargingPoints =
                if (parcel.readInt() == 0) null
                else ArrayList<ChargingPointItem>().apply {
                    repeat(parcel.readInt()) {
                        add(parcelableCreator<ChargingPointItem>().createFromParcel(parcel))
                    }
                }
            val geoData =
                if (parcel.readInt() == 0) null else GeoData.CREATOR.createFromParcel(parcel)
            val operator =
                if (parcel.readInt() == 0) null else parcelableCreator<PoiOperator>().createFromParcel(
                    parcel
                )
            // Any non-zero value counts as true.
            val isFavorite = parcel.readInt() != 0
            val facilities =
                if (parcel.readInt() == 0) null else EFuelFacilities.CREATOR.createFromParcel(
                    parcel
                )
            // The arguments are positional, so they must follow the constructor's parameter order,
            // not the parcel's.
            return EFuelItem(
                header,
                address,
                maxOpeningHours,
                computedOpeningInformation,
                openingHours,
                rating,
                operatorMode,
                chargingPoints,
                geoData,
                operator,
                isFavorite,
                facilities
            )
        }

        override fun newArray(size: Int): Array<EFuelItem?> = arrayOfNulls(size)
    }
}
