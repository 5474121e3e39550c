/*
 * Maps RealTimeData to and from a JSON object with the keys plannedTime and realTime, both handled
 * by one Instant adapter taken from Moshi. Either key may be missing or null in the input, which
 * leaves that property null, and unknown keys are skipped. Output writes plannedTime before
 * realTime.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import org.threeten.bp.Instant

class RealTimeDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RealTimeData>() {

    private val options: JsonReader.Options = JsonReader.Options.of("plannedTime",
            "realTime")

    private val nullableInstantAdapter: JsonAdapter<Instant?> = moshi.adapter(Instant::class.java,
            emptySet(), "plannedTime")

    /**
     * Capacity 34 matches the text length: 21 for the prefix, 12 for RealTimeData and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("RealTimeData").append(')')
    }

    override fun fromJson(reader: JsonReader): RealTimeData {
        var plannedTime: Instant? = null
        var realTime: Instant? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 or 1 by position in options, or -1 for any other name.
            when (reader.selectName(options)) {
                0 -> plannedTime = nullableInstantAdapter.fromJson(reader)
                1 -> realTime = nullableInstantAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RealTimeData(
            plannedTime = plannedTime,
            realTime = realTime
        )
    }

    override fun toJson(writer: JsonWriter, value_: RealTimeData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("plannedTime")
        nullableInstantAdapter.toJson(writer, value_.plannedTime)
        writer.name("realTime")
        nullableInstantAdapter.toJson(writer, value_.realTime)
        writer.endObject()
    }
}
