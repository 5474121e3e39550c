/*
 * Reads and writes RouteBikeNoteRoadsurface as a JSON object with the keys "type" and "text". Each
 * value is handed to a nullable adapter taken from the Moshi instance at construction. Reading
 * walks the object's names once and matches them against a fixed option table by index. Any other
 * name is skipped together with its value, and a key that never appears leaves its property null.
 * Writing always emits both keys in the same order and rejects a null top-level value.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RouteBikeNoteRoadsurfaceJsonAdapter(moshi: Moshi) :
    JsonAdapter<RouteBikeNoteRoadsurface>() {

    /**
     * Index 0 is "type" and index 1 is "text"; the when in fromJson relies on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "text")

    private val nullableRoadsurfaceTypeAdapter: JsonAdapter<RoadsurfaceType?> =
        moshi.adapter(
            RoadsurfaceType::class.java,
            emptySet(),
            "type"
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "text")

    override fun toString(): String = "GeneratedJsonAdapter(RouteBikeNoteRoadsurface)"

    override fun fromJson(reader: JsonReader): RouteBikeNoteRoadsurface {
        reader.beginObject()
        var type: RoadsurfaceType? = null
        var text: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If a key repeats, the later value overwrites the earlier one.
                0 -> type = nullableRoadsurfaceTypeAdapter.fromJson(reader)

                1 -> text = nullableStringAdapter.fromJson(reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RouteBikeNoteRoadsurface(
            type = type,
            text = text,
        )
    }

    override fun toJson(writer: JsonWriter, value_: RouteBikeNoteRoadsurface?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        nullableRoadsurfaceTypeAdapter.toJson(writer, value_.type)
        writer.name("text")
        nullableStringAdapter.toJson(writer, value_.text)
        writer.endObject()
    }
}
