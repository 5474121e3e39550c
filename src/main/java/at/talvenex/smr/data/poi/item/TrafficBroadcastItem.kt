/*
 * Turns a traffic broadcast received from the API into a traffic POI item, converting its attached
 * cameras into TrafficCameraItem entries. The item also serializes itself for Parcel by hand.
 * writeToParcel and Creator.createFromParcel must handle the same fields in the same order, with
 * the same presence flags and counts, or every later read is misaligned.
 */
package at.talvenex.smr.data.poi.item

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.UrlConfiguration
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.net.api.TrafficBroadcast
import at.talvenex.smr.net.api.TrafficBroadcastDescription
import at.talvenex.smr.net.api.TrafficBroadcastType
import at.talvenex.smr.net.api.TrafficBroadcastValidity
import org.threeten.bp.Instant
import kotlinx.parcelize.parcelableCreator

data class TrafficBroadcastItem(
    override val id: String,
    val locations: List<LocationWrapper>,
    override val type: TrafficBroadcastType,
    val resolved: Boolean,
    val road: String?,
    val description: TrafficBroadcastDescription?,
    val validity: TrafficBroadcastValidity?,
    val sourceProvider: String?,
    val lastUpdated: Instant?,
    val trafficCameraItem: List<TrafficCameraItem>?,
) : TrafficPoiItem {

    /**
     * The point of the item is the first of its locations, or null when the list is empty. It is
     * computed once at construction.
     */
    override val location = locations.firstOrNull()
    /**
     * Always true, so broadcast items are reloaded every time rather than reused.
     */
    override val needsReload: Boolean
        get() = true

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TrafficBroadcastItem> = Creator()

        /**
         * The item is marked resolved when the broadcast is cancelled. Each camera is marked as
         * unresolved, and its favorite state comes from the callback using the camera id. A camera
         * whose header has no names makes first() throw NoSuchElementException.
         */
        fun fromTrafficBroadcast(
            urlConfiguration: UrlConfiguration,
            broadcast: TrafficBroadcast,
            isPoiFavorite: (id: String) -> Boolean
        ) = TrafficBroadcastItem(
            id = broadcast.header.id,
            locations = broadcast.location.points,
            type = broadcast.categorization.type,
            resolved = broadcast.categorization.isCancelled,
            road = broadcast.road?.routeId,
            description = broadcast.description,
            validity = broadcast.validity,
            sourceProvider = broadcast.header.sourceProvider,
            lastUpdated = broadcast.computed?.lastUpdated,
            trafficCameraItem = broadcast.computed?.cameras?.map { camera ->
                TrafficCameraItem(
                    id = camera.header.id,
                    locations = camera.geoData.coordinates,
                    resolved = false,
                    road = camera.road?.number,
                    displayName = camera.header.names.first().value,
                    liveStreamUrl = camera.videoLink?.pictureUrl,
                    operatorName = camera.operator?.companyName
                        ?: camera.operator?.comment?.firstOrNull()?.content,
                    operatorLogoUrl = camera.header.getLogoUrl(urlConfiguration),
                    favorite = isPoiFavorite(camera.header.id)
                )
            }
        )
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        // The count goes before the elements so that the reader knows how many LocationWrapper
        // values to read back.
        out.writeInt(locations.size)
        locations.forEach { it.writeToParcel(out, flags) }
        // The enum is stored by name and read back with valueOf, so the string must match an
        // existing constant.
        out.writeString(type.name)
        out.writeInt(if (resolved) 1 else 0)
        out.writeString(road)
        // Nullable nested parcelables get a 0/1 flag first, and the object follows only when the
        // flag is 1.
        if (description == null) out.writeInt(0)
        else {
            out.writeInt(1)
            description.writeToParcel(out, flags)
        }
        if (validity == null) out.writeInt(0)
        else {
            out.writeInt(1)
            validity.writeToParcel(out, flags)
        }
        out.writeString(sourceProvider)
        // The Instant is written as a Serializable, and null is written as is.
        out.writeSerializable(lastUpdated)
        // A null list writes only 0, while an empty list writes 1 and then 0, so the reader can
        // tell null from empty.
        if (trafficCameraItem == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(trafficCameraItem.size)
            trafficCameraItem.forEach { it.writeToParcel(out, flags) }
        }
    }

    class Creator : Parcelable.Creator<TrafficBroadcastItem> {

        /**
         * id and type use !! because the writer always stores them non-null.
         */
        override fun createFromParcel(parcel: Parcel): TrafficBroadcastItem {
            return TrafficBroadcastItem(
                id = parcel.readString()!!,
                locations = parcel.readInt().let { count ->
                    mutableListOf<LocationWrapper>().apply {
                        repeat(count) {
                            add(LocationWrapper.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                type = TrafficBroadcastType.valueOf(parcel.readString()!!),
                resolved = parcel.readInt() != 0,
                road = parcel.readString(),
                description = parcel.readInt().let { if (it == 0) null else TrafficBroadcastDescription.CREATOR.createFromParcel(parcel) },
                validity = parcel.readInt().let { if (it == 0) null else TrafficBroadcastValidity.CREATOR.createFromParcel(parcel) },
                sourceProvider = parcel.readString(),
                lastUpdated = parcel.readSerializable() as Instant?,
                trafficCameraItem = if (parcel.readInt() == 0) null else {
                    mutableListOf<TrafficCameraItem>().apply {
                        // The size is read once, just before the repeat, exactly where the writer
                        // placed it after the flag.
                        repeat(parcel.readInt()) {
                            // Gets the creator of TrafficCameraItem through kotlinx.parcelize.
                            add(parcelableCreator<TrafficCameraItem>().createFromParcel(parcel))
                        }
                    }
                }
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<TrafficBroadcastItem>(size)
    }
}
