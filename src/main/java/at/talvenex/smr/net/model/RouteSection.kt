/*
 * Holds one section of a route as parsed from JSON by Moshi, with its line, stations, platforms,
 * turns and geometry, and moves it between Android components through a hand-written Parcel
 * format. The display helpers map the line type to a subtype and icon, choose a polyline colour
 * from the section type and the travel mode, and build platform labels. writeToParcel and
 * CREATOR.createFromParcel must handle fields in the same order. Most nullable fields are preceded
 * by an int flag, 0 for null and 1 for present.
 */
package at.talvenex.smr.net.model

import kotlinx.parcelize.parcelableCreator

import android.content.Context
import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableStringBuilder

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import at.talvenex.smr.R
import at.talvenex.smr.data.map.PublicTransportSubtype
import at.talvenex.smr.data.map.SectionSubtype
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.net.adapters.WktLocations

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RouteSection(
    @Json(name = "type") val type: RouteSectionType,
    @Json(name = "distance") val distance: Long,
    @Json(name = "duration") val duration: Long?,
    @Json(name = "arrival") val arrival: WaypointInfo?,
    @Json(name = "departure") val departure: WaypointInfo?,
    @Json(name = "operationMessages") val operationMessages: OperationMessages?,
    @Json(name = "polylineWKT") val waypoints: WktLocations?,
    @Json(name = "line") val lineInformation: SectionLineInformation?,
    @Json(name = "towns") val towns: List<String>?,
    @Json(name = "turns") val turns: List<RouteTurn>?,
    @Json(name = "lineColor") val lineColor: String?,
    @Json(name = "alternativeDepartures") val alternativeDepartures: AlternativeDepartures?,
    @Json(name = "stations") val stations: List<Station>?,
    @Json(name = "reachable") val reachable: Boolean? = true,
    @Json(name = "cancellation") val cancellation: RouteCancellation?,
) : Parcelable {
    /**
     * The resource id comes from the subtype, so it is null whenever getSectionSubtype returns
     * null.
     */
    @DrawableRes
    fun getIconDrawableRes(): Int? = getSectionSubtype()?.iconRes

    fun getSectionSubtype(): SectionSubtype? {
        // The line type is uppercased first, so matching ignores case. For example, "city_bus"
        // becomes "CITY_BUS" and maps to BUS. A missing line, a missing type or an unlisted type
        // yields null.
        return when (lineInformation?.type?.uppercase()) {
            "URBAN_RAILWAY" -> PublicTransportSubtype.REGIONAL_TRAIN
            "TRAIN", "CITY_RAILWAY" -> PublicTransportSubtype.TRAIN
            "CABLE_COG_RAILWAY", "TRAM", "CAR_TRAIN" -> PublicTransportSubtype.TRAM
            "REGIONAL_BUS", "CITY_BUS", "EXPRESS_BUS", "CALL_PICKUP_TAXI_BUS" -> PublicTransportSubtype.BUS
            "UNDERGROUND_RAILWAY" -> PublicTransportSubtype.SUBWAY
            else -> null
        }
    }

    @ColorInt
    fun getColor(context: Context, transportationMode: TransportationMode): Int {
        // The when yields a nullable colour, and any null branch falls through to the
        // transport_fallback colour at the end.
        return when (type) {
            // Walking sections get the fixed walk colour only when the travel mode is pedestrian.
            // In other modes they use the section's lineColor, like rides do.
            RouteSectionType.WALK -> if (transportationMode == TransportationMode.PEDESTRIAN) ContextCompat.getColor(context, R.color.map_walk_polyline_selected) else lineColor?.let { Color.parseColor(it) }
            RouteSectionType.RIDE -> lineColor?.let { Color.parseColor(it) }
            RouteSectionType.DRIVE -> {
                // Car, park-and-ride, camper, motorcycle and trailer modes share the car colour,
                // and both bicycle modes share the bike colour. Any other mode gives null and so
                // falls back.
                when (transportationMode) {
                    TransportationMode.CAR, TransportationMode.PARK_N_RIDE ->
                        ContextCompat.getColor(context, R.color.map_car_polyline_selected)
                    TransportationMode.CAMPER -> ContextCompat.getColor(context, R.color.map_car_polyline_selected)
                    TransportationMode.BICYCLE, TransportationMode.BIKE_N_RIDE ->
                        ContextCompat.getColor(context, R.color.map_bike_polyline_selected)
                    TransportationMode.MOTORCYCLE -> ContextCompat.getColor(context, R.color.map_car_polyline_selected)
                    TransportationMode.TRAILER -> ContextCompat.getColor(context, R.color.map_car_polyline_selected)
                    else -> null
                }
            }
        } ?: ContextCompat.getColor(context, R.color.transport_fallback)
    }

    fun formattedArrivalPlatform(context: Context): SpannableStringBuilder? {
        // A label is built when either the actual or the planned platform is known. This check
        // guarantees that arrival and its station are non-null for the !! below.
        if (arrival?.station?.platform != null || arrival?.station?.plannedPlatform != null) {
            return SpannableStringBuilder().apply {
                append(context.getString(R.string.public_route_detail_platform_arrival))
                append(" ")
                append(arrival!!.station!!.formattedPlatform(context))
            }
        }
        // With neither platform known, no label is produced.
        return null
    }

    /**
     * Mirrors the arrival label, using the departure station and the departure prefix string.
     */
    fun formattedDeparturePlatform(context: Context): SpannableStringBuilder? {
        if (departure?.station?.platform != null || departure?.station?.plannedPlatform != null) {
            return SpannableStringBuilder().apply {
                append(context.getString(R.string.public_route_detail_platform_departure))
                append(" ")
                append(departure!!.station!!.formattedPlatform(context))
            }
        }
        return null
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Write non-nullable values
        out.writeString(type.name)
        out.writeLong(distance)

        // Write nullable values
        if (duration == null) out.writeInt(0)
        else {
            // The flag comes before the value. The reader checks this int and reads the long only
            // when the flag is non-zero.
            out.writeInt(1)
            out.writeLong(duration)
        }
        if (arrival == null) out.writeInt(0) else {
            out.writeInt(1)
            arrival.writeToParcel(out, flags)
        }
        if (departure == null) out.writeInt(0) else {
            out.writeInt(1)
            departure.writeToParcel(out, flags)
        }
        if (operationMessages == null) out.writeInt(0) else {
            out.writeInt(1)
            operationMessages.writeToParcel(out, flags)
        }
        if (waypoints == null) out.writeInt(0) else {
            out.writeInt(1)
            waypoints.writeToParcel(out, flags)
        }
        if (lineInformation == null) out.writeInt(0) else {
            out.writeInt(1)
            lineInformation.writeToParcel(out, flags)
        }

        // towns and lineColor rely on Parcel's own null handling in writeStringList and
        // writeString instead of a flag. On the read side these match createStringArrayList and
        // readString.
        out.writeStringList(towns)
        if (turns == null) out.writeInt(0) else {
            out.writeInt(1)
            // The list size is written after the presence flag so the reader knows how many items
            // to read back.
            out.writeInt(turns.size)
            turns.forEach { it.writeToParcel(out, flags) }
        }
        out.writeString(lineColor)
        if (alternativeDepartures == null) out.writeInt(0) else {
            out.writeInt(1)
            alternativeDepartures.writeToParcel(out, flags)
        }
        if (stations == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(stations.size)
            stations.forEach { it.writeToParcel(out, flags) }
        }
        if (reachable == null) out.writeInt(0) else {
            out.writeInt(1)
            // reachable takes two ints, the presence flag and then 1 or 0 for the boolean.
            out.writeInt(if (reachable) 1 else 0)
        }
        if (cancellation == null) out.writeInt(0) else {
            out.writeInt(1)
            cancellation.writeToParcel(out, flags)
        }
    }

    /**
     * Naming the companion CREATOR exposes it as the static field that Android looks up to rebuild
     * Parcelable instances.
     */
    companion object CREATOR : Parcelable.Creator<RouteSection> {
        override fun createFromParcel(parcel: Parcel): RouteSection {
            // Named arguments are evaluated in the order they are written, so this reads fields in
            // exactly the write order. Reordering either side would shift every field that
            // follows.
            return RouteSection(
                type = RouteSectionType.valueOf(parcel.readString()!!),
                distance = parcel.readLong(),
                duration = if (parcel.readInt() == 0) null else parcel.readLong(),
                arrival = if (parcel.readInt() == 0) null else parcelableCreator<WaypointInfo>().createFromParcel(parcel),
                departure = if (parcel.readInt() == 0) null else parcelableCreator<WaypointInfo>().createFromParcel(parcel),
                operationMessages = if (parcel.readInt() == 0) null else OperationMessages.createFromParcel(parcel),
                waypoints = if (parcel.readInt() == 0) null else WktLocations.createFromParcel(parcel),
                lineInformation = if (parcel.readInt() == 0) null else SectionLineInformation.createFromParcel(parcel),
                towns = parcel.createStringArrayList(),
                turns = if (parcel.readInt() == 0) null else {
                    // c is the count written just before the items. For example, c = 3 reads three
                    // RouteTurn records one after another.
                    val c = parcel.readInt()
                    ArrayList<RouteTurn>(c).apply {
                        repeat(c) { this.add(parcelableCreator<RouteTurn>().createFromParcel(parcel)) }
                    }
                },
                lineColor = parcel.readString(),
                alternativeDepartures = if (parcel.readInt() == 0) null else parcelableCreator<AlternativeDepartures>().createFromParcel(parcel),
                stations = if (parcel.readInt() == 0) null else {
                    val c = parcel.readInt()
                    ArrayList<Station>(c).apply {
                        repeat(c) { this.add(parcelableCreator<Station>().createFromParcel(parcel)) }
                    }
                },
                reachable = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                cancellation = if (parcel.readInt() == 0) null else parcelableCreator<RouteCancellation>().createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<RouteSection?> {
            return arrayOfNulls(size)
        }
    }
}
