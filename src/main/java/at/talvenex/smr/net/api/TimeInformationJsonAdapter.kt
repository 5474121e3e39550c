/*
 * Converts TimeInformation to and from a JSON object with the keys plannedTime and realTime. One
 * Instant adapter, fetched once from Moshi, serves both keys. fromJson collects the values into
 * nullable locals and skips unknown keys, and toJson writes both keys in fixed order.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import org.threeten.bp.Instant

class TimeInformationJsonAdapter(moshi: Moshi) : JsonAdapter<TimeInformation>() {
    /**
     * Position 0 maps to plannedTime and 1 to realTime in the when below, so the two must change
     * together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("plannedTime", "realTime")

    private val nullableInstantAdapter: JsonAdapter<Instant?> =
            moshi.adapter(Instant::class.java, emptySet(), "plannedTime")

    /**
     * The capacity 37 equals the result length: 21 characters of prefix, 15 for TimeInformation
     * and 1 parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("TimeInformation").append(')') }

    override fun fromJson(reader: JsonReader): TimeInformation {
        var plannedTime: Instant? = null
        var realTime: Instant? = null
        reader.beginObject()
        while (reader.hasNext()) {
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
        return TimeInformation(
        plannedTime = plannedTime,
        realTime =  realTime
        )
    }

    /**
     * A null argument throws; only a nullSafe() wrapper writes JSON null.
     */
    override fun toJson(writer: JsonWriter, value: TimeInformation?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("plannedTime")
        nullableInstantAdapter.toJson(writer, value.plannedTime)
        writer.name("realTime")
        nullableInstantAdapter.toJson(writer, value.realTime)
        writer.endObject()
    }
}
