/*
 * Converts TrafficBroadcastLocations to and from a JSON object whose single required name, points,
 * holds an array of LocationWrapper values. The list adapter is built from a parameterized List
 * type, so Moshi decodes and encodes each element through its LocationWrapper adapter.
 */
package at.talvenex.smr.net.api

import at.talvenex.smr.data.location.LocationWrapper
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TrafficBroadcastLocationsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TrafficBroadcastLocations>() {
    private val options: JsonReader.Options = JsonReader.Options.of("points")

    private val listOfLocationWrapperAdapter: JsonAdapter<List<LocationWrapper>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, LocationWrapper::class.java),
            emptySet(), "points")

    override fun toString(): String = "GeneratedJsonAdapter(${"TrafficBroadcastLocations"})"

    override fun fromJson(reader: JsonReader): TrafficBroadcastLocations {
        var points: List<LocationWrapper>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for points throws at once. An empty array is accepted and gives
                    // an empty list.
                    points = listOfLocationWrapperAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("points", "points", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If points never appeared, as in {}, missingProperty throws instead of building an object
        // with no list.
        return TrafficBroadcastLocations(
            points = points ?: throw Util.missingProperty("points", "points", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: TrafficBroadcastLocations?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("points")
        // The whole list goes through the list adapter, which writes a JSON array with one entry
        // for each point.
        listOfLocationWrapperAdapter.toJson(writer, value_.points)
        writer.endObject()
    }
}
