/*
 * Maps the top-level RoutingHints object to and from JSON. It reads only the hints key and passes
 * the array to the list adapter Moshi supplies for RoutingHint, which handles each country's hint
 * in turn. Parsing must start at an object, and any other keys at this level are dropped.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException

/**
 * JSON adapter on top of Moshi for the RoutingHints data class.
 */
class RoutingHintsJsonAdapter(moshi: Moshi) : JsonAdapter<RoutingHints?>() {
    private val options: JsonReader.Options = JsonReader.Options.of("hints")
    private val nullableListOfRoutingHintAdapter: JsonAdapter<List<RoutingHint>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, RoutingHint::class.java),
            emptySet(),
            "hints"
        )

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): RoutingHints {
        reader.beginObject()
        var hints: List<RoutingHint>? = null
        while (reader.hasNext()) {
            // With a single option, index 0 means hints. -1 covers every other key, and both its
            // name and value are consumed so the reader is positioned at the next key.
            when (reader.selectName(options)) {
                0                    -> hints = nullableListOfRoutingHintAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RoutingHints(
            hints = hints,
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: RoutingHints?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("hints")
        nullableListOfRoutingHintAdapter.toJson(writer, value.hints)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 34 is the exact length: 21 for the prefix, 12 for the name and 1 for the
        // bracket.
        val sb = StringBuilder(34)
        sb.append("GeneratedJsonAdapter(").append("RoutingHints").append(')')
        return sb.toString()
    }
}
