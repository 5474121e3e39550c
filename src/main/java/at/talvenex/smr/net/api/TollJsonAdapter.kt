/*
 * Converts Toll to and from a JSON object whose only known key is isAvailable. Other keys are
 * skipped on read, and a missing key yields a null flag.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TollJsonAdapter(moshi: Moshi) : JsonAdapter<Toll>() {
    private val options: JsonReader.Options = JsonReader.Options.of("isAvailable")

    /**
     * The boxed Boolean class is requested so the adapter handles a nullable value rather than a
     * primitive boolean.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isAvailable")

    /**
     * The capacity 26 equals the length of GeneratedJsonAdapter(Toll).
     */
    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Toll").append(')') }

    override fun fromJson(reader: JsonReader): Toll {
        var isAvailable: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> isAvailable = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Toll(
        isAvailable = isAvailable
        )
    }

    /**
     * A null Toll throws; callers that want JSON null must wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: Toll?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isAvailable")
        nullableBooleanAdapter.toJson(writer, value.isAvailable)
        writer.endObject()
    }
}
