/*
 * MultiPartnerPoiItem holds one partner point of interest from the API and turns it into display
 * values: a name, list and map-pin icons, a badge label, additional info lines, price text and
 * unit, opening state and a favorite marker. Most methods first check for the special ids "work"
 * and "home". They then branch on the first header category or on which block of
 * partnerSpecificAttributes is non-null, and the order of the branches decides which one wins.
 * writeToParcel and Creator share a fixed field order with an int presence flag before each
 * nullable field, so the two must always change together.
 */
package at.talvenex.smr.data.poi.item

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import at.talvenex.smr.R
import at.talvenex.smr.data.options.FuelSettings
import at.talvenex.smr.data.options.ParkingSettings
import at.talvenex.smr.data.options.Settings
import at.talvenex.smr.data.options.SettingsType
import at.talvenex.smr.data.poi.PoiOpeningState
import at.talvenex.smr.data.poi.marker.FavoriteMarkerData
import at.talvenex.smr.net.api.Address
import at.talvenex.smr.net.api.ComputedOpeningInformation
import at.talvenex.smr.net.api.GeoData
import at.talvenex.smr.net.api.NameType
import at.talvenex.smr.net.api.PartnerInformation
import at.talvenex.smr.net.api.PartnerPoiCategory
import at.talvenex.smr.net.api.PartnerSpecificAttributes
import at.talvenex.smr.net.api.PoiHeader
import at.talvenex.smr.net.api.TrafficBroadcastType
import at.talvenex.smr.net.api.WeekOpeningHours
import at.talvenex.smr.ui.poi.AdditionalInfoText
import at.talvenex.smr.ui.poi.TextPoiLabel
import at.talvenex.smr.util.ImageResource
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.helper.PartnershipLabelHelper

/**
 * favorite defaults to true exactly when a favorite referenceId is present; asFavorite and Creator
 * pass it explicitly instead. needsReload defaults to true, and the base class gets null in three
 * of its slots.
 */
