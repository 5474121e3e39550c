/*
 * Reads and writes RoutingHint as a JSON object with the keys countryCode and entries, stepping
 * through Moshi's streaming reader one key at a time. The entries list goes to the list adapter
 * Moshi supplies for RoutingHintEntry, so each element passes through that type's own object
 * mapping. Either key may be absent when reading, and either value may be null when writing.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException

/**
 * JSON adapter on top of Moshi for the RoutingHint data class.
 */
class RoutingHintJsonAdapter(moshi: Moshi) : JsonAdapter<RoutingHint?>() {
    private val options: JsonReader.Options = JsonReader.Options.of("countryCode", "entries")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "countryCode")
    private val nullableListOfRoutingHintEntryAdapter: JsonAdapter<List<RoutingHintEntry>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, RoutingHintEntry::class.java),
            emptySet(),
            "entries"
        )

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): RoutingHint {
        reader.beginObject()
        var countryCode: String? = null
        var entries: List<RoutingHintEntry>? = null
        // The loop stops at the closing brace, so endObject below only consumes it. Keys that are
        // not in the options table are skipped with their whole value, including nested objects or
        // arrays.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0                    -> countryCode = nullableStringAdapter.fromJson(reader)
                1                    -> entries = nullableListOfRoutingHintEntryAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RoutingHint(
            countryCode = countryCode,
            entries = entries,
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: RoutingHint?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("countryCode")
        nullableStringAdapter.toJson(writer, value.countryCode)
        writer.name("entries")
        nullableListOfRoutingHintEntryAdapter.toJson(writer, value.entries)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 33 is the exact length: 21 characters for the prefix, 11 for the class name
        // and 1 for the closing bracket.
        val sb = StringBuilder(33)
        sb.append("GeneratedJsonAdapter(").append("RoutingHint").append(')')
        return sb.toString()
    }
}
