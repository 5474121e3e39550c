/*
 * Describes one route option in a route overview list and turns it into an Android Parcel and
 * back. The data class holds the route's timing, distance, sections, stops, labels and optional
 * extras, and its copy helpers return changed versions for selection, display mode and saved-route
 * state. The writeToParcel method and the nested Creator must read and write exactly the same
 * fields in the same order, because a Parcel carries no field names. Nullable fields and lists are
 * preceded by an int flag or count, so the reader knows how many values follow.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.data.countryinfo.CountryInfoData
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.route.time.RouteTimeMode
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.net.model.OperationMessage
import at.talvenex.smr.net.model.RouteMetrics
import at.talvenex.smr.net.model.RouteSection
import org.threeten.bp.Instant
import kotlinx.parcelize.parcelableCreator

/**
 * Every property overrides a RouteOverviewItem member except timeMode. The defaults on selected,
 * saveRouteData, reconstructionContext and metrics only apply when a caller builds the item
 * directly; the Creator passes every value by position.
 */
data class GenericRouteOverviewItem(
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
    override val countryInfo: List<CountryInfoData>?,
    override val operationMessages: List<OperationMessage>?,
    val timeMode: RouteTimeMode,
    override val internalId: String,
    override val saveRouteData: SaveRouteData.SaveRouteItem? = null,
    override val reconstructionContext: String? = null,
    override val ecoRouteSaving: Int?,
    override val metrics: RouteMetrics? = null
) : RouteOverviewItem() {
    /**
     * Returns a new item through the data-class copy, so the receiver keeps its old selected
     * value.
     */
    override fun asSelected(selected: Boolean): RouteOverviewItem {
        return copy(selected = selected)
    }

    override fun inOverviewMode(overviewMode: RouteOverviewMode): RouteOverviewItem {
        return copy(overviewMode = overviewMode)
    }

    /**
     * Passing null clears any saved-route data on the returned copy.
     */
    override fun copySavedRouteData(saveRouteData: SaveRouteData.SaveRouteItem?): GenericRouteOverviewItem {
        return copy(saveRouteData = saveRouteData)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each write here has a matching read in Creator.createFromParcel, in the same position;
     * adding, removing or reordering a field on one side only shifts every later read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Booleans are stored as 1 or 0, and the reader treats any nonzero value as true.
        out.writeInt(if (selected) 1 else 0)
        transportationMode.writeToParcel(out, flags)
        // Enums are stored by constant name, so renaming a RouteOverviewMode constant makes older
        // parcels fail at valueOf.
        out.writeString(overviewMode.name)

        // A count comes before the items, for example 2 followed by two section payloads; the
        // reader uses that count to know how many to read.
        out.writeInt(sections.size)
        sections.forEach { it.writeToParcel(out, flags) }

        out.writeInt(stops.size)
        stops.forEach { it.writeToParcel(out, flags) }

        out.writeLong(durationInM)
        out.writeLong(distanceInM)
        out.writeLong(delayInM)
        out.writeInt(if (isCancelled) 1 else 0)

        additionalInfo.writeToParcel(out, flags)

        out.writeInt(labels.size)
        // Labels are written one name each, in the set's own iteration order.
        labels.forEach { out.writeString(it.name) }

        // A present qualifier writes 1 and then its name; a null qualifier writes only 0, with no
        // string after it.
        if (qualifier != null) {
            out.writeInt(1)
            out.writeString(qualifier.name)
        } else {
            out.writeInt(0)
        }

        out.writeInt(if (showTransportMode) 1 else 0)

        // Instant goes through Java serialization here, not through separate seconds and nanos
        // fields.
        out.writeSerializable(departure)
        out.writeSerializable(arrival)

        out.writeStringList(countries)
        // A null list writes 0. An empty list writes 1 and then a size of 0, so the reader can
        // still tell null from empty.
        if (countryInfo != null) {
            out.writeInt(1)
            out.writeInt(countryInfo.size)
            countryInfo.forEach { item ->
                item.writeToParcel(out, flags)
            }
        } else {
            out.writeInt(0)
        }

        if (operationMessages != null) {
            out.writeInt(1)
            out.writeInt(operationMessages.size)
            operationMessages.forEach { item ->
                item.writeToParcel(out, flags)
            }
        } else {
            out.writeInt(0)
        }

        out.writeString(timeMode.name)

        out.writeString(internalId)

        if (saveRouteData != null) {
            out.writeInt(1)
            saveRouteData.writeToParcel(out, flags)
        } else {
            out.writeInt(0)
        }

        // writeString accepts null, so this nullable value needs no presence flag; readString
        // returns null for it again.
        out.writeString(reconstructionContext)

        // A flag is needed because an Int cannot carry null: for example, null writes 0, and 15
        // writes 1 then 15.
        if (ecoRouteSaving != null) {
            out.writeInt(1)
            out.writeInt(ecoRouteSaving)
        } else {
            out.writeInt(0)
        }

        if (metrics != null) {
            out.writeInt(1)
            metrics.writeToParcel(out, flags)
        } else {
            out.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GenericRouteOverviewItem> = Creator()
    }

    class Creator : Parcelable.Creator<GenericRouteOverviewItem> {
        override fun createFromParcel(parcel: Parcel): GenericRouteOverviewItem {
            val selected = parcel.readInt() != 0
            val transportMode = TransportationMode.CREATOR.createFromParcel(parcel)
            // The !! and valueOf throw if the string is missing or names no current constant.
            val overviewMode = RouteOverviewMode.valueOf(parcel.readString()!!)

            val sectionsSize = parcel.readInt()
            val sections = ArrayList<RouteSection>(sectionsSize)
            repeat(sectionsSize) {
                sections.add(RouteSection.CREATOR.createFromParcel(parcel))
            }

            val stopsSize = parcel.readInt()
            val stops = ArrayList<LocationWrapper>(stopsSize)
            repeat(stopsSize) {
                stops.add(LocationWrapper.CREATOR.createFromParcel(parcel))
            }

            val durationInM = parcel.readLong()
            val distanceInM = parcel.readLong()
            val delayInM = parcel.readLong()
            val isCancelled = parcel.readInt() != 0

            val additionalInfo =
                parcelableCreator<AdditionalRouteInformation>().createFromParcel(parcel)

            val labelsSize = parcel.readInt()
            // LinkedHashSet keeps the labels in the order they were written, and a name that
            // occurs twice is kept once.
            val labels = LinkedHashSet<RouteLabel>(labelsSize)
            repeat(labelsSize) {
                labels.add(RouteLabel.valueOf(parcel.readString()!!))
            }

            val qualifier = if (parcel.readInt() != 0) {
                RouteQualifier.valueOf(parcel.readString()!!)
            } else {
                null
            }

            val showTransportMode = parcel.readInt() != 0

            // The cast assumes the serialized object at this position is an Instant; anything else
            // throws ClassCastException.
            val departure = parcel.readSerializable() as Instant
            val arrival = parcel.readSerializable() as Instant

            // This must match writeStringList above; the !! assumes the list was written as
            // non-null.
            val countries = parcel.createStringArrayList()!!
            // The flag is read first, and only a nonzero flag is followed by a size and that many
            // entries.
            val countryInfo: List<CountryInfoData>? = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                val items = ArrayList<CountryInfoData>(size)
                repeat(size) {
                    items.add(parcelableCreator<CountryInfoData>().createFromParcel(parcel))
                }
                items
            } else {
                null
            }

            val operationMessages = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                val items = ArrayList<OperationMessage>(size)
                repeat(size) {
                    items.add(OperationMessage.CREATOR.createFromParcel(parcel))
                }
                items
            } else {
                null
            }

            val timeMode = RouteTimeMode.valueOf(parcel.readString()!!)

            val internalId = parcel.readString()!!

            val saveRouteData = if (parcel.readInt() != 0) {
                SaveRouteData.SaveRouteItem.CREATOR.createFromParcel(parcel)
            } else {
                null
            }

            val reconstructionContext = parcel.readString()

            // Reads the flag that writeToParcel put before ecoRouteSaving, and only a nonzero flag
            // is followed by the value.
            val ecoRouteSaving = if (parcel.readInt() != 0) {
                parcel.readInt()
            } else {
                null
            }

            val metrics = if (parcel.readInt() != 0) {
                parcelableCreator<RouteMetrics>().createFromParcel(parcel)
            } else {
                null
            }

            // Arguments are passed in constructor order, so any new property must be added here in
            // the matching position.
            return GenericRouteOverviewItem(
                selected,
                transportMode,
                overviewMode,
                sections,
                stops,
                durationInM,
                distanceInM,
                delayInM,
                isCancelled,
                additionalInfo,
                labels,
                qualifier,
                showTransportMode,
                departure,
                arrival,
                countries,
                countryInfo,
                operationMessages,
                timeMode,
                internalId,
                saveRouteData,
                reconstructionContext,
                ecoRouteSaving,
                metrics
            )
        }

        /**
         * Returns an array of i null slots, as Parcelable.Creator requires for typed arrays.
         */
        override fun newArray(i: Int): Array<GenericRouteOverviewItem?> {
            return arrayOfNulls(i)
        }
    }
}
