/*
 * Converts between a JSON object and RoutingHintEntry by walking Moshi's streaming reader and
 * writer by hand. The options table fixes the key order, so selectName's index 0 maps to roadNames
 * and 1 to text. Field values are handed to the list and string adapters, which are taken from the
 * Moshi instance once at construction.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException

/**
 * JSON adapter on top of Moshi for the RoutingHintEntry data class.
 */
class RoutingHintEntryJsonAdapter(moshi: Moshi) : JsonAdapter<RoutingHintEntry?>() {
    private val options: JsonReader.Options = JsonReader.Options.of("roadNames", "text")
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "roadNames"
    )
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "text")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): RoutingHintEntry {
        reader.beginObject()
        var roadNames: List<String>? = null
        var text: String? = null
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped along with their value. A missing key leaves
            // its field null, and a repeated key keeps the last value read.
            when (reader.selectName(options)) {
                0                    -> roadNames = nullableListOfStringAdapter.fromJson(reader)
                1                    -> text = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RoutingHintEntry(
            roadNames = roadNames,
            text = text,
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: RoutingHintEntry?) {
        // A null entry is refused here; Moshi's nullSafe() wrapper is what writes a JSON null
        // instead.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("roadNames")
        nullableListOfStringAdapter.toJson(writer, value.roadNames)
        writer.name("text")
        nullableStringAdapter.toJson(writer, value.text)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 38 is the exact length: 21 characters for the prefix, 16 for the class name
        // and 1 for the closing bracket.
        val sb = StringBuilder(38)
        sb.append("GeneratedJsonAdapter(").append("RoutingHintEntry").append(')')
        return sb.toString()
    }
}
