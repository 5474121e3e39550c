/*
 * Holds one public-transport route summary and lets it cross an Android Parcel with hand-written
 * code. The data class carries the route's timing, sections, stops, labels and many optional
 * extras, and the `copy`-based methods return changed instances instead of changing this one.
 * `writeToParcel` and `CREATOR.createFromParcel` must walk the fields in exactly the same order.
 * Each optional value is preceded by an int flag, and each list is preceded by its size. Adding,
 * removing or reordering a field therefore needs the same change on both sides, or every later
 * read takes the wrong bytes.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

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
import org.threeten.bp.Instant
import kotlinx.parcelize.parcelableCreator

/**
 * Immutable value, so equality and hashing cover every constructor property. `departureDelayInM`,
 * `arrivalDelayInM`, `transitions`, `fare` and `deeplinks` are the only properties not taken from
 * `RouteOverviewItem`.
 */
data class PublicTransportRouteOverviewItem(
    override val selected: Boolean = false,
    override val transportationMode: TransportationMode,
    override val overviewMode: RouteOverviewMode,
    override val sections: List<RouteSection>,
    override val stops: List<LocationWrapper>,
    override val durationInM: Long,
    override val distanceInM: Long,
    override val delayInM: Long,
    override val isCancelled: Boolean,
    override val additionalInfo: AdditionalRouteInformation,
    override val labels: Set<RouteLabel>,
    override val qualifier: RouteQualifier?,
    override val showTransportMode: Boolean,
    override val departure: Instant,
    override val arrival: Instant,
    override val countries: List<String>,
    override val operationMessages: List<OperationMessage>?,
    override val reconstructionContext: String?,
    val departureDelayInM: Long?,
    val arrivalDelayInM: Long?,
    val transitions: Int,
    val fare: Fare?,
    override val internalId: String,
    override val saveRouteData: SaveRouteData.SaveRouteItem? = null,
    override val countryInfo: List<CountryInfoData>? = null,
    override val ecoRouteSaving: Int? = null,
    override val metrics: RouteMetrics? = null,
    val deeplinks: RouteDeeplinks?
) : RouteOverviewItem() {
    /**
     * Data-class `copy` is shallow, so the new item shares the same list and set instances with
     * this one.
     */
    override fun asSelected(selected: Boolean): RouteOverviewItem = copy(selected = selected)

    override fun inOverviewMode(overviewMode: RouteOverviewMode): RouteOverviewItem =
        copy(overviewMode = overviewMode)

    /**
     * Returns the concrete type rather than `RouteOverviewItem`, so callers keep access to fare,
     * transitions and deeplinks without a cast.
     */
    override fun copySavedRouteData(saveRouteData: SaveRouteData.SaveRouteItem?): PublicTransportRouteOverviewItem {
        return copy(saveRouteData = saveRouteData)
    }

    // Reachable only if every section is explicitly marked reachable
    val isReachable: Boolean
        get() = sections.all { it.reachable == true }

    /**
     * The writing order here is the reading order in `createFromParcel`.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (selected) 1 else 0)
        transportationMode.writeToParcel(parcel, flags)
        parcel.writeString(overviewMode.name)

        // The count goes first so the reader knows how many elements to read and can size its list
        // up front; an empty list writes just 0.
        parcel.writeInt(sections.size)
        sections.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(stops.size)
        stops.forEach { it.writeToParcel(parcel, flags) }

        parcel.writeLong(durationInM)
        parcel.writeLong(distanceInM)
        parcel.writeLong(delayInM)
        parcel.writeInt(if (isCancelled) 1 else 0)
        additionalInfo.writeToParcel(parcel, flags)

        parcel.writeInt(labels.size)
        // Labels travel as enum names and are read back with `valueOf`, so a name that no longer
        // matches a constant throws on read.
        labels.forEach { parcel.writeString(it.name) }
        // Null is encoded as a single int 0; non-null as 1 followed by the value.
        if (qualifier != null) {
            parcel.writeInt(1)
            parcel.writeString(qualifier.name)
        } else parcel.writeInt(0)
        parcel.writeInt(if (showTransportMode) 1 else 0)
        // Threeten `Instant` is Serializable, so it is written with Java serialization and cast
        // back on read.
        parcel.writeSerializable(departure)
        parcel.writeSerializable(arrival)
        parcel.writeStringList(countries)
        // A null list writes flag 0 only; an empty list writes 1 then size 0, so null and empty
        // stay distinct after a round trip.
        if (operationMessages != null) {
            parcel.writeInt(1)
            parcel.writeInt(operationMessages.size)
            operationMessages.forEach { it.writeToParcel(parcel, flags) }
        } else {
            parcel.writeInt(0)
        }
        // `writeString` accepts null itself, so this nullable field needs no separate flag.
        parcel.writeString(reconstructionContext)
        // For example, a delay of 3 writes int 1 then long 3, while null writes just int 0; the
        // reader checks the flag before reading the long.
        if (departureDelayInM != null) {
            parcel.writeInt(1)
            parcel.writeLong(departureDelayInM)
        } else parcel.writeInt(0)
        if (arrivalDelayInM != null) {
            parcel.writeInt(1)
            parcel.writeLong(arrivalDelayInM)
        } else parcel.writeInt(0)
        parcel.writeInt(transitions)
        if (fare != null) {
            parcel.writeInt(1)
            fare.writeToParcel(parcel, flags)
        } else parcel.writeInt(0)
        // Written without a flag because the reader asserts it non-null with `!!`.
        parcel.writeString(internalId)
        if (saveRouteData != null) {
            parcel.writeInt(1)
            saveRouteData.writeToParcel(parcel, flags)
        } else parcel.writeInt(0)
        if (countryInfo != null) {
            parcel.writeInt(1)
            parcel.writeInt(countryInfo.size)
            countryInfo.forEach { it.writeToParcel(parcel, flags) }
        } else {
            parcel.writeInt(0)
        }
        if (ecoRouteSaving != null) {
            parcel.writeInt(1)
            parcel.writeInt(ecoRouteSaving)
        } else parcel.writeInt(0)
        if (metrics != null) {
            parcel.writeInt(1)
            metrics.writeToParcel(parcel, flags)
        } else parcel.writeInt(0)
        if (deeplinks != null) {
            parcel.writeInt(1)
            deeplinks.writeToParcel(parcel, flags)
        } else parcel.writeInt(0)
    }

    /**
     * Returns 0, so the parcel is not flagged as holding file descriptors.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PublicTransportRouteOverviewItem> {
            override fun createFromParcel(parcel: Parcel): PublicTransportRouteOverviewItem {
                val selected = parcel.readInt() != 0
                val transportationMode = TransportationMode.CREATOR.createFromParcel(parcel)
                // `!!` holds because the writer always writes a non-null enum name here.
                val overviewMode = RouteOverviewMode.valueOf(parcel.readString()!!)

                // The size read here is used as the `ArrayList` capacity and as the loop bound.
                val sectionsSize = parcel.readInt()
                val sections = ArrayList<RouteSection>(sectionsSize)
                for (i in 0..<sectionsSize) {
                    sections.add(RouteSection.CREATOR.createFromParcel(parcel))
                }

                val stopsSize = parcel.readInt()
                val stops = ArrayList<LocationWrapper>(stopsSize)
                for (i in 0..<stopsSize) {
                    stops.add(LocationWrapper.CREATOR.createFromParcel(parcel))
                }

                val durationInM = parcel.readLong()
                val distanceInM = parcel.readLong()
                val delayInM = parcel.readLong()
                val isCancelled = parcel.readInt() != 0
                // `parcelableCreator` gets the class's creator through a reified type. This only
                // works if `AdditionalRouteInformation.writeToParcel` writes the layout that this
                // creator reads.
                val additionalInfo = parcelableCreator<AdditionalRouteInformation>().createFromParcel(parcel)

                val labelCount = parcel.readInt()
                // `LinkedHashSet` keeps the labels in the order they were written.
                val labels = LinkedHashSet<RouteLabel>(labelCount)
                for (i in 0..<labelCount) {
                    labels.add(RouteLabel.valueOf(parcel.readString()!!))
                }

                // Reads the flag first and only reads a string when the flag is non-zero,
                // mirroring the writer.
                val qualifier = if (parcel.readInt() != 0) RouteQualifier.valueOf(parcel.readString()!!) else null
                val showTransportMode = parcel.readInt() != 0
                // An unchecked cast; it succeeds only if the writer put an `Instant` at this
                // position.
                val departure = parcel.readSerializable() as Instant
                val arrival = parcel.readSerializable() as Instant

                // `createStringArrayList` returns null only when a null list was written. Because
                // `countries` is never null, the `!!` holds.
                val countries = parcel.createStringArrayList()!!
                // The outer flag separates a null list from an empty one before the size is read.
                val operationMessages = if (parcel.readInt() != 0) {
                    val operationMessagesSize = parcel.readInt()
                    val operationMessages = ArrayList<OperationMessage>(operationMessagesSize)
                    for (i in 0..<operationMessagesSize) {
                        operationMessages.add(OperationMessage.CREATOR.createFromParcel(parcel))
                    }
                    operationMessages
                } else null

                val reconstructionContext = parcel.readString()

                // Reading order here is flag then long, the same as the writer's order for the two
                // delays.
                val departureDelayInM = if (parcel.readInt() != 0) parcel.readLong() else null
                val arrivalDelayInM = if (parcel.readInt() != 0) parcel.readLong() else null
                val transitions = parcel.readInt()
                val fare = if (parcel.readInt() != 0) parcelableCreator<Fare>().createFromParcel(parcel) else null
                // The value was written by `writeString` from a non-null property, so `!!` cannot
                // fail on a parcel this class wrote.
                val internalId = parcel.readString()!!

                val saveRouteData =
                    if (parcel.readInt() != 0) SaveRouteData.SaveRouteItem.CREATOR.createFromParcel(parcel) else null

                val countryInfo = if (parcel.readInt() != 0) {
                    val countryInfoSize = parcel.readInt()
                    val countryInfo = ArrayList<CountryInfoData>(countryInfoSize)
                    for (i in 0..<countryInfoSize) {
                        countryInfo.add(parcelableCreator<CountryInfoData>().createFromParcel(parcel))
                    }
                    countryInfo
                } else null

                // `ecoRouteSaving` was written as an int after its flag, so it is read with
                // `readInt`, not `readLong`.
                val ecoRouteSaving = if (parcel.readInt() != 0) parcel.readInt() else null
                val metrics = if (parcel.readInt() != 0) {
                    parcelableCreator<RouteMetrics>().createFromParcel(parcel)
                } else null
                // Last field read, matching the last write. Any data after it in the parcel is
                // left for whatever reads next.
                val deeplinks = if (parcel.readInt() != 0) {
                    parcelableCreator<RouteDeeplinks>().createFromParcel(parcel)
                } else null

                // Named arguments keep this mapping correct even though the parameter list is long
                // and the defaulted fields are set explicitly.
                return PublicTransportRouteOverviewItem(
                    selected = selected,
                    transportationMode = transportationMode,
                    overviewMode = overviewMode,
                    sections = sections,
                    stops = stops,
                    durationInM = durationInM,
                    distanceInM = distanceInM,
                    delayInM = delayInM,
                    isCancelled = isCancelled,
                    additionalInfo = additionalInfo,
                    labels = labels,
                    qualifier = qualifier,
                    showTransportMode = showTransportMode,
                    departure = departure,
                    arrival = arrival,
                    countries = countries,
                    operationMessages = operationMessages,
                    reconstructionContext = reconstructionContext,
                    departureDelayInM = departureDelayInM,
                    arrivalDelayInM = arrivalDelayInM,
                    transitions = transitions,
                    fare = fare,
                    internalId = internalId,
                    saveRouteData = saveRouteData,
                    countryInfo = countryInfo,
                    ecoRouteSaving = ecoRouteSaving,
                    metrics = metrics,
                    deeplinks = deeplinks
                )
            }

            // Needed by the Parcelable contract for typed arrays; the slots start as null.
            override fun newArray(size: Int) = arrayOfNulls<PublicTransportRouteOverviewItem>(size)
        }
    }
}
