/*
 * Converts ParkingProvider to and from a JSON object with an int id and a string name. Reading
 * walks the object's keys and matches each by index against a fixed name table. It fills local
 * variables, then builds the provider once the object closes. Writing emits both fields in a fixed
 * order. Both value adapters are looked up from the supplied Moshi once, at construction, and
 * reused for every call.
 */
package at.talvenex.smr.data.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for [ParkingProvider].
 *
 * Produces json like:
 * ```json
 * { "id": 1, "name": "APCOA" }
 * ```
 */
class ParkingProviderJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ParkingProvider>() {
    /**
     * Positions here must match the branches in fromJson: index 0 is id and 1 is name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    override fun toString(): String = "GeneratedJsonAdapter(ParkingProvider)"

    override fun fromJson(reader: JsonReader): ParkingProvider {
        var id: Int? = null
        var name: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                -1 -> { // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Either key absent throws, and a key seen twice keeps its last value.
        return ParkingProvider(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: ParkingProvider?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id"); intAdapter.toJson(writer, value_.id)
        writer.name("name"); stringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }
}
