/*
 * Reads and writes TrafficBroadcastComputed as a JSON object with the keys cameras and
 * lastUpdated. Names are matched by index against the options table, and unknown keys are skipped.
 * Both fields are nullable, so an absent key, a JSON null or an empty object all yield null fields
 * and never raise an error.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.threeten.bp.Instant

class TrafficBroadcastComputedJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TrafficBroadcastComputed>() {

    private val options: JsonReader.Options = JsonReader.Options.of("cameras", "lastUpdated")

    /**
     * The parameterized type keeps Camera as the element type, so Moshi picks the Camera adapter
     * for each list item.
     */
    private val nullableListOfCameraAdapter: JsonAdapter<List<Camera>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Camera::class.java), emptySet(),
            "cameras")

    /**
     * Parsing an Instant needs an adapter for it registered in the Moshi instance, or this lookup
     * fails when the adapter is built.
     */
    private val nullableInstantAdapter: JsonAdapter<Instant?> =
        moshi.adapter(Instant::class.java, emptySet(), "lastUpdated")

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "TrafficBroadcastComputed" + ")"
    }

    @Suppress("ReplaceGetOrSet", "UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): TrafficBroadcastComputed {
        var cameras: List<Camera>? = null
        var lastUpdated: Instant? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated cameras key replaces the earlier list.
                0 -> cameras = nullableListOfCameraAdapter.fromJson(reader)
                1 -> lastUpdated = nullableInstantAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TrafficBroadcastComputed(
            cameras = cameras,
            lastUpdated = lastUpdated
        )
    }

    override fun toJson(writer: JsonWriter, value_: TrafficBroadcastComputed?) {
        // The wrapping nullSafe() adapter handles null objects, so a null reaching here is
        // rejected.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cameras")
        nullableListOfCameraAdapter.toJson(writer, value_.cameras)
        writer.name("lastUpdated")
        nullableInstantAdapter.toJson(writer, value_.lastUpdated)
        writer.endObject()
    }
}
