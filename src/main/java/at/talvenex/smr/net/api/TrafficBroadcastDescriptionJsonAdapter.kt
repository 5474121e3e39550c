/*
 * Reads and writes the JSON object for TrafficBroadcastDescription with Moshi, mapping the names
 * shortDescription and longDescription onto the two constructor arguments. fromJson walks the
 * object once, matches each name through options and decodes its value with one shared String
 * adapter. toJson writes both names back in that fixed order.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TrafficBroadcastDescriptionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TrafficBroadcastDescription>() {
    /**
     * The position of each name here fixes the branch numbers in fromJson: 0 is shortDescription
     * and 1 is longDescription.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("shortDescription",
        "longDescription")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "shortDescription")

    override fun toString(): String = "GeneratedJsonAdapter(${"TrafficBroadcastDescription"})"

    override fun fromJson(reader: JsonReader): TrafficBroadcastDescription {
        // Both fields stay null when their name is absent or carries JSON null, so {} gives a
        // description with two null values. If a name is repeated, the last value wins.
        var shortDescription: String? = null
        var longDescription: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> shortDescription = stringAdapter.fromJson(reader)
                1 -> longDescription = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TrafficBroadcastDescription(
            shortDescription = shortDescription,
            longDescription = longDescription,
        )
    }

    override fun toJson(writer: JsonWriter, value_: TrafficBroadcastDescription?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("shortDescription")
        stringAdapter.toJson(writer, value_.shortDescription)
        writer.name("longDescription")
        stringAdapter.toJson(writer, value_.longDescription)
        writer.endObject()
    }
}
