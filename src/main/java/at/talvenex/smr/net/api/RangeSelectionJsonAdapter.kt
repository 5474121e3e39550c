/*
 * Converts RangeSelection to and from a JSON object with a single ranges key. The list, and each
 * Range inside it, goes through an adapter built once from Moshi. Because ranges is nullable,
 * input with an absent key, an explicit null or only unknown keys still produces a RangeSelection.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Generated JSON adapter for [RangeSelection].
 */
public class RangeSelectionJsonAdapter(moshi: Moshi) : JsonAdapter<RangeSelection>() {
    /**
     * The only key; selectName returns 0 for it and -1 for anything else.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ranges")

    private val nullableListOfRangeAdapter: JsonAdapter<List<Range>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Range::class.java),
            emptySet(), "ranges")

    /**
     * Capacity 36 is 21 prefix characters, 14 for RangeSelection and 1 closing parenthesis.
     */
    public override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("RangeSelection").append(')')
        }

    public override fun fromJson(reader: JsonReader): RangeSelection {
        var ranges: List<Range>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // There is no null check: an explicit null and a missing key both leave ranges
                    // null, and a repeated key keeps the last value.
                    ranges = nullableListOfRangeAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        return RangeSelection(
            ranges = ranges
        )
    }

    public override fun toJson(writer: JsonWriter, value_: RangeSelection?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ranges")
        // A null list is handed to the nullable adapter rather than skipped here.
        nullableListOfRangeAdapter.toJson(writer, value_.ranges)
        writer.endObject()
    }
}
