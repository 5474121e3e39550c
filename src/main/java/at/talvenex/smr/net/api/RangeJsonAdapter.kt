/*
 * Converts Range, a pair of required string bounds, to and from a JSON object with the keys from
 * and to, and skips unknown keys. fromJson reads both values through a single String adapter and
 * builds Range only after the object ends, so it fails on any missing or null bound.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated JSON adapter for [Range].
 */
public class RangeJsonAdapter(moshi: Moshi) : JsonAdapter<Range>() {
    /**
     * Index 0 is from and 1 is to, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("from", "to")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "from")

    /**
     * Capacity 27 is 21 prefix characters, 5 for Range and 1 closing parenthesis.
     */
    public override fun toString(): String = buildString(27) {
            append("GeneratedJsonAdapter(").append("Range").append(')')
        }

    public override fun fromJson(reader: JsonReader): Range {
        var from: String? = null
        var to: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A key present with JSON null fails immediately; a key never seen is reported
                    // after endObject instead.
                    from = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("from",
                            "from", reader)
                }
                1 -> {
                    to = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("to", "to",
                            reader)
                }
            }
        }
        reader.endObject()
        // Example: {"from":"a"} reaches here with to still null and throws missingProperty for to.
        return Range(
            from = from ?: throw Util.missingProperty("from", "from", reader),
            to = to ?: throw Util.missingProperty("to", "to", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: Range?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("from")
        stringAdapter.toJson(writer, value_.from)
        writer.name("to")
        stringAdapter.toJson(writer, value_.to)
        writer.endObject()
    }
}
