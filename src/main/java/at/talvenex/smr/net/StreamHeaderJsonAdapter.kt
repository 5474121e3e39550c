/*
 * Reads and writes StreamHeader as a JSON object with count and totalCount, using one Int adapter
 * for both fields. Keys may come in any order and unknown keys are skipped. Both values must be
 * present and non-null, or reading fails.
 */
package at.talvenex.smr.net

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StreamHeaderJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StreamHeader>() {
    /**
     * Positions here must match the when branches below: count is 0 and totalCount is 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("count",
        "totalCount")

    /**
     * Both fields use this single adapter because both hold Int.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "count")

    override fun toString(): String = "GeneratedJsonAdapter(StreamHeader)".replaceFirst("StreamHeader", "StreamHeader")

    override fun fromJson(reader: JsonReader): StreamHeader {
        var _count: Int? = null
        var _totalCount: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null fails here with the JSON path. A missing key fails later, when
                // the constructor arguments are evaluated.
                0 -> _count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count",
                    "count", reader)
                1 -> _totalCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalCount",
                    "totalCount", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key appears twice, the later value wins.
        return StreamHeader(
            count = _count ?: throw Util.missingProperty("count", "count", reader),
            totalCount = _totalCount ?: throw Util.missingProperty("totalCount", "totalCount",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: StreamHeader?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("count")
        intAdapter.toJson(writer, value_.count)
        writer.name("totalCount")
        intAdapter.toJson(writer, value_.totalCount)
        writer.endObject()
    }
}
