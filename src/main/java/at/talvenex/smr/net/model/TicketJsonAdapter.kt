/*
 * Reads and writes Ticket as a JSON object with the keys provider, connection and url, all handled
 * by one shared string adapter from Moshi. fromJson fills locals by the index selectName returns
 * for each key, skips unknown keys with their values, and leaves missing ones null. toJson writes
 * the three keys in that order.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TicketJsonAdapter(moshi: Moshi) : JsonAdapter<Ticket>() {
    /**
     * Positions 0, 1 and 2 here match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("provider", "connection", "url")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "provider")

    override fun toString(): String {
        // The capacity of 28 matches the built text: 21 for the prefix, 6 for the class name and 1
        // for the parenthesis.
        return buildString(28) {
            append("GeneratedJsonAdapter(").append("Ticket").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): Ticket {
        var provider: String? = null
        var connection: String? = null
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> provider = nullableStringAdapter.fromJson(reader)
                1 -> connection = nullableStringAdapter.fromJson(reader)
                2 -> url = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Ticket(
                provider = provider,
                connection = connection,
                url = url
        )
    }

    override fun toJson(writer: JsonWriter, `value_`: Ticket?) {
        // Null is rejected, so callers who want a JSON null must wrap the adapter with nullSafe.
        if (`value_` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("provider")
        nullableStringAdapter.toJson(writer, `value_`.provider)
        writer.name("connection")
        nullableStringAdapter.toJson(writer, `value_`.connection)
        writer.name("url")
        nullableStringAdapter.toJson(writer, `value_`.url)
        writer.endObject()
    }
}
