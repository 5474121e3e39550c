/*
 * Holds one calculated route (its sections, stops, timing, labels and optional extras) and moves
 * it between Android components through a hand-written Parcel layout. writeToParcel writes every
 * field in constructor order. It puts the size before each list and a 1/0 presence flag before
 * most nullable fields. Creator.createFromParcel reads the same sequence back positionally, so any
 * change to one method must be mirrored in the other. Enums travel by name and Instants as
 * Serializable. The two delay properties are derived from the sections on each access rather than
 * stored.
 */
package at.talvenex.smr.data.route

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.data.countryinfo.CountryInfoData
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.net.model.Fare
import at.talvenex.smr.net.model.OperationMessage
import at.talvenex.smr.net.model.RouteDeeplinks
import at.talvenex.smr.net.model.RouteMetrics
import at.talvenex.smr.net.model.RouteSection
import at.talvenex.smr.net.model.RouteSectionType
import at.talvenex.smr.ui.bottomsheet.content.items.AdditionalRouteInformation
import at.talvenex.smr.ui.bottomsheet.content.items.RouteLabel
import at.talvenex.smr.ui.bottomsheet.content.items.RouteQualifier
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import kotlinx.parcelize.parcelableCreator

data class CalculatedRouteResult(
    val id: String,
    val sections: List<RouteSection>,
    val stops: List<LocationWrapper>,
    val transportationMode: TransportationMode,
    val duration: Long,
    val distance: Long,
    val delay: Long,
    val additionalInfo: AdditionalRouteInformation,
    val labels: Set<RouteLabel>,
    val qualifier: RouteQualifier?,
    val departure: Instant,
    val arrival: Instant,
    val countries: List<String>,
    val transitions: Int?,
    val fare: Fare?,
    val countryInfo: List<CountryInfoData>?,
    val operationMessages: List<OperationMessage>?,
    val reconstructionContext: String?,
    val isCancelled: Boolean,
    val ecoRouteSaving: Int?,
    val metrics: RouteMetrics?,
    val deeplinks: RouteDeeplinks?
) : Parcelable {
    // Delay in minutes at the departure of the first ride section, null without real-time data
    val departureDelayInM: Long?
        get() = sections
            .find { section -> section.type === RouteSectionType.RIDE }
            ?.departure
            ?.time
            ?.let { time -> time.realTime?.let { realTime -> Duration.between(time.plannedTime, realTime).toMinutes() } }
    // Delay in minutes at the arrival of the last ride section, null without real-time data
    val arrivalDelayInM: Long?
        get() = sections
            .findLast { section -> section.type === RouteSectionType.RIDE }
            ?.arrival
            ?.time
            ?.let { time -> time.realTime?.let { realTime -> Duration.between(time.plannedTime, realTime).toMinutes() } }

    /**
     * Returns 0, so no special-content bits such as a file descriptor flag are reported for this
     * parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order of writes here is the wire format. createFromParcel reads by position only, so
     * reordering or inserting a write without the matching read shifts every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // The count comes first so the reader knows how many entries to consume. For example,
        // three sections write 3 followed by three section payloads.
        parcel.writeInt(sections.size)
        for(section in sections) section.writeToParcel(parcel, flags)
        parcel.writeInt(stops.size)
        for(stop in stops) stop.writeToParcel(parcel, flags)
        transportationMode.writeToParcel(parcel, flags)
        parcel.writeLong(duration)
        parcel.writeLong(distance)
        parcel.writeLong(delay)
        additionalInfo.writeToParcel(parcel, flags)
        parcel.writeInt(labels.size)
        // Labels are written by enum name and restored with valueOf. A renamed constant would
        // therefore fail to read back. Set iteration order does not matter because the reader
        // rebuilds a Set.
        for(label in labels) parcel.writeString(label.name)
        // Presence-flag pattern: a null qualifier writes a single 0, and a value writes 1 then its
        // name. also returns the non-null receiver, so the elvis branch only runs when the field
        // is null.
        qualifier?.also { q ->
            parcel.writeInt(1)
            parcel.writeString(q.name)
        } ?: parcel.writeInt(0)
        // Both Instants go through Java serialization and are cast back to Instant on read.
        parcel.writeSerializable(departure)
        parcel.writeSerializable(arrival)
        // Paired with createStringArrayList on read. The reader asserts non-null, so countries
        // must survive as a list.
        parcel.writeStringList(countries)
        transitions?.also { t ->
            parcel.writeInt(1)
            parcel.writeInt(t)
        } ?: parcel.writeInt(0)
        fare?.also { f ->
            parcel.writeInt(1)
            f.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        // Nested lists carry a flag and then a size. An empty list writes 1,0 and reads back as an
        // empty list, while null writes only 0 and reads back as null.
        countryInfo?.also { ci ->
            parcel.writeInt(1)
            parcel.writeInt(ci.size)
            for(c in ci) c.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        operationMessages?.also { om ->
            parcel.writeInt(1)
            parcel.writeInt(om.size)
            for(o in om) o.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        // No presence flag is written here because writeString encodes null itself and readString
        // returns it.
        parcel.writeString(reconstructionContext)
        // The Boolean is stored as an Int, and any nonzero value reads back as true.
        parcel.writeInt(if(isCancelled) 1 else 0)
        ecoRouteSaving?.also { es ->
            parcel.writeInt(1)
            parcel.writeInt(es)
        } ?: parcel.writeInt(0)
        metrics?.also { m ->
            parcel.writeInt(1)
            m.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        deeplinks?.also { d ->
            parcel.writeInt(1)
            d.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
    }

    /**
     * Each readInt for a size or flag is evaluated before the entries it guards. This relies on
     * Kotlin evaluating constructor arguments left to right in the same order the writer used.
     */
    class Creator : Parcelable.Creator<CalculatedRouteResult> {
        override fun createFromParcel(parcel: Parcel): CalculatedRouteResult {
            return CalculatedRouteResult(
                parcel.readString()!!,
                (0 until parcel.readInt()).map { at.talvenex.smr.net.model.RouteSection.CREATOR.createFromParcel(parcel) },
                (0 until parcel.readInt()).map { at.talvenex.smr.data.location.LocationWrapper.CREATOR.createFromParcel(parcel) },
                at.talvenex.smr.data.transportation.TransportationMode.CREATOR.createFromParcel(parcel),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                kotlinx.parcelize.parcelableCreator<at.talvenex.smr.ui.bottomsheet.content.items.AdditionalRouteInformation>().createFromParcel(parcel),
                (0 until parcel.readInt()).map { at.talvenex.smr.ui.bottomsheet.content.items.RouteLabel.valueOf(parcel.readString()!!) }
                    .toSet(),
                if (parcel.readInt() == 0) null
                else at.talvenex.smr.ui.bottomsheet.content.items.RouteQualifier.valueOf(parcel.readString()!!),
                parcel.readSerializable() as Instant,
                parcel.readSerializable() as Instant,
                parcel.createStringArrayList()!!,
                if(parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null
                else kotlinx.parcelize.parcelableCreator<at.talvenex.smr.net.model.Fare>().createFromParcel(parcel),
                if (parcel.readInt() == 0) null
                else (0 until parcel.readInt()).map { parcelableCreator<CountryInfoData>().createFromParcel(parcel) },
                if (parcel.readInt() == 0) null
                else (0 until parcel.readInt()).map { OperationMessage.CREATOR.createFromParcel(parcel) },
                parcel.readString(),
                parcel.readInt() != 0,
                if(parcel.readInt() == 0) null else parcel.readInt(),
                if(parcel.readInt() == 0) null else parcelableCreator<RouteMetrics>().createFromParcel(parcel),
                if(parcel.readInt() == 0) null else parcelableCreator<RouteDeeplinks>().createFromParcel(parcel)
            )
        }

        /**
         * Supplies the typed array that Parcelable.Creator requires for arrays of this class.
         */
        override fun newArray(size: Int): Array<CalculatedRouteResult?> {
            return arrayOfNulls<CalculatedRouteResult>(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CalculatedRouteResult> = Creator()
    }
}
