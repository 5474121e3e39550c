/*
 * Reads and writes CancellationInformation as a JSON object with title and message keys, both
 * routed through one shared nullable String adapter. Neither constructor parameter has a default,
 * so a missing key simply leaves null and the constructor is called directly, with no mask or
 * reflection.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CancellationInformationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CancellationInformation>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title", "message")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "title")

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("CancellationInformation").append(')')
    }

    /**
     * Keys may arrive in any order. A repeated key overwrites the earlier value, and an unknown
     * key is skipped together with its value.
     */
    override fun fromJson(reader: JsonReader): CancellationInformation {
        var title: String? = null
        var message: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = nullableStringAdapter.fromJson(reader)
                1 -> message = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CancellationInformation(
            title = title,
            message = message
        )
    }

    override fun toJson(writer: JsonWriter, value_: CancellationInformation?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are always written in this order, and null values are passed on to the String
        // adapter.
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }
}
