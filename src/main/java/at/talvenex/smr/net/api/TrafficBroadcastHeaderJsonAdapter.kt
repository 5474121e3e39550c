/*
 * Converts TrafficBroadcastHeader to and from a JSON object with Moshi, using one String adapter
 * for both fields. fromJson rejects the object unless id and sourceProvider are both present and
 * non-null. toJson writes them back as id, then sourceProvider.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TrafficBroadcastHeaderJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TrafficBroadcastHeader>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "sourceProvider")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    override fun toString(): String = "GeneratedJsonAdapter(${"TrafficBroadcastHeader"})"

    override fun fromJson(reader: JsonReader): TrafficBroadcastHeader {
        var id: String? = null
        var sourceProvider: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null fails here at once through Util.unexpectedNull, which reports
                    // the field and the reader position, instead of leaving id unset.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                }
                1 -> {
                    sourceProvider = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sourceProvider", "sourceProvider", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unread, so the skipName above consumes
                    // it and this call discards its value, whether scalar, array or object. This
                    // keeps the reader on the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A field that never appeared is still null here and throws Util.missingProperty. For
        // {"id":"a"} that field is sourceProvider.
        return TrafficBroadcastHeader(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            sourceProvider = sourceProvider ?: throw Util.missingProperty("sourceProvider",
                "sourceProvider", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: TrafficBroadcastHeader?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("sourceProvider")
        stringAdapter.toJson(writer, value_.sourceProvider)
        writer.endObject()
    }
}
