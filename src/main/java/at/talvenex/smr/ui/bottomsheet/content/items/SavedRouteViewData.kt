/*
 * Holds a saved route as parcelable view data, keeping its routing settings as a list of
 * name/value string parameters that are parsed only when read. getRouteParameterValue finds the
 * first parameter with a given name and converts its value through parseValue, and the list
 * variant splits that value on commas first. timeSelectionData and getRouteOptions build on these
 * lookups to produce a departure or arrival time and mode-specific route options, with the mode
 * taken from the first means of transport. writeToParcel and Creator.createFromParcel must handle
 * the fields in exactly the same order, using 0/1 presence flags before nullable points and a
 * count before each list.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.data.options.AccessibilitySettings
import at.talvenex.smr.data.options.AvoidTunnelSetting
import at.talvenex.smr.data.options.BikeRouteOptions
import at.talvenex.smr.data.options.GeneralCarRouteOptions
import at.talvenex.smr.data.options.MeansOfTransport
import at.talvenex.smr.data.options.PreferredRouteMode
import at.talvenex.smr.data.options.PublicRouteStop
import at.talvenex.smr.data.options.PublicTransportRouteOptions
import at.talvenex.smr.data.options.PublicTransportSetting
import at.talvenex.smr.data.options.RouteOptions
import at.talvenex.smr.data.options.RouteOptionsRepository
import at.talvenex.smr.data.route.time.RouteTimeMode
import at.talvenex.smr.data.route.time.TimeSelectionData
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.net.api.FavoriteRouteParameters
import at.talvenex.smr.net.api.FavoriteRoutePoint
import at.talvenex.smr.net.model.RouteBarriers
import at.talvenex.smr.util.helper.LocalizationHelper

data class SavedRouteViewData(
    val id: String?,
    val gis2Id: String?,
    val name: String,
    val note: String?,
    val origin: FavoriteRoutePoint?,
    val destination: FavoriteRoutePoint?,
    val vias: List<FavoriteRoutePoint>?,
    val routeParameters: List<FavoriteRouteParameters>,
    val meansOfTransport: List<TransportationMode>,
    val trafficAlert: Boolean
) : SavedRouteItem, Parcelable {

    // Booleans are only recognized by the primitive class, integers by both primitive and boxed class
    private fun <T> parseValue(value: String, clazz: Class<T>): T? {
        // Maps the string to the requested type or yields null; toBoolean gives true only for
        // "true" in any letter case, so "TRUE" becomes true and "yes" becomes false, while
        // toIntOrNull turns "12a" into null, and any other class gives null.
        val parsedValue: Any? = when (clazz) {
            Boolean::class.javaPrimitiveType -> value.toBoolean()
            Int::class.javaPrimitiveType, java.lang.Integer::class.java -> value.toIntOrNull()
            java.lang.String::class.java -> value
            else -> null
        }

        // T is erased at runtime, so this cast is not checked against T; the when branch chosen by
        // clazz is what makes the value's type match the caller's class.
        @Suppress("UNCHECKED_CAST")
        return parsedValue as? T
    }

    /**
     * Returns null when no parameter has this name, when its value is null, or when parseValue
     * cannot convert it; with duplicate names only the first match counts.
     */
    fun <T> getRouteParameterValue(name: String, clazz: Class<T>): T? {
        return this.routeParameters.find { parameters -> parameters.name == name }?.value?.let { parseValue(it, clazz) }
    }

    /**
     * Reads the raw value as a String and parses each comma-separated piece, dropping pieces that
     * fail, so "1,x,3" read as Int gives [1, 3].
     */
    fun <T> getRouteParameterValueList(name: String, clazz: Class<T>): List<T>? {
        return getRouteParameterValue(name, String::class.java)?.split(",")?.mapNotNull { value ->
            parseValue(value, clazz)
        }
    }

    /**
     * Recomputed on every access; a parsed startTime wins over arrivalTime, so departure mode is
     * chosen when both are present, and an absent or null-parsed time counts as missing.
     */
    val timeSelectionData: TimeSelectionData?
        get() {
            val startTime = getRouteParameterValue("startTime", String::class.java)?.let { date ->
                LocalizationHelper.parseLocalizedDateTime(date)
            }
            val arrivalTime = getRouteParameterValue("arrivalTime", String::class.java)?.let { date ->
                LocalizationHelper.parseLocalizedDateTime(date)
            }

            return if (startTime != null) {
                TimeSelectionData(RouteTimeMode.DEPARTURE, startTime)
            } else if (arrivalTime != null) {
                TimeSelectionData(RouteTimeMode.ARRIVAL, arrivalTime)
            } else {
                null
            }
        }

    /**
     * Fixed at construction from the first listed mode, so an empty meansOfTransport list yields
     * CAR.
     */
    val transportationMode: TransportationMode = meansOfTransport.firstOrNull() ?: TransportationMode.CAR

    fun getRouteOptions(routeOptionsRepository: RouteOptionsRepository): RouteOptions? {
        // Each mode group reads its own parameter names, and parameters meant for other groups are
        // ignored.
        return when (transportationMode) {
            TransportationMode.CAR,
            TransportationMode.CAMPER,
            TransportationMode.TRAILER,
            TransportationMode.MOTORCYCLE -> {
                // Each flag is null when its parameter is absent, and is handed to copyOptions as
                // null.
                val excludeMotorways = getRouteParameterValue("excludeMotorway", Boolean::class.java)
                val excludeVignettes = getRouteParameterValue("excludeVignette", Boolean::class.java)
                val excludeTolls = getRouteParameterValue("excludeToll", Boolean::class.java)
                val excludeFerries = getRouteParameterValue("excludeFerries", Boolean::class.java)
                val excludeCountries = getRouteParameterValue("excludeCountries", Boolean::class.java)
                val excludeTunnels = getRouteParameterValue("excludeTunnels", Boolean::class.java)
                // Picks the AvoidTunnelSetting whose lengthValue equals the stored integer; a
                // missing, non-numeric or unmatched value gives null.
                val avoidTunnelOverLength = getRouteParameterValue("tunnelLength", Int::class.java)?.let { value ->
                    AvoidTunnelSetting.values().firstOrNull { setting -> setting.lengthValue == value }
                }
                val excludedCountries = getRouteParameterValueList("excludeCountryList", String::class.java)

                val routeModeStr = getRouteParameterValue("routeMode", String::class.java)
                val routeMode = routeModeStr?.let { value -> PreferredRouteMode.fromString(value) }

                // Fall back to the car defaults when the mode has no car-like default options
                val routeOptions =
                    routeOptionsRepository.getDefaultOptions(transportationMode) as? GeneralCarRouteOptions
                        ?: routeOptionsRepository.getDefaultOptions(TransportationMode.CAR) as? GeneralCarRouteOptions

                // If neither the mode's defaults nor the car defaults are GeneralCarRouteOptions,
                // routeOptions is null and this branch returns null.
                routeOptions?.copyOptions(
                    excludeMotorways,
                    excludeVignettes,
                    excludeTolls,
                    excludeFerries,
                    excludeTunnels,
                    avoidTunnelOverLength,
                    excludeCountries,
                    excludedCountries?.toSet(),
                    routeMode
                )
            }
            TransportationMode.PUBLIC_TRANSPORT -> {
                // This value is split on comma plus space, unlike getRouteParameterValueList, and
                // each piece must equal an enum constant's toString exactly, so "A, B" with only A
                // known keeps just A.
                val meansOfTransportOverrides = getRouteParameterValue("meansOfTransport", String::class.java)?.split(", ")?.mapNotNull { value ->
                    MeansOfTransport.values().firstOrNull { transport -> transport.toString() == value }
                }

                val avoidBarriers = getRouteParameterValue("avoidBarriers", String::class.java)?.split(", ")?.mapNotNull { value ->
                    RouteBarriers.values().firstOrNull { barrier -> barrier.toString() == value }
                }

                // A missing or unmatched maxChanges value falls back to PublicRouteStop.ANY.
                val maxChanges = getRouteParameterValue("maxChanges", Int::class.java).let { value ->
                    PublicRouteStop.values().firstOrNull { stop -> stop.stopNumber == value }
                } ?: PublicRouteStop.ANY

                val bikeCarriage = getRouteParameterValue("bikeCarriage", Boolean::class.java) ?: false

                // Absent transport or barrier parameters fall back to the default-constructed
                // settings instead of null.
                PublicTransportRouteOptions(
                    meansOfTransportOverrides?.let { PublicTransportSetting.fromMeansOfTransport(it) }
                        ?: PublicTransportSetting(),
                    avoidBarriers?.let { AccessibilitySettings.fromRouteBarriers(it) }
                        ?: AccessibilitySettings(),
                    bikeCarriage,
                    maxChanges
                )
            }
            TransportationMode.BICYCLE -> {
                // Both bicycle preferences default to false when absent or null.
                val avoidSteepTerrain = getRouteParameterValue("avoidInclines", Boolean::class.java) ?: false
                val preferBikePaths = getRouteParameterValue("preferCyclingInfrastructure", Boolean::class.java) ?: false
                BikeRouteOptions(
                    avoidSteepTerrain,
                    preferBikePaths
                )
            }
            else -> null
        }
    }

    /**
     * No special objects such as file descriptors are written, so the flags are 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the read order in Creator.createFromParcel; adding or moving a field
     * requires the same change on both sides, or later reads pick up the wrong bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(gis2Id)
        parcel.writeString(name)
        parcel.writeString(note)
        // An int flag precedes each optional point, 0 for null and 1 for present, because the
        // point is written with its own writeToParcel and cannot encode null itself.
        if (origin == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            origin.writeToParcel(parcel, flags)
        }
        if (destination == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            destination.writeToParcel(parcel, flags)
        }
        // Writes flag, count and items, so a null vias list and an empty one survive the round
        // trip as different values.
        if (vias != null) {
            parcel.writeInt(1)
            parcel.writeInt(vias.size)
            vias.forEach { it.writeToParcel(parcel, flags) }
        } else {
            parcel.writeInt(0)
        }

        // These lists are non-null, so only a count precedes their items.
        parcel.writeInt(routeParameters.size)
        for (routeParameter in routeParameters) {
            routeParameter.writeToParcel(parcel, flags)
        }

        parcel.writeInt(meansOfTransport.size)
        for (meansOfTransport in meansOfTransport) {
            meansOfTransport.writeToParcel(parcel, flags)
        }

        // Parcel has no boolean write here, so the flag is stored as 1 or 0.
        parcel.writeInt(if (trafficAlert) 1 else 0)
    }

    class Creator : Parcelable.Creator<SavedRouteViewData> {
        /**
         * Reads fields in writeToParcel's order; each flag or count must be consumed before its
         * items.
         */
        override fun createFromParcel(`in`: Parcel): SavedRouteViewData {
            val id = `in`.readString()
            val gis2Id = `in`.readString()
            // name is non-nullable, so a null string at this position throws a
            // NullPointerException.
            val name = `in`.readString()!!
            val note = `in`.readString()

            val nullableOrigin = `in`.readInt()
            val origin =
                if (nullableOrigin ==  0) {
                    null
                } else {
                    FavoriteRoutePoint.CREATOR.createFromParcel(`in`)
                }

            val nullableDestination = `in`.readInt()
            val destination =
                if (nullableDestination ==  0) {
                    null
                } else {
                    FavoriteRoutePoint.CREATOR.createFromParcel(`in`)
                }

            val nullableVias = `in`.readInt()
            val vias: List<FavoriteRoutePoint>? =
                if (nullableVias ==  0) {
                    null
                } else {
                    // The count is read only when the presence flag is nonzero, matching
                    // writeToParcel, which writes the size only for non-null vias.
                    ArrayList<FavoriteRoutePoint>().apply {
                        val length = `in`.readInt()
                        for ( i in 0 until length) {
                            add(FavoriteRoutePoint.CREATOR.createFromParcel(`in`))
                        }
                    }
                }

            val routeParametersList = mutableListOf<FavoriteRouteParameters>()
            val routeParametersLength = `in`.readInt()
            for (i in 0 until routeParametersLength) {
                routeParametersList.add(FavoriteRouteParameters.CREATOR.createFromParcel(`in`))
            }

            val meansOfTransportList = mutableListOf<TransportationMode>()
            val meansOfTransportLength = `in`.readInt()
            for (i in 0 until meansOfTransportLength) {
                meansOfTransportList.add(TransportationMode.CREATOR.createFromParcel(`in`))
            }

            // Any nonzero int is true, mirroring the 1 or 0 written for trafficAlert.
            val trafficAlert = `in`.readInt() != 0

            return SavedRouteViewData(
                id,
                gis2Id,
                name,
                note,
                origin,
                destination,
                vias,
                routeParametersList,
                meansOfTransportList,
                trafficAlert
            )
        }

        /**
         * Android uses this to allocate typed arrays when unparceling arrays of this class.
         */
        override fun newArray(size: Int): Array<SavedRouteViewData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static Java field, which is where the Android Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SavedRouteViewData> = Creator()
    }
}
