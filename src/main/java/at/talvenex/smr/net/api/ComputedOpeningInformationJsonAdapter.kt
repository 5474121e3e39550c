/*
 * Converts ComputedOpeningInformation to and from a JSON object keyed openAllDay, openNextHour,
 * minutesLeftClosed and minutesLeftOpen. The Boolean and Int values are handled by adapters taken
 * from the Moshi instance at construction. fromJson matches keys by their index in options, and
 * toJson writes all four keys in a fixed order.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ComputedOpeningInformationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ComputedOpeningInformation>() {
    /**
     * Positions in this list are the case numbers in fromJson's when, so reordering the names
     * means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("openAllDay",
            "openNextHour",
            "minutesLeftClosed",
            "minutesLeftOpen")

    /**
     * Boolean::class.javaObjectType asks Moshi for the boxed Boolean type, so a JSON null can be
     * read into the nullable field.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "openAllDay")

    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "minutesLeftClosed")

    override fun toString(): String = buildString(48) {
            append("GeneratedJsonAdapter(").append("ComputedOpeningInformation").append(')') }

    override fun fromJson(reader: JsonReader): ComputedOpeningInformation {
        var openAllDay: Boolean? = null
        var openNextHour: Boolean? = null
        var minutesLeftClosed: Int? = null
        var minutesLeftOpen: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a key not in options, so an extra key is skipped and the
            // object still parses; a repeated known key keeps its last value.
            when (reader.selectName(options)) {
                0 -> openAllDay = nullableBooleanAdapter.fromJson(reader)
                1 -> openNextHour = nullableBooleanAdapter.fromJson(reader)
                2 -> minutesLeftClosed = nullableIntAdapter.fromJson(reader)
                3 -> minutesLeftOpen = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys absent from the input leave their field null, so an empty object {} yields all four
        // values as null.
        return ComputedOpeningInformation(openAllDay = openAllDay, openNextHour = openNextHour,
                minutesLeftClosed = minutesLeftClosed, minutesLeftOpen = minutesLeftOpen)
    }

    override fun toJson(writer: JsonWriter, value_: ComputedOpeningInformation?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All four names are written in the same order whether or not their values are null, and
        // null values are passed on to the delegate adapters.
        writer.beginObject()
        writer.name("openAllDay")
        nullableBooleanAdapter.toJson(writer, value_.openAllDay)
        writer.name("openNextHour")
        nullableBooleanAdapter.toJson(writer, value_.openNextHour)
        writer.name("minutesLeftClosed")
        nullableIntAdapter.toJson(writer, value_.minutesLeftClosed)
        writer.name("minutesLeftOpen")
        nullableIntAdapter.toJson(writer, value_.minutesLeftOpen)
        writer.endObject()
    }
}