data class MultiPartnerPoiItem(
    override val header: PoiHeader<PartnerPoiCategory>,
    override val address: Address?,
    override val currentOpeningInformation: ComputedOpeningInformation?,
    override val geoData: GeoData?,
    val partnerInformation: PartnerInformation?,
    val partnerSpecificAttributes: PartnerSpecificAttributes?,
    override val favorite: Boolean = partnerSpecificAttributes?.favorite?.referenceId != null,
    val distance: Double?,
    override val needsReload: Boolean = true,
) : BusinessPoiItem(header, address, null, geoData, null, null, currentOpeningInformation, favorite) {
    /**
     * Matches "apz" or "kpz" in any letter case anywhere in the id, and APZ is tested first. For
     * example, "x-Kpz-7" gives KPZ, while an id containing both gives APZ. The regexes run again
     * on every access.
     */
    val type: ShortTermParkingType?
        get() = when {
            Regex("([aA][pP][zZ])").containsMatchIn(header.id) -> ShortTermParkingType.APZ
            Regex("([kK][pP][zZ])").containsMatchIn(header.id) -> ShortTermParkingType.KPZ
            else -> null
        }

    /**
     * Fallback chain: the fixed work/home strings, then the traffic type's string but only for
     * PREDICTION_TYPES, then address name, then the first header name of type NAME. first() throws
     * if no such name exists, and categories?.first() throws on a non-null empty list.
     */
    fun getName(context: Context) =
        when (header.id) {
            "work" -> context.getString(R.string.favorite_work_description)
            "home" -> context.getString(R.string.favorite_home_description)
            else -> when (header.categories?.first()) {
                PartnerPoiCategory.TRAFFIC -> partnerSpecificAttributes?.traffic?.type?.let {
                    if (it in TrafficBroadcastType.PREDICTION_TYPES) context.getString(it.stringRes) else null
                }
                else -> null
            }
        } ?: address?.name
        ?: header.names.first { it.type == NameType.NAME }.value

    /**
     * Precedence is work/home, traffic, camera, short-term parking (icon from the id-derived
     * type), parking, talvenex, then header category. Empty category lists fall back to
     * ic_placeholder.
     */
    fun getIcon(): ImageResource = when {
        header.id == "work" -> ImageResource.DrawableRes(R.drawable.ic_list_icon_work)
        header.id == "home" -> ImageResource.DrawableRes(R.drawable.ic_list_icon_home)
        partnerSpecificAttributes?.traffic != null -> ImageResource.DrawableRes(partnerSpecificAttributes.traffic.type.iconRes)
        partnerSpecificAttributes?.camera != null -> ImageResource.DrawableRes(partnerSpecificAttributes.camera.iconRes)
        partnerSpecificAttributes?.shorttermparking != null -> ImageResource.DrawableRes(this.type?.iconRes ?: R.drawable.ic_placeholder)
        partnerSpecificAttributes?.parking != null -> ImageResource.DrawableRes(partnerSpecificAttributes.parking.categories.firstOrNull()?.icon ?: R.drawable.ic_placeholder)
        partnerSpecificAttributes?.talvenex != null -> ImageResource.DrawableRes(partnerSpecificAttributes.talvenex.categories.firstOrNull()?.icon ?: R.drawable.ic_placeholder)
        else -> ImageResource.DrawableRes(header.categories?.firstOrNull()?.icon ?: R.drawable.ic_placeholder)
    }

    /**
     * Has no short-term parking branch, so such items use the parking or talvenex block if
     * present, otherwise the header category's pinIcon. Camera uses pinIcon here but iconRes in
     * getIcon.
     */
    fun getPinIcon(): ImageResource = when {
        header.id == "work" -> ImageResource.DrawableRes(R.drawable.ic_work_black)
        header.id == "home" -> ImageResource.DrawableRes(R.drawable.ic_home_black)
        partnerSpecificAttributes?.traffic != null -> ImageResource.DrawableRes(partnerSpecificAttributes.traffic.type.iconRes)
        partnerSpecificAttributes?.camera != null -> ImageResource.DrawableRes(partnerSpecificAttributes.camera.pinIcon)
        // Unlike getIcon, parking and talvenex expect at least one category here; first() throws on
        // an empty list.
        partnerSpecificAttributes?.parking != null -> ImageResource.DrawableRes(partnerSpecificAttributes.parking.categories.first().pinIcon)
        partnerSpecificAttributes?.talvenex != null -> ImageResource.DrawableRes(partnerSpecificAttributes.talvenex.categories.first().pinIcon)
        else -> ImageResource.DrawableRes(header.categories?.firstOrNull()?.pinIcon ?: R.drawable.ic_placeholder)
    }

    /**
     * Only FUEL gets a border drawable, and first() throws on a non-null empty category list.
     */
    fun getBackgroundRes(): Int? = when (header.categories?.first()) {
        PartnerPoiCategory.FUEL -> R.drawable.ic_poi_border_blue
        else -> null
    }

    /**
     * listOfNotNull drops missing parts, so the result may be empty. Home and work show only the
     * raw address name, not the formatted address.
     */
    fun getAdditionalInfo(context: Context): List<AdditionalInfoText> = when {
        header.id == "home" || header.id == "work" -> listOfNotNull(address?.name?.let(::AdditionalInfoText))
        else -> when (header.categories?.first()) {
            PartnerPoiCategory.PARKING -> listOfNotNull(
                address?.format(context)?.let { AdditionalInfoText(it) },
                partnerSpecificAttributes?.parking?.utilization?.let {
                    // When utilization is known, its state text and color replace the
                    // opening-hours line; without it, getOpeningHourLabel fills that slot.
                    val state = it.getParkingUtilizationState()
                    AdditionalInfoText(
                        state.getText(context),
                        state.getTextColor()
                    )
                } ?: getOpeningHourLabel(context),
            )
            // Up to three lines: the id-derived type title, the maximum duration and the opening
            // info, the last two built by ShortTermParkingInfo from the shorttermparking block.
            PartnerPoiCategory.SHORTTERMPARKING -> listOfNotNull(
                type?.let { AdditionalInfoText(context.getString(it.title)) },
                ShortTermParkingInfo.getMaxDuration(
                    context,
                    maxDuration = partnerSpecificAttributes?.shorttermparking?.maxDuration
                ),
                ShortTermParkingInfo.getOpeningInfo(
                    context,
                    type = type,
                    maxOpeningHours = partnerSpecificAttributes?.shorttermparking?.maxOpeningHours,
                    currentOpeningInformation,
                    partnerSpecificAttributes?.shorttermparking?.prices
                )
            )
            PartnerPoiCategory.CAMERA -> listOfNotNull(address?.format(context)?.let(::AdditionalInfoText))
            PartnerPoiCategory.TRAFFIC -> listOfNotNull(partnerSpecificAttributes?.traffic?.description?.let(::AdditionalInfoText))
            else -> listOfNotNull(address?.format(context)?.let { AdditionalInfoText(it) }, getOpeningHourLabel(context))
        }
    }

    /**
     * The openings argument is ignored; only the computed information counts. Both minute counts
     * at 0 with openAllDay false yield no label. Trace: openAllDay true gives 24-hour Opened;
     * minutesLeftOpen 45 gives ClosesSoon(45) and 120 gives Opened. If minutesLeftOpen is null or
     * 0, minutesLeftClosed 30 gives OpensSoon(30) and 90 gives Closed.
     */
    override fun getOpeningHoursLabel(
        openings: WeekOpeningHours?,
        currentOpeningInformation: ComputedOpeningInformation?
    ): PoiOpeningState? {
        return if (currentOpeningInformation != null) {
            if (currentOpeningInformation.minutesLeftOpen == 0 &&
                currentOpeningInformation.minutesLeftClosed == 0 &&
                currentOpeningInformation.openAllDay == false
            ) {
                null
            } else {
                when {
                    currentOpeningInformation.openAllDay == true -> PoiOpeningState.Opened(is24HoursOpen = true)
                    // The check already requires a non-null value from 1 to 59 before the !!; 59
                    // gives ClosesSoon(59), while 60 falls through to Opened.
                    currentOpeningInformation.minutesLeftOpen.let { it != null && it < 60 && it != 0 } -> PoiOpeningState.ClosesSoon(currentOpeningInformation.minutesLeftOpen!!)
                    currentOpeningInformation.minutesLeftOpen.let { it != null && it != 0 } -> PoiOpeningState.Opened(is24HoursOpen = false)
                    currentOpeningInformation.minutesLeftClosed.let { it != null && it < 60 && it != 0 } -> PoiOpeningState.OpensSoon(currentOpeningInformation.minutesLeftClosed!!)
                    else -> PoiOpeningState.Closed
                }
            }
        } else {
            null
        }
    }

    /**
     * copy keeps every other field, including needsReload, and sets favorite explicitly so the
     * referenceId-based default is bypassed.
     */
    override fun asFavorite(isFavorite: Boolean): PoiItem = copy(favorite = isFavorite)

    /**
     * Unlike the other category lookups, firstOrNull returns null for a missing or empty category
     * list.
     */
    override fun getCategoryLabel(context: Context): String? {
        return header.categories?.firstOrNull()?.let { context.getString(it.label) }
    }

    /**
     * A talvenex partnership label wins over road ids, and a traffic roadId wins over a camera
     * roadId.
     */
    fun getPoiLabel(): TextPoiLabel? = when {
        partnerInformation?.talvenexPartner == true -> {
            TextPoiLabel(
                labelText = PartnershipLabelHelper.parsePartnershipText(partnerInformation.comment),
                backgroundDrawableRes = R.drawable.drawable_poi_label_background_brand
            )
        }
        partnerSpecificAttributes?.traffic?.roadId != null -> TextPoiLabel(
            partnerSpecificAttributes.traffic.roadId,
            backgroundDrawableRes = R.drawable.drawable_poi_label_background_blue,
            textColorRes = R.color.white
        )
        partnerSpecificAttributes?.camera?.roadId != null -> TextPoiLabel(
            partnerSpecificAttributes.camera.roadId,
            backgroundDrawableRes = R.drawable.drawable_poi_label_background_blue,
            textColorRes = R.color.white
        )
        else -> null
    }

    /**
     * forMarker picks a plain localized number for the map marker instead of a currency string.
     * Parking prices use 2 decimals, fuel 3. Callers must pass ParkingSettings for parking
     * categories and FuelSettings for fuel, otherwise the cast throws.
     */
    fun getPriceInfo(context: Context, settings: Settings<*>?, forMarker: Boolean = false): String? {
        val localizationFunction: (Double, Int) -> String? = { price, maxDecimals ->
            if (forMarker) {
                LocalizationHelper.getLocalizedNumber(context, price, maxDecimals)
            } else {
                LocalizationHelper.getLocalizedCurrency(context, price, digits = maxDecimals)
            }
        }
        return partnerSpecificAttributes?.let {
            // This inner return leaves the function directly; the trailing return null handles
            // only missing partnerSpecificAttributes.
            return when (header.categories?.first()) {
                PartnerPoiCategory.SHORTTERMPARKING -> it.shorttermparking?.getPrice(settings as ParkingSettings)?.let { price -> localizationFunction(price, 2) }
                PartnerPoiCategory.PARKING -> it.parking?.getPrice(settings as ParkingSettings)?.let { price -> localizationFunction(price, 2) }
                // Only the first price group is read, and within it the first entry whose fuel
                // equals the selected fuel. An empty list never reaches the cast.
                PartnerPoiCategory.FUEL -> it.fuel?.prices?.firstOrNull()?.prices?.firstOrNull { fuelPrice ->
                    fuelPrice.fuel == (settings as FuelSettings).selectedFuel
                }?.price?.let { price ->
                    localizationFunction(price, 3)
                }
                else -> null
            }
        } ?: return null
    }

    fun getPriceUnit(context: Context, parkingSettings: Settings<*>?): String? {
        // The cast runs only when a shorttermparking block exists, because safe-call arguments are
        // not evaluated on a null receiver. The unit comes back as a resource string id.
        return partnerSpecificAttributes?.shorttermparking?.getUnit(parkingSettings as ParkingSettings)?.let(context::getString)
    }

    /**
     * The name is the first header name of any type, unlike getName. With no geoData, locations is
     * an empty list. The price is formatted for a marker, and poiReferenceId is the same value
     * that sets the favorite default.
     */
    fun toFavoriteMarker(context: Context, settings: Settings<*>?): FavoriteMarkerData =
        FavoriteMarkerData(
            id = header.id,
            name = header.names.first().value,
            locations = geoData?.coordinates ?: listOf(),
            favoriteLocation = this,
            isPartner = partnerInformation?.talvenexPartner ?: false,
            priceInfo = getPriceInfo(context, settings, forMarker = true),
            poiReferenceId = partnerSpecificAttributes?.favorite?.referenceId
        )

    /**
     * Only the first category counts, and first() throws on a non-null empty list. ROADHOUSE
     * matches both PARTNERS and ROADHOUSE. TRAFFIC matches CAMERA, not the TRAFFIC category, and
     * unlisted settings types give false.
     */
    fun validFor(settingsType: SettingsType): Boolean {
        val categories = header.categories
        val category = categories?.first()
        return when (settingsType) {
            SettingsType.FUEL -> category == PartnerPoiCategory.FUEL
            SettingsType.EFUEL -> category == PartnerPoiCategory.EFUEL
            SettingsType.PARKING -> category == PartnerPoiCategory.PARKING || category == PartnerPoiCategory.SHORTTERMPARKING
            SettingsType.TALVENEX -> category == PartnerPoiCategory.TALVENEX
            SettingsType.TRAFFIC -> category == PartnerPoiCategory.CAMERA
            SettingsType.PARTNERS -> category == PartnerPoiCategory.ACCOMMODATION ||
                    category == PartnerPoiCategory.ENTERTAINMENT ||
                    category == PartnerPoiCategory.GASTRONOMY ||
                    category == PartnerPoiCategory.MOBILITY ||
                    category == PartnerPoiCategory.SPORTS ||
                    category == PartnerPoiCategory.SHOPPING ||
                    category == PartnerPoiCategory.ROADHOUSE ||
                    category == PartnerPoiCategory.LEISURE
            SettingsType.CAMPING -> category == PartnerPoiCategory.CAMPING
            SettingsType.PASSROAD -> category == PartnerPoiCategory.PASSROAD
            SettingsType.TOLLROAD -> category == PartnerPoiCategory.TOLLROAD
            SettingsType.TUNNEL -> category == PartnerPoiCategory.TUNNEL
            SettingsType.ROADHOUSE -> category == PartnerPoiCategory.ROADHOUSE
            else -> false
        }
    }

    override fun describeContents() = 0

    /**
     * The header carries its own class name via writeParcelable. Each nullable object goes after a
     * 1/0 flag through its own writeToParcel, which matches the CREATOR calls in Creator.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(header, flags)
        if (address == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            address.writeToParcel(parcel, flags)
        }
        if (currentOpeningInformation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            currentOpeningInformation.writeToParcel(parcel, flags)
        }
        if (geoData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            geoData.writeToParcel(parcel, flags)
        }
        if (partnerInformation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            partnerInformation.writeToParcel(parcel, flags)
        }
        if (partnerSpecificAttributes == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            partnerSpecificAttributes.writeToParcel(parcel, flags)
        }
        // favorite is stored as its current value so a restored item keeps a toggled state rather
        // than recomputing it from referenceId.
        parcel.writeInt(if (favorite) 1 else 0)
        if (distance == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(distance)
        }
        parcel.writeInt(if (needsReload) 1 else 0)
    }

    class Creator : Parcelable.Creator<MultiPartnerPoiItem> {
        /**
         * Kotlin evaluates arguments left to right, so the reads follow the write order exactly. A
         * parcel without a header makes the !! throw.
         */
        override fun createFromParcel(parcel: Parcel): MultiPartnerPoiItem =
            MultiPartnerPoiItem(
                parcel.readParcelable(MultiPartnerPoiItem::class.java.classLoader)!!,
                if (parcel.readInt() == 0) null else Address.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else ComputedOpeningInformation.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else GeoData.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else PartnerInformation.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else PartnerSpecificAttributes.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                if (parcel.readInt() != 0) parcel.readDouble() else null,
                parcel.readInt() != 0
            )

        override fun newArray(size: Int): Array<MultiPartnerPoiItem?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MultiPartnerPoiItem> = Creator()
    }
}
